/*
 * Builds and runs the account login and register screen. getView inflates the layout once, looks
 * up every widget and binds the click handlers, and then updateTexts fills in the labels and calls
 * switchMode to set the first tab. Both tabs share one pair of input fields, so changing tabs
 * rewrites their contents and hint instead of keeping separate text. Most entry presses are gated
 * by the agreement checkbox, and the login and register buttons also by validateInput. They are
 * then turned into LoginInfo or UserInfo objects and passed to the LoginListener from setListener.
 * Which third-party entries appear depends on flags in GameSdk's init result, read once when the
 * handlers are bound.
 */
package com.sdk.game.sdk.ui.account;

import app.core.GameSdk;

import app.sdk.util.ResourceUtils;
import app.sdk.util.DialogManager;

import userdata.UserInfo;
import com.sdk.game.sdk.account.login.LoginInfo;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sdk.game.sdk.model.UserModel;
import com.sdk.game.widget.XTextView;

/**
 * 普通登录视图
 */

public class NormalLoginView {
    /**
     * Used for inflating the layout, looking up resources by name and showing dialogs, and held
     * for the view's whole life.
     */
    private Context context;
    /**
     * Stays null until getView first runs, which makes it the built-once flag.
     */
    private View rootView;
    private XTextView loginTab, registerTab;
    private TextView accountLabel, passwordLabel, protocolText;
    private EditText accountInput, passwordInput;
    private Button loginButton, registerButton;
    /**
     * The button layout for each mode. switchMode shows one and removes the other from the layout.
     */
    private View loginLayout, registerLayout, thirdPartyLayout;
    private View guestLayout;
    private RelativeLayout facebookLayout, googleLayout, appleLayout, deleteLayout, naverLayout;
    private View passwordVisibilityToggle;
    private View loginPanel, registerPanel;
    /**
     * The current tab. It starts true, so the first switchMode, run from updateTexts, opens the
     * login tab.
     */
    private boolean loginSelected = true;
    private ImageView agreeCheckbox;
    /**
     * Stays null until setListener is called. With no listener, the login button does nothing at
     * all, not even validation.
     */
    private LoginListener listener;

    /**
     * Callbacks for each user action on this screen. The view itself only collects input and
     * checks its format.
     */
    public interface LoginListener {
        /**
         * Receives the typed account, the typed password in token, and loginType 1.
         */
        void onLogin(LoginInfo loginInfo);
        /**
         * Called by the register button once the agreement check and validateInput have passed.
         */
        void onRegister(UserInfo userInfo);
        void onFacebookLoginClick();
        void onGoogleLoginClick();
        void onAppleLoginClick();
        void onNaverLoginClick();
        void onGuestClick();
        void onProtocolClick();
        void onTermsClick();
        /**
         * Wired only when the init result's hasShowDel flag is on. Otherwise the delete entry is
         * hidden.
         */
        void onDelete();
    }

    /**
     * Only stores the context. All widgets are created later by getView.
     */
    public NormalLoginView(Context context) {
        this.context = context;
    }

    private void checkChineseLanguage() {
        isChinese();
    }


    /**
     * Needs the views from initViews, so getView must have run first. Panels become INVISIBLE and
     * keep their space, while the button layouts become GONE.
     */
    private void switchMode(boolean isLogin) {

        loginSelected = isLogin;
        // One tab is set selected and the other cleared, so exactly one tab shows as selected
        // after every call.
        loginTab.setSel(isLogin);
        registerTab.setSel(!isLogin);

        loginPanel.setVisibility(isLogin ? View.VISIBLE : View.INVISIBLE);
        registerPanel.setVisibility(isLogin ? View.INVISIBLE : View.VISIBLE);

        // The stored user is read on every switch, so the restored credentials follow whatever
        // GameSdk holds at that moment.
        UserModel user = GameSdk.getInstance().getUser();
        if(isLogin) {
            int loginType = user.getLoginType();
            // Only login types 1 and 2 bring back the stored account and password. Any other type,
            // and register mode, start with empty fields.
            if(loginType == 1 || loginType == 2) {
                accountInput.setText(user.getAccount());
                passwordInput.setText(user.getPassword());
            }else {
                accountInput.setText("");
                passwordInput.setText("");
            }
            // Both modes share one password field, so each mode sets its own hint.
            passwordInput.setHint(ResourceUtils.getStringId(context,"xmsdk_pwd_tip"));
        }else {
            accountInput.setText("");
            passwordInput.setText("");
            passwordInput.setHint(ResourceUtils.getStringId(context,"xmsdk_register_input_pwd"));
        }

        // loginSelected already equals isLogin here, so these layouts follow the same mode as the
        // panels above.
        loginLayout.setVisibility(loginSelected ? View.VISIBLE : View.GONE);
        registerLayout.setVisibility(loginSelected ? View.GONE : View.VISIBLE);

        // In register mode the third-party row becomes invisible but keeps its space.
        thirdPartyLayout.setVisibility(isLogin ? View.VISIBLE : View.INVISIBLE);
    }


    /**
     * Shows a dialog and returns false on the first failing rule. The account must be non-empty
     * and the password must be 6 to 20 characters, both ends included: "abcde" fails, "abcdef"
     * passes, and a 21-character password fails. An empty password always fails.
     */
    private boolean validateInput() {
        // The fields are read at click time. The account gets no length or format check, so a
        // single space counts as non-empty and passes.
        String account = accountInput.getText().toString();
        String password = passwordInput.getText().toString();

        if (TextUtils.isEmpty(account)) {
            DialogManager.getInstance().showDialog(context, ResourceUtils.getStringValue(context, "xmsdk_input_account"), 0);
            return false;
        }

        if (!TextUtils.isEmpty(password) && (TextUtils.isEmpty(password) || password.length() >= 6) &&
                (TextUtils.isEmpty(password) || password.length() <= 20)) {
            return true;
        }
        DialogManager.getInstance().showDialog(context, ResourceUtils.getStringValue(context, "xmsdk_input_pwd_error"), 0);
        return false;
    }

    /**
     * Only hides entries whose init flag is off and never shows them again. It runs once, from
     * bindListeners.
     */
    private void updateThirdPartyVisibility() {
        // Every check here dereferences GameSdk's init result, so that result must exist before
        // getView first runs.
        if(!GameSdk.getInstance().getInitResult().hasLoginFacebook()) {
            facebookLayout.setVisibility(View.GONE);
        }

        if(!GameSdk.getInstance().getInitResult().hasLoginGoogle()) {
            googleLayout.setVisibility(View.GONE);
        }

        if(!GameSdk.getInstance().getInitResult().hasLoginApple()) {
            appleLayout.setVisibility(View.GONE);
        }

        if(!GameSdk.getInstance().getInitResult().hasLoginNaver()) {
            naverLayout.setVisibility(View.GONE);
        }

        if(!GameSdk.getInstance().getInitResult().hasLoginGuest()) {
            guestLayout.setVisibility(View.GONE);
        }

    }


    /**
     * Apple, Naver, Google, guest, register and login all need the agreement checkbox to be
     * selected. Otherwise they show the "please check" dialog.
     */
    private void bindListeners() {
        // The delete entry needs no agreement. With hasShowDel off, it is hidden and gets no
        // handler.
        if(!GameSdk.getInstance().getInitResult().hasShowDel()) {
            deleteLayout.setVisibility(View.GONE);
        }else {
            deleteLayout.setOnClickListener(v -> {
                if(listener != null) {
                    listener.onDelete();
                }
            });
        }


        // The image's selected state is the only record of agreement. No field mirrors it, so
        // every handler asks the view.
        agreeCheckbox.setOnClickListener(v -> v.setSelected(!v.isSelected())); // 设置是否同意用户协议


        passwordInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });



        accountInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {


            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


        // Every tab tap runs switchMode, even on the tab already shown, so typed text is replaced
        // each time.
        loginTab.setOnClickListener(v -> switchMode(true));
        registerTab.setOnClickListener(v -> switchMode(false));


        passwordVisibilityToggle.setOnClickListener(v -> togglePasswordVisibility());


        // Taps on the protocol text call onProtocolClick with no agreement check. The spans from
        // setupProtocolSpans add their own targets inside the same text.
        protocolText.setOnClickListener(view -> {
            if(listener != null) {
                listener.onProtocolClick();
            }
        });



        // Unlike the other third-party entries, Facebook calls through without the agreement
        // check.
        facebookLayout.setOnClickListener(view -> {
            if(listener != null) {
                listener.onFacebookLoginClick();
            }
        });


        appleLayout.setOnClickListener(view -> {
            if(agreeCheckbox.isSelected()) {
                if(listener != null) {
                    listener.onAppleLoginClick();
                }
            }else {
                // Without agreement the press only shows this message, and nothing else happens
                // until the box is selected.
                DialogManager.getInstance().showDialog(context,context.getString(ResourceUtils.getStringId(context,"xmsdk_login_check_please")));
            }
        });

        naverLayout.setOnClickListener(view -> {
            if(agreeCheckbox.isSelected()) {
                if(listener != null) {
                    listener.onNaverLoginClick();
                }
            }else {
                DialogManager.getInstance().showDialog(context,context.getString(ResourceUtils.getStringId(context,"xmsdk_login_check_please")));
            }
        });

        googleLayout.setOnClickListener(view -> {
            if(agreeCheckbox.isSelected()) {
                if(listener != null) {
                    listener.onGoogleLoginClick();
                }
            }else {
                DialogManager.getInstance().showDialog(context,context.getString(ResourceUtils.getStringId(context,"xmsdk_login_check_please")));
            }
        });


        guestLayout.setOnClickListener(view -> {
            if(agreeCheckbox.isSelected()) {
                if(listener != null) {
                    listener.onGuestClick();
                }
            }else {
                DialogManager.getInstance().showDialog(context,context.getString(ResourceUtils.getStringId(context,"xmsdk_login_check_please")));
            }
        });

        // Register uses the same validateInput as login, so a new password also needs 6 to 20
        // characters.
        registerButton.setOnClickListener(view -> {
            if(agreeCheckbox.isSelected()) {
                if(listener != null && !validateInput()) {
                    return;
                }
                UserInfo userInfo = new UserInfo();
                // For registration, userId carries the typed account and token carries the typed
                // password.
                userInfo.userId = accountInput.getText().toString();
                userInfo.token = passwordInput.getText().toString();
                listener.onRegister(userInfo);
            }else {
                DialogManager.getInstance().showDialog(context,context.getString(ResourceUtils.getStringId(context,"xmsdk_login_check_please")));
            }
        });

        // Unlike register, the whole login path, validation included, runs only when a listener is
        // set.
        loginButton.setOnClickListener(view -> {
            if(agreeCheckbox.isSelected()) {
                if(listener != null) {
                    if(!validateInput()) {
                        return;
                    }
                    // A new LoginInfo is made on each press, and only account, token and loginType
                    // are set here.
                    LoginInfo info = new LoginInfo();
                    info.account = accountInput.getText().toString();
                    info.token = passwordInput.getText().toString();
                    // Type 1 marks account/password login, one of the types switchMode restores
                    // into the fields.
                    info.loginType = 1;

                    listener.onLogin(info);
                }
            }else {
                DialogManager.getInstance().showDialog(context,context.getString(ResourceUtils.getStringId(context,"xmsdk_login_check_please")));
            }
        });


        // Runs after all handlers are set. Entries it hides keep their handlers, but GONE views
        // receive no taps.
        updateThirdPartyVisibility();
    }

    /**
     * Inflated with no parent, so the root's layout params stay unresolved until a caller attaches
     * the view.
     */
    private void initViews() {
        rootView =  LayoutInflater.from(context).inflate(ResourceUtils.getLayoutId(context,"xmsdk_fragment_normal_login"),null);
        // Ids are looked up by name through ResourceUtils at runtime, so these names must match
        // the ids in the layout.
        loginTab = rootView.findViewById(ResourceUtils.getViewId(context,"selLoginText"));
        registerTab = rootView.findViewById(ResourceUtils.getViewId(context,"selRegisterText"));
        accountLabel = rootView.findViewById(ResourceUtils.getViewId(context,"tv1"));
        passwordLabel = rootView.findViewById(ResourceUtils.getViewId(context,"tv2"));
        ImageView languageIcon = rootView.findViewById(ResourceUtils.getViewId(context,"imgChangeLanguage"));

        checkChineseLanguage();

        loginLayout = rootView.findViewById(ResourceUtils.getViewId(context,"btnLoginLayout"));
        registerLayout = rootView.findViewById(ResourceUtils.getViewId(context,"btnRegisterLayout"));
        passwordVisibilityToggle = rootView.findViewById(ResourceUtils.getViewId(context,"pwdVis"));
        accountInput = rootView.findViewById(ResourceUtils.getViewId(context,"etAccount"));
        passwordInput = rootView.findViewById(ResourceUtils.getViewId(context,"etPassword"));
        // The same reset runs after every visibility toggle, so the font matches in both the
        // masked and the shown state.
        passwordInput.setTypeface(Typeface.DEFAULT);
        loginButton = rootView.findViewById(ResourceUtils.getViewId(context,"btnLogin"));
        registerButton = rootView.findViewById(ResourceUtils.getViewId(context,"btnRegister"));
        thirdPartyLayout = rootView.findViewById(ResourceUtils.getViewId(context,"thirdLayout"));

        guestLayout = rootView.findViewById(ResourceUtils.getViewId(context,"guestLayout"));
        facebookLayout = rootView.findViewById(ResourceUtils.getViewId(context,"fbLayout"));
        appleLayout = rootView.findViewById(ResourceUtils.getViewId(context,"appleLayout"));
        googleLayout = rootView.findViewById(ResourceUtils.getViewId(context,"googleLayout"));
        naverLayout = rootView.findViewById(ResourceUtils.getViewId(context,"naverLayout"));
        deleteLayout = rootView.findViewById(ResourceUtils.getViewId(context,"btnDelete"));
        protocolText = rootView.findViewById(ResourceUtils.getViewId(context,"tvProtocol"));
        TextView ivGuest = rootView.findViewById(ResourceUtils.getViewId(context,"ivGuest"));
        // The panels and the button layouts are separate views, and switchMode switches each of
        // them.
        loginPanel = rootView.findViewById(ResourceUtils.getViewId(context,"viewLogin"));
        registerPanel = rootView.findViewById(ResourceUtils.getViewId(context,"viewReg"));

        agreeCheckbox = rootView.findViewById(ResourceUtils.getViewId(context,"agreeBtn")); //是否同意用户协议

        // Agreement starts selected, so the gated buttons work until the user clears it.
        agreeCheckbox.setSelected(true);
        // Listeners are bound before updateTexts, because updateTexts calls switchMode, which sets
        // the first panel state and field contents.
        bindListeners();
        updateTexts(); // 初始化文本
    }

    /**
     * Compares the configured language exactly with "zh". A regional tag such as "zh-CN" returns
     * false, and a null language throws NullPointerException.
     */
    private boolean isChinese() {
        if(GameSdk.getInstance().getConfig().getLanguage().equals("zh")) {
            return true;
        }
        return false;
    }


    /**
     * str2 and str4 must each appear inside str1. Otherwise indexOf returns -1 and setSpan rejects
     * the range. If any of the three strings is null, the text is left unchanged.
     */
    private void setupProtocolSpans() {
        // str1 is the full sentence, and str2 and str4 are the link phrases found inside it.
        String str1 = ResourceUtils.getStringValue(context,"xmsdk_login_protocol_1");
        String str2 = ResourceUtils.getStringValue(context,"xmsdk_login_protocol_2");
        String str4 = ResourceUtils.getStringValue(context,"xmsdk_login_protocol_4");
        if(str1 == null || str2 == null || str4 == null){
            return;
        }
        SpannableString spannable = new SpannableString(str1);
        // The base color covers the whole sentence first, and the link spans set later over it.
        spannable.setSpan(new ForegroundColorSpan(Color.parseColor("#FFF5DF")), 0, str1.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        // indexOf returns the first occurrence, so if a phrase appears twice, only the earlier one
        // is colored and made clickable.
        spannable.setSpan(new ForegroundColorSpan(Color.parseColor("#C44348")), str1.indexOf(str2), str1.indexOf(str2) + str2.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        // str2 opens the terms and str4 opens the protocol. updateDrawState replaces the default
        // link styling with the same red and no underline.
        spannable.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                if(listener != null) {
                    listener.onTermsClick();
                }
            }
            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(Color.parseColor("#C44348"));
                ds.setUnderlineText(false);
                ds.clearShadowLayer();
            }
        }, str1.indexOf(str2), str1.indexOf(str2) + str2.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        // The str4 range gets the same color and click handling as the str2 range, but its click
        // calls onProtocolClick.
        spannable.setSpan(new ForegroundColorSpan(Color.parseColor("#C44348")), str1.indexOf(str4), str1.indexOf(str4) + str4.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        spannable.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                if(listener != null) {
                    listener.onProtocolClick();
                }
            }
            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(Color.parseColor("#C44348"));
                ds.setUnderlineText(false);
                ds.clearShadowLayer();
            }
        }, str1.indexOf(str4), str1.indexOf(str4) + str4.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        // Without LinkMovementMethod the ClickableSpans get no touches. The transparent highlight
        // hides the press background.
        protocolText.setMovementMethod(LinkMovementMethod.getInstance());
        protocolText.setText(spannable);
        protocolText.setHighlightColor(Color.TRANSPARENT);
    }



    /**
     * Flips the toggle's activated state and switches the field between plain text and masked
     * input. 129 is TYPE_CLASS_TEXT | TYPE_TEXT_VARIATION_PASSWORD (1 + 128), which masks the
     * text; 145 is TYPE_CLASS_TEXT | TYPE_TEXT_VARIATION_VISIBLE_PASSWORD (1 + 144), which shows it.
     */
    private void togglePasswordVisibility() {
        // The state is flipped first and read afterwards, so each branch matches the new state:
        // inactive after the tap means masked.
        passwordVisibilityToggle.setActivated(!passwordVisibilityToggle.isActivated());
        if (passwordVisibilityToggle.isActivated()) {
            passwordInput.setInputType(145);
            // Changing the input type moves the cursor, so it is put back at the end of the
            // existing text.
            passwordInput.setSelection(passwordInput.getText().length());
        } else {
            passwordInput.setInputType(129);
            // Both branches move the cursor to the end of the existing text, whichever input type
            // is set.
            passwordInput.setSelection(passwordInput.getText().length());
        }
        // A password input type can switch the field to a monospace font, so the default typeface
        // is set again after every toggle.
        passwordInput.setTypeface(Typeface.DEFAULT);
    }

    /**
     * Can be called before or after getView, because every handler reads the field at click time.
     */
    public void setListener(LoginListener listener) {
        this.listener = listener;
    }


    /**
     * Forces login mode, then puts the given account in and empties the password so the user types
     * it fresh.
     */
    public void fillAccount(String account) {
        switchMode(true); // 切换到登录模式
        if (accountInput != null) {
            // Replaces whatever account switchMode has just restored from the stored user.
            accountInput.setText(account); // 填充账号
            passwordInput.setText(""); // 清空密码，确保干净
            passwordInput.requestFocus(); // 焦点到密码输入框
        }
    }

    /**
     * Only the password is cleared, and the account and tab stay as they are. Before getView it
     * does nothing, because passwordInput is still null.
     */
    public void clearPassword() {
        if (passwordInput != null) {
            passwordInput.setText("");
            // The tag is cleared along with the text.
            passwordInput.setTag(null); // 可清空存储的password
        }
    }



    /**
     * Views are built on the first call only. fillAccount and updateTexts rely on this having
     * happened.
     */
    public View getView() {
        if (rootView == null) {
            initViews();
        }
        return rootView;
    }


    public void release() {
    }

    /**
     * Reloads the localized hints, labels and protocol text. Through switchMode it also resets
     * both inputs, so any text the user typed is replaced.
     */
    public void updateTexts() {

        // Resource ids go straight to setHint and setText, which load the strings for the
        // context's current configuration.
        accountInput.setHint(ResourceUtils.getStringId(context,"xmsdk_account_tip"));
        accountLabel.setText(ResourceUtils.getStringId(context,"xmsdk_account"));
        passwordLabel.setText(ResourceUtils.getStringId(context,"xmsdk_pwd"));
        setupProtocolSpans();
        // Passing loginSelected keeps the current tab, so a reload does not jump back to login.
        switchMode(loginSelected);

    }

}
