/*
 * Shows a small spinner strip near the top of the screen, with a rotating image that the caller
 * starts and stops. onCreate inflates the layout and sizes the window, and Dialog runs onCreate
 * during the first show, so startSpinning and stopSpinning only work after show. The back key
 * reports onCancel to the listener before normal key handling runs.
 */
package com.sdk.game.sdk.ui;

import app.core.ImmersiveModeHelper;

import app.sdk.util.DisplayUtils;

import app.sdk.util.ResourceUtils;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

public class LoadingDialog extends Dialog {

    private Context context;
    private LayoutInflater inflater;
    private LoadingCancelListener listener;
    private View contentView;
    private ImageView circleView;

    public LoadingDialog(Context context, int theme, LoadingCancelListener listener) {
        super(context, theme);
        this.context = context;
        this.listener = listener;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * Each call builds a new animation that turns the image about its own centre (pivots at half
     * its width and height) from 0 to 355 degrees in 500 ms. Linear timing keeps the speed even,
     * and the animation restarts from 0 without end.
     */
    private static Animation createRotateAnimation() {
        Animation circleAnimation = new RotateAnimation(0.0F, 355.0F, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
        circleAnimation.setInterpolator(new LinearInterpolator());
        circleAnimation.setDuration(500L);
        circleAnimation.setRepeatCount(Animation.INFINITE);
        circleAnimation.setStartOffset(0);
        circleAnimation.setRepeatMode(Animation.RESTART);
        return circleAnimation;
    }

    public void startSpinning() {
        // circleView is set only in onCreate, so this needs the dialog to have been shown at least
        // once.
        circleView.startAnimation(createRotateAnimation());
    }

    public void stopSpinning() {
        circleView.clearAnimation();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contentView = inflater.inflate(ResourceUtils.getLayoutId(context, "xmsdk_loading_progress"), null);

        setContentView(contentView);
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            // With BOTTOM gravity, y is measured up from the bottom edge. If the screen height is
            // 1920px and dpToPx(32) returns 96, then y = 1920 - 192 = 1728, which puts the bottom
            // of the 32dp strip two strip heights below the top of the screen.
            params.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
            params.y = DisplayUtils.getScreenHeight(context) - DisplayUtils.dpToPx(context, 32) * 2;
            params.width = DisplayUtils.dpToPx(context, 240);
            params.height = DisplayUtils.dpToPx(context, 32);
            window.setAttributes(params);
        }
        circleView = contentView.findViewById(ResourceUtils.getViewId(context, "ivCircle"));
        TextView progressText = contentView.findViewById(ResourceUtils.getViewId(context, "tvContent"));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The listener is told first, and then the default key handling still runs.
            listener.onCancel();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void show() {
        // The dialog is shown unfocusable, the system UI is hidden on the decor view, and then
        // focus is restored. This keeps the full-screen look while still letting the dialog
        // receive keys such as back.
        Window window = getWindow();
        if (null != window) {
            window.setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        }
        super.show();
        ImmersiveModeHelper.hideSystemUi(getWindow().getDecorView());
        if (null != window) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        }
    }

    public interface LoadingCancelListener {
        void onCancel();
    }
}
