/*
 * Builds an account and password form on the first getView and turns its taps into
 * AccountLoginListener calls. The login control first requires the agreement toggle to be
 * selected, then checks the inputs, and only then packs account and password into a LoginInfo for
 * onBindClick. The agreement line is a styled string in which the terms and protocol phrases are
 * clickable and report onTermsClick and onProtocolClick. clearInputs and refreshProtocolText use
 * views created by initViews, so getView must have been called first.
 */
package com.sdk.game.sdk.ui.account;

import app.sdk.util.DialogManager;
import app.sdk.util.ResourceUtils;

import com.sdk.game.sdk.account.login.LoginInfo;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

public class AccountLoginView {

    private Context context;
    private EditText accountInput, passwordInput;
    private Button loginButton;
    private View closeView, agreeButton;
    private TextView protocolText;

    private View rootView;
    private View passwordVisView;

    /**
     * Read at each click, so setListener may be called before or after getView.
     */
    private AccountLoginListener listener;
    public AccountLoginView(Context context) {
        super();
        this.context = context;
    }

    public interface AccountLoginListener {
        void onBindClick(LoginInfo loginInfo);

        void onClose();

        void onTermsClick();

        void onProtocolClick();
    }

    /**
     * Inflates and wires the views only once; later calls return the same root.
     */
    public View getView() {
        if (rootView == null) {
            initViews();
        }
        return rootView;
    }

    public void setListener(AccountLoginListener listener) {
        this.listener = listener;
    }

    private void initViews() {
        LayoutInflater inflater = LayoutInflater.from(context);
        rootView = inflater.inflate(ResourceUtils.getLayoutId(context, "xmsdk_account_bind_xm"), null);

        passwordVisView = rootView.findViewById(ResourceUtils.getViewId(context, "pwdVis"));
         accountInput = rootView.findViewById(ResourceUtils.getViewId(context, "etAccount"));
        passwordInput = rootView.findViewById(ResourceUtils.getViewId(context, "etPassword"));
        // Keeps the default font on the password field, as togglePasswordVisibility does again
        // after each input type switch.
        passwordInput.setTypeface(Typeface.DEFAULT);
        loginButton = rootView.findViewById(ResourceUtils.getViewId(context, "btnLogin"));
        closeView = rootView.findViewById(ResourceUtils.getViewId(context, "close"));
        protocolText = rootView.findViewById(ResourceUtils.getViewId(context, "tvProtocol"));
        agreeButton = rootView.findViewById(ResourceUtils.getViewId(context, "agreeBtn"));
        // The agreement toggle starts selected, so a user can log in without touching it; each tap
        // flips the selection.
        agreeButton.setSelected(true);
        initListeners();
        initProtocolText();
    }

    /**
     * 初始化监听
     */
    private void initListeners() {

        // The null check makes the close view optional; the other views are used directly and must
        // exist in the layout.
        if (closeView != null) {
            closeView.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onClose();
                }
            });
        }

        // The visibility toggle keeps its shown or hidden state in the view's activated flag.
        passwordVisView.setOnClickListener(v -> {
            togglePasswordVisibility();
        });

        agreeButton.setOnClickListener(v -> {
            v.setSelected(!v.isSelected());
        });

        // With no listener set, nothing happens, not even validation. The agreement toggle must be
        // selected before the input is checked.
        loginButton.setOnClickListener(v -> {
            if (listener != null) {
                if (!agreeButton.isSelected()) {
                    DialogManager.getInstance().showDialog(context, ResourceUtils.getStringValue(context, "xmsdk_login_check_please"), 0);
                } else if (validateInput()) {
                    // The password goes in the token field, userId is left empty and loginType is
                    // set to 1 for this form.
                    LoginInfo loginInfo = new LoginInfo();
                    loginInfo.account = accountInput.getText().toString();
                    loginInfo.token = passwordInput.getText().toString(); //密码
                    loginInfo.userId = "";
                    loginInfo.loginType = 1;
                    listener.onBindClick(loginInfo);
                }
            }
        });
    }

    /**
     * 初始化协议文本视图
     * 此方法主要设置协议文本的样式和可点击区域，使用户能够清晰地识别和点击协议中的条款
     */
    private void initProtocolText() {
        // 获取协议文本、条款文本和协议链接文本
        String agreedText = ResourceUtils.getStringValue(context, "xmsdk_login_protocol_1");
        String terms = ResourceUtils.getStringValue(context, "xmsdk_login_protocol_2");
        String protocol = ResourceUtils.getStringValue(context, "xmsdk_login_protocol_4");

        // 确保协议文本、条款文本和协议链接文本不为空，防止空指针异常
        if (agreedText == null || terms == null || protocol == null) {
            // Returning early leaves the protocol text as the layout defined it, with no colours
            // and no clickable phrases.
            return;
        }

        // 创建一个可展开的文本，用于设置协议文本的样式
        SpannableString spannableString = new SpannableString(agreedText);
        // 设置协议文本的颜色
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#838383")), 0, agreedText.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        // 设置条款文本的颜色和可点击区域
        int agreementStartIndex = agreedText.indexOf(terms);
        int agreementEndIndex = agreementStartIndex + terms.length();
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#1467A9")), agreementStartIndex, agreementEndIndex, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                // Replaces the default link drawing, so the phrase keeps the same blue with no
                // underline or shadow.
                ds.setColor(Color.parseColor("#1467A9"));
                ds.setUnderlineText(false);
                ds.clearShadowLayer();
            }
            @Override
            public void onClick(View widget) {
                if (listener != null) {
                    listener.onTermsClick();
                }
            }
        }, agreementStartIndex, agreementEndIndex, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        // 设置协议链接文本的颜色和可点击区域
        int privacyStartIndex = agreedText.indexOf(protocol);
        int privacyEndIndex = privacyStartIndex + protocol.length();
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#1467A9")), privacyStartIndex, privacyEndIndex, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(Color.parseColor("#1467A9"));
                ds.setUnderlineText(false);
                ds.clearShadowLayer();
            }
            @Override
            public void onClick(View widget) {
                if (listener != null) {
                    listener.onProtocolClick();
                }
            }
        }, privacyStartIndex, privacyEndIndex, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        // 设置协议文本的可点击性和点击区域高亮颜色
        protocolText.setMovementMethod(LinkMovementMethod.getInstance());
        protocolText.setText(spannableString);
        // LinkMovementMethod, set above, is what delivers taps to the ClickableSpans; the
        // transparent highlight hides the background it would otherwise draw over a tapped phrase.
        protocolText.setHighlightColor(Color.TRANSPARENT);
    }

    /**
     * 经验证输入参数是否合法
     * 该方法用于校验用户在输入框中输入的账号和密码是否符合规则
     *
     * @return 如果账号和密码都符合规则，则返回true；否则，返回false并显示相应的错误提示
     */
    private boolean validateInput() {
        // 获取输入框中的账号和密码
        String account = accountInput.getText().toString();
        // The rules run in order and each failure shows one notice and returns false: the account
        // must be non-empty, then the password non-empty, then the password length must be between
        // 6 and 20 inclusive. A 5-character password fails and a 20-character one passes; an empty
        // password and a bad length show the same message.
        String password = passwordInput.getText().toString();
        // 检查账号是否为空
        if (TextUtils.isEmpty(account)) {
            // 如果账号为空，显示错误提示，并返回false
            DialogManager.getInstance().showDialog(context, ResourceUtils.getStringValue(context, "xmsdk_input_account"), 0);
            return false;
        }
        // 检查密码是否为空
        if (TextUtils.isEmpty(password)) {
            // 如果密码为空，显示错误提示，并返回false
            DialogManager.getInstance().showDialog(context, ResourceUtils.getStringValue(context, "xmsdk_input_pwd_error"), 0);
            return false;
        }
        // 检查密码长度是否小于6
        if (!TextUtils.isEmpty(password) && password.length() < 6) {
            // 如果密码长度小于6，显示错误提示，并返回false
            DialogManager.getInstance().showDialog(context, ResourceUtils.getStringValue(context, "xmsdk_input_pwd_error"), 0);
            return false;
        }
        // 检查密码长度是否大于20
        if (!TextUtils.isEmpty(password) && password.length() > 20) {
            // 如果密码长度大于20，显示错误提示，并返回false
            DialogManager.getInstance().showDialog(context, ResourceUtils.getStringValue(context, "xmsdk_input_pwd_error"), 0);
            return false;
        }
        // 如果账号和密码都符合规则，返回true
        return true;
    }

    /**
     * 切换密码输入框的可见性
     * 此方法通过更改输入框的输入类型来切换密码的显示和隐藏状态
     * 并确保输入框的字体样式在更改后保持一致
     */
    private void togglePasswordVisibility() {
        // 切换密码可见性视图的激活状态
        passwordVisView.setActivated(!passwordVisView.isActivated());

        // 根据密码可见性视图的激活状态，设置输入框的输入类型
        if (passwordVisView.isActivated()) {
            // 如果密码可见性视图被激活，设置输入框为显示明文
            passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            // 将光标移动到输入框末尾
            passwordInput.setSelection(passwordInput.getText().length());
        } else {
            // 如果密码可见性视图未被激活，设置输入框为显示密文
            passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            // 将光标移动到输入框末尾
            passwordInput.setSelection(passwordInput.getText().length());
        }

        // 确保字体样式在输入类型切换后保持一致
        passwordInput.setTypeface(Typeface.DEFAULT);
    }


    /**
     * Uses fields set by initViews, so getView must have run first.
     */
    public void clearInputs() {
        accountInput.setText("");
        passwordInput.setText("");
    }

    /**
     * Rebuilds the agreement string from the current string resources and sets the text and
     * movement method again on the same TextView.
     */
    public void refreshProtocolText() {
        initProtocolText();
    }
}
