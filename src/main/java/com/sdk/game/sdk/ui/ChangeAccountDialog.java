/*
 * Asks the player whether to keep the current account or change it, with a switch button for guest
 * users and a change-account button for everyone else. Both of those buttons report
 * onChangeAccount, the continue button reports onContinue, and the back key or the close view
 * report onCancel. The views are looked up in onCreate, which Dialog runs during the first show,
 * so setUserName and the guest check both depend on that order.
 */
package com.sdk.game.sdk.ui;

import app.core.GameSdk;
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
import android.widget.Button;
import android.widget.TextView;

public class ChangeAccountDialog extends Dialog implements DialogInterface.OnCancelListener {

    private ChangeAccountListener listener;
    private Context context;
    private LayoutInflater inflater;
    private View continueButton;
    private Button changeAccountButton;
    private TextView userNameView;
    private View switchButton;

    public ChangeAccountDialog(Context context, int themeResId, ChangeAccountListener listener) {
        super(context, themeResId);
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.listener = listener;
        // Registering itself as the cancel listener routes back-key cancels to listener.onCancel;
        // touches outside the dialog don't cancel it.
        setOnCancelListener(this);
        setCancelable(true);
        setCanceledOnTouchOutside(false);
    }

    /**
     * Before the first show userNameView is still null and the name is silently dropped, so this
     * takes effect only once the dialog has been shown.
     */
    public void setUserName(String username) {
        if (userNameView != null) {
            userNameView.setText(username);
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        if (listener != null) {
            listener.onCancel();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(inflater.inflate(ResourceUtils.getLayoutId(context, "xmsdk_dialog_change_account"), null));
        userNameView = findViewById(ResourceUtils.getViewId(context, "tvUserName"));
        switchButton = findViewById(ResourceUtils.getViewId(context, "btnSwitch"));
        changeAccountButton = findViewById(ResourceUtils.getViewId(context, "ivChangeAccountParent"));
        continueButton = findViewById(ResourceUtils.getViewId(context, "btnContinue"));
        View close = findViewById(ResourceUtils.getViewId(context, "close"));
        if (close != null) {
            // The close view goes through the same onCancel path as the back key, so the listener
            // receives one kind of cancel signal.
            close.setOnClickListener(view -> onCancel(this));
        }
        changeAccountButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onChangeAccount();
                }
            }
        });
        // Guest and non-guest users see different buttons, but both buttons lead to the same
        // callback.
        switchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onChangeAccount();
                }
            }
        });
        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onContinue();
                }
            }
        });
    }

    @Override
    public void show() {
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

        // This runs after super.show because the first show is what triggers onCreate and fills in
        // switchButton and changeAccountButton. The guest flag is read again on every show.
        if (GameSdk.getInstance().getUser().isGuest()) {
            switchButton.setVisibility(View.VISIBLE);
            changeAccountButton.setVisibility(View.GONE);
        } else {
            switchButton.setVisibility(View.GONE);
            changeAccountButton.setVisibility(View.VISIBLE);
        }
    }

    public interface ChangeAccountListener {
        void onCancel();

        void onChangeAccount();

        void onContinue();
    }
}
