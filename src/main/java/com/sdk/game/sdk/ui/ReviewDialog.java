/*
 * Shows a full-screen rating prompt that the back key and outside touches cannot cancel, so the
 * user closes it through its enter or cancel control. Enter passes the RatingBar's current value
 * to ReviewListener.onRate and cancel calls cancel, and each then dismisses the dialog.
 */
package com.sdk.game.sdk.ui;

import app.ui.ResourceIds;
import app.ui.SystemUiHelper;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RatingBar;

public class ReviewDialog extends Dialog {
    private LayoutInflater inflater;
    private Context context;
    private View enterView;
    private RatingBar ratingBar;

    private View cancelView;

    private ReviewListener listener;

    public static ReviewDialog create(Context context, ReviewListener listener) {
        int styleId = ResourceIds.getStyleId(context, "xmsdk_review_style");
        return new ReviewDialog(context, styleId, listener);
    }

    public ReviewDialog(Context context, int themeResId, ReviewListener listener) {
        super(context, themeResId);
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);

        View view = inflater.inflate(ResourceIds.getLayoutId(context, "xmsdk_review"), null);
        setContentView(view);

        // MATCH_PARENT in both directions, so the window fills the screen.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

        enterView = findViewById(ResourceIds.getId(context, "enter"));

        cancelView = findViewById(ResourceIds.getId(context, "cancel"));

        // ratingBar is looked up further down in onCreate, but a click can only run after onCreate
        // returns, so the field is assigned by then.
        enterView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onRate(ratingBar.getRating());
                }
                ReviewDialog.this.dismiss();
            }
        });

        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.cancel();
                }
                ReviewDialog.this.dismiss();
            }
        });

        ratingBar = findViewById(ResourceIds.getId(context, "ratingBar"));
        // Together these block dismissal by the back key and by outside touches, so closing
        // happens through the two buttons, and each of them reports to the listener first.
        this.setCancelable(false);
        this.setCanceledOnTouchOutside(false);

    }

    @Override
        public void show() {


        // Non-focusable while the window is added so the system bars stay hidden, the navigation
        // bar is hidden on the decor view, and then focus is restored so the controls respond.
        Window window = this.getWindow();
        if (window != null) {
            // 设置NOT_FOCUSABLE标志
            window.setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        }

        super.show();

        SystemUiHelper.hideNavigationBar(getWindow().getDecorView());

        if (window != null) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        }
    }

    /**
     * Callbacks fire before the dialog dismisses itself; onRate receives the RatingBar value as a
     * float.
     */
    public interface ReviewListener {

        void onRate(float rating);

        void cancel();

    }
}
