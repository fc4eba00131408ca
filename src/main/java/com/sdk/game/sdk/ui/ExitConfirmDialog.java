/*
 * Asks whether to keep playing or exit, and forwards the choice to an ExitConfirmListener. One
 * onClick handles both buttons and doesn't dismiss the dialog, so any closing has to come from
 * whoever receives the callback.
 */
package com.sdk.game.sdk.ui;

import app.core.ImmersiveModeHelper;

import app.sdk.util.ResourceUtils;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public class ExitConfirmDialog extends Dialog implements View.OnClickListener {
    private ExitConfirmListener listener;
    private Context context;
    private LayoutInflater inflater;
    private View continueButton;
    private View exitButton;

    public ExitConfirmDialog(Context context, int themeResId, ExitConfirmListener listener) {
        super(context, themeResId);
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.listener = listener;
    }

    public static ExitConfirmDialog create(Context context, ExitConfirmListener listener) {
        return new ExitConfirmDialog(context, ResourceUtils.getStyleId(context, "xmsdk_activity_login_style"), listener);
    }

    @Override
    public void onClick(View v) {
        // The buttons are told apart by comparing the clicked view's id with ids looked up by
        // resource name; a view that matches neither does nothing.
        if (v.getId() == ResourceUtils.getViewId(context, "btnContinue")) {
            if (listener != null) {
                listener.onContinue();
            }
        } else if (v.getId() == ResourceUtils.getViewId(context, "btnExit")) {
            if (listener != null) {
                listener.onExit();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(inflater.inflate(ResourceUtils.getLayoutId(context, "xmsdk_dialog_exit_confirm"), null));
        continueButton = findViewById(ResourceUtils.getViewId(context, "btnContinue"));
        exitButton = findViewById(ResourceUtils.getViewId(context, "btnExit"));
        continueButton.setOnClickListener(this);
        exitButton.setOnClickListener(this);
    }

    @Override
    public void show() {
        // The window is added unfocusable so showing it doesn't restore the system bars. The
        // system UI is then hidden on the decor view and focus is given back.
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

    public interface ExitConfirmListener {
        void onContinue();

        void onExit();
    }
}
