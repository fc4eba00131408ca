/*
 * Shows a cancelable message dialog whose text comes from setMessage and whose closing is reported
 * through ToastCloseListener. The back key and outside touches cancel it, which goes through
 * onCancel, while the close control reports and then calls dismiss directly. Dismiss does not run
 * the cancel listener, so each of the two paths reports onClose once.
 */
package com.sdk.game.sdk.ui;

import app.core.ImmersiveModeHelper;
import app.sdk.util.ResourceUtils;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ToastDialog extends Dialog implements DialogInterface.OnCancelListener {

    private LayoutInflater inflater;
    private Context context;
    private View closeView;
    private TextView contentView;

    private ToastCloseListener listener;


    public ToastDialog(Context context, int themeResId, ToastCloseListener listener) {
        super(context, themeResId);
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.listener = listener;
        // Registers this object as its own cancel listener, so closes by the back key or by
        // outside touches reach the listener.
        setOnCancelListener(this);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
    }

    public interface ToastCloseListener {
        void onClose();
    }


    /**
     * contentView exists only after onCreate, which runs on the first show, so a message set
     * before that is dropped.
     */
    public void setMessage(String message) {
        if (contentView != null) {
            contentView.setText(message);
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // 处理取消事件，例如用户按下返回键
        if (listener != null) {
            listener.onClose();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = inflater.inflate(ResourceUtils.getLayoutId(context, "xmsdk_toast"), null);
        setContentView(view);

        contentView = findViewById(ResourceUtils.getViewId(context, "content"));
        closeView = findViewById(ResourceUtils.getViewId(context, "close"));

        LinearLayout toastBg = findViewById(ResourceUtils.getViewId(context, "bg"));

        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
             public void onClick(View v) {
                 if (listener != null) {
                     listener.onClose();
                 }
                 dismiss();
            }
        });
    }

    @Override
        public void show() {


        // Non-focusable while the window is added, system UI hidden, then focus restored so the
        // close control can be tapped.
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
    }
}
