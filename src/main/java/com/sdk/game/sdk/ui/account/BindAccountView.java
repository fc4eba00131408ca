/*
 * Builds a bind-account panel on the first getView: it shows the current user's display name and
 * routes taps on six controls to BindAccountListener. The Google, Facebook and Apple options are
 * hidden when the SDK init result reports that login type as unavailable, so GameSdk must already
 * hold an init result and a user when the view is first built. setUserName and
 * setChangeAccountVisible act on views created at that point and do nothing before it. onShow is
 * called at the end of the build.
 */
package com.sdk.game.sdk.ui.account;

import app.core.GameSdk;
import app.sdk.util.ResourceUtils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

public class BindAccountView {

    private Context context;
    private View rootView;

    private TextView userNameView;
    private View changeAccountView;
    private View bindXmView;
    private View bindFbView;
    private View appleButton;
    private View bindGoogleView;
    private Button continueButton;

    /**
     * Read when a control is tapped, so the listener can be set after getView.
     */
    private BindAccountListener listener;

    public BindAccountView(Context context) {
        super();
        this.context = context;
    }

    private void initViews() {
        LayoutInflater inflater = LayoutInflater.from(context);
        rootView = inflater.inflate(ResourceUtils.getLayoutId(context, "xmsdk_account_bind"), null);

        userNameView = rootView.findViewById(ResourceUtils.getViewId(context, "userNmae"));
        changeAccountView = rootView.findViewById(ResourceUtils.getViewId(context, "changeAccount"));
        bindXmView = rootView.findViewById(ResourceUtils.getViewId(context, "bindXm"));
        bindFbView = rootView.findViewById(ResourceUtils.getViewId(context, "bindFb"));
        appleButton = rootView.findViewById(ResourceUtils.getViewId(context, "bindApple"));
        bindGoogleView = rootView.findViewById(ResourceUtils.getViewId(context, "bindGoogle"));
        // The control with id bind is the one that reports onContinueGame, while bindXm reports
        // onBindAccount.
        continueButton = rootView.findViewById(ResourceUtils.getViewId(context, "bind"));

        changeAccountView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onChangeAccount();
                }
            }
        });

        bindFbView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onBindFacebook();
                }
            }
        });

        appleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onBindApple();
                }
            }
        });

        bindGoogleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onBindGoogle();
                }
            }
        });

        bindXmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onBindAccount();
                }
            }
        });

        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onContinueGame();
                }
            }
        });

        // GONE removes the option and its space, so the remaining options close up; options
        // reported as available keep the visibility set in the layout.
        if (!(GameSdk.getInstance().getInitResult().hasLoginGoogle())) {
            bindGoogleView.setVisibility(View.GONE);
        }

        if (!(GameSdk.getInstance().getInitResult().hasLoginFacebook())) {
            bindFbView.setVisibility(View.GONE);
        }

        if (!(GameSdk.getInstance().getInitResult().hasLoginApple())) {
            appleButton.setVisibility(View.GONE);
        }

        // Filled from the SDK user when the view is built; setUserName can overwrite it later.
        userNameView.setText(GameSdk.getInstance().getUser().getDisplayName());

        // Called once per build; nothing in this class calls onHide.
        onShow();
    }

    /**
     * Builds only once; later calls return the same root view.
     */
    public View getView() {
        if (rootView == null) {
            initViews();
        }
        return rootView;
    }

    public void setListener(BindAccountListener listener) {
        this.listener = listener;
    }

    public interface BindAccountListener {
        void onContinueGame();
        void onChangeAccount();
        void onBindFacebook();
        void onBindApple();
        void onBindGoogle();
        void onBindAccount();
    }


    /**
     * Ignored when called before getView, since the text view does not exist yet.
     */
    public void setUserName(String userName) {
        if (userNameView != null) {
            userNameView.setText(userName);
        }
    }


    /**
     * true makes the control VISIBLE. false makes it INVISIBLE, hiding it but keeping its space.
     * Has no effect before the first getView.
     */
    public void setChangeAccountVisible(boolean b) {
        if (changeAccountView != null) {
            changeAccountView.setVisibility(b ? View.VISIBLE : View.INVISIBLE);
        }
    }


    /**
     * Empty here; it runs at the end of initViews, after all views are wired and filled.
     */
    public void  onShow() {
    }

    public void  onHide() {
    }
}
