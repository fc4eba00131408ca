/*
 * Shows a lock prompt after password errors, with a label that counts down the lock time and three
 * actions reported through PwdErrorListener. show() starts a task that repeats every second and
 * reads the remaining text from PasswordLockManager, and dismiss() stops it, so the label keeps
 * refreshing while the dialog is open. The again action checks the lock: while time remains it
 * shows a notice and the dialog stays open; once the time has run out it reports onContinue and
 * closes. The customer and close actions each report their callback and then dismiss.
 */
package com.sdk.game.sdk.ui;

import app.core.ImmersiveModeHelper;
import app.core.PasswordLockManager;
import app.sdk.util.DialogManager;
import app.sdk.util.ResourceUtils;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

public class PwdErrorDialog extends Dialog implements View.OnClickListener{

    private Context context;
    private LayoutInflater inflater;

    private View againView;

    private View customerView;

    private View closeView;

    private PwdErrorListener listener;

    private TextView countdownView;

    /**
     * Created without a Looper argument, so posted tasks run on the looper of the thread that
     * constructs the dialog.
     */
    Handler handler = new Handler();
    /**
     * Reschedules itself every second until dismiss removes it; an empty remaining text clears the
     * label instead of showing empty brackets.
     */
    Runnable countdownTask = new Runnable() {

        @Override
        public void run() {
            if (countdownView != null) {
                String text = PasswordLockManager.getInstance().getRemainingText();
                if (text.length() > 0) {
                    countdownView.setText("(" + text + ")");
                } else {
                    countdownView.setText("");
                }
            }
            handler.postDelayed(this, 1000);
        }
    };

    /**
     * Looks up the style by name at run time and passes it as the dialog theme.
     */
    public static PwdErrorDialog create(Context context, PwdErrorListener listener) {
        int styleId = ResourceUtils.getStyleId(context, "xmsdk_activity_login_style");
        return new PwdErrorDialog(context, styleId, listener);
    }

    public PwdErrorDialog(Context context, int themeResId, PwdErrorListener listener) {
        super(context, themeResId);
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.listener = listener;
    }

    public interface PwdErrorListener {
        void onCustomer();
        void onContinue();
        void onExit();
    }

    @Override
    public void dismiss() {
        // Removing the callbacks ends the self-rescheduling loop; without it the task would keep
        // posting itself after the dialog is gone.
        super.dismiss();
        handler.removeCallbacks(countdownTask);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        View view = inflater.inflate(ResourceUtils.getLayoutId(context, "xmsdk_pwd_error"), null);
        setContentView(view);

        againView = findViewById(ResourceUtils.getViewId(context, "again"));
        customerView = findViewById(ResourceUtils.getViewId(context, "customer"));
        closeView = findViewById(ResourceUtils.getViewId(context, "close"));
        countdownView = findViewById(ResourceUtils.getViewId(context, "time"));

        againView.setOnClickListener(this);
        customerView.setOnClickListener(this);
        closeView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == ResourceUtils.getViewId(context, "again")) {
            //继续游戏
            long leftTime = PasswordLockManager.getInstance().getRemainingMillis();

            // A positive remaining time means the lock is still on: the message places the
            // remaining text between two string resources, and this dialog stays open.
            if (leftTime > 0) {
                String message = ResourceUtils.getStringValue(this.getContext(), "xmsdk_pwd_error_countdown_1") +
                        PasswordLockManager.getInstance().getRemainingText() +
                        ResourceUtils.getStringValue(this.getContext(), "xmsdk_pwd_error_countdown_2");
                DialogManager.getInstance().showDialog(this.getContext(), message);
            } else {
                // The listener is told before dismiss, so its callback runs while the dialog is
                // still showing.
                if (listener != null) {
                    listener.onContinue();
                }
                this.dismiss();
            }
        } else if (v.getId() == ResourceUtils.getViewId(context, "customer")) {
            //客服
            if (listener != null) {
                listener.onCustomer();
            }
            this.dismiss();
        } else if(v.getId() == ResourceUtils.getViewId(context, "close")) {
            //关闭
            if (listener != null) {
                listener.onExit();
            }
            this.dismiss();
        }

    }

    @Override
        public void show() {

        // The window is non-focusable while it is added, so showing it does not take focus and
        // bring the system bars back; the bars are then hidden on the decor view and the flag is
        // cleared so the buttons accept taps.
        Window window = this.getWindow();
        if (window != null) {
            // 设置NOT_FOCUSABLE标志
            window.setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        }

        super.show();

        ImmersiveModeHelper.hideSystemUi(getWindow().getDecorView());

        if (window != null) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        }

        // The first tick comes one second after showing, so until then the label keeps its layout
        // text.
        handler.postDelayed(countdownTask, 1000);
    }

}
