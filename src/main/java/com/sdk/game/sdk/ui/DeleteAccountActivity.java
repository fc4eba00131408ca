/*
 * Lets a player sign in and then ask for that account to be deleted, or withdraw a pending
 * deletion, on one screen with three panels: a login panel shown first, a confirmation tip and a
 * deletion panel. Password, guest and third-party sign-ins all end in LoginPresenter.loginByType.
 * Third-party results come back through ThirdLoginHelper, which onActivityResult feeds, and reach
 * mOnLoginListener, which builds a LoginInfo based on mThirdLoginTarget. The presenter answers
 * through the LoginView methods, and showLoginSuccessView stores the UserModel and swaps to the
 * deletion panel. Delete and resume requests post the user's token to the API, and on success they
 * flip the model's flags and redraw through updateView.
 */
package com.sdk.game.sdk.ui;

import app.core.GameSdk;
import app.core.PasswordLockManager;

import app.sdk.lifecycle.SdkManager;

import app.sdk.util.DialogManager;
import app.sdk.util.DisplayUtils;
import app.sdk.util.ResourceUtils;

import callback2.LoginListener;

import login.LoginPresenter;
import login.LoginView;

import model2.LoginResult;

import user.FullUser;
import user.NameUser;
import user.SimpleUser;
import user.TokenUser;

import sdk.account.adapter.AccountInfoAdapter;
import sdk.account.adapter.AccountListAdapter;

import error.LoginError;

import thirdlogin.ThirdLoginHelper;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sdk.game.component.BaseActivity;
import com.sdk.game.network.ApiClient;
import com.sdk.game.network.ApiConfig;
import com.sdk.game.network.CommonResultBean;
import com.sdk.game.network.ResultCallback;
import com.sdk.game.sdk.account.login.LoginInfo;
import com.sdk.game.sdk.model.AccountListModel;
import com.sdk.game.sdk.model.UserModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DeleteAccountActivity extends BaseActivity implements LoginView {
    private static final String TAG = DeleteAccountActivity.class.getSimpleName();

    /**
     * Starts the screen from the given Activity with no extras, so every launch begins at the
     * login panel.
     */
    public static void startActivity(Activity context) {
        Intent intent = new Intent(context, DeleteAccountActivity.class);
        context.startActivity(intent);
    }

    /**
     * Stays -1 until guestBindAccount records the type the presenter passes in.
     */
    private int lastType = -1;
    private LoginPresenter mPresenter;

    /**
     * Holds the target of the third-party login in progress; onSuccess reads it to pick the user
     * class and fields, so each start method must set it before a result arrives.
     */
    private String mToken;

    /**
     * 3rd login target
     */
    private int mThirdLoginTarget;
    /**
     * One listener serves all four third-party starts. A failure shows the error message in a
     * dialog, while start and cancel only log and leave the login panel as it was.
     */
    private final LoginListener mOnLoginListener = new LoginListener() {

        public void onStart() {
            Log.d(TAG, "third login onStart");
        }

        @Override
        public void onFailure(LoginError error) {
            DialogManager.getInstance().showDialog(DeleteAccountActivity.this, error.getMessage());
            Log.e(TAG, "third login error msg:" + error.getMessage());
        }

        @Override
        public void onCancel() {
            Log.d(TAG, "third login onCancel");
        }

        @Override
        public void onSuccess(LoginResult loginResult2) {
            LoginInfo info = new LoginInfo();
            // The codes 36 to 39 must match those passed to ThirdLoginHelper.startLogin in fbLogin,
            // googleLogin, appleLogin and naverLogin. Any other value leaves loginType at the
            // LoginInfo default.
            if (mThirdLoginTarget == 36) {
                info.loginType = 5;
                info.password = ((TokenUser) loginResult2.getUser()).getUserId();
                info.userId = ((TokenUser) loginResult2.getUser()).getToken();
            } else if (mThirdLoginTarget == 37) {
                info.loginType = 7;
                info.userId = ((FullUser) loginResult2.getUser()).getIdToken();
                info.account = ((FullUser) loginResult2.getUser()).getEmail();
            } else if (mThirdLoginTarget == 38) {
                info.loginType = 6;
                info.userId = ((SimpleUser) loginResult2.getUser()).getSourceId();
            } else if (mThirdLoginTarget == 39) {
                info.loginType = 8;
                info.userId = ((NameUser) loginResult2.getUser()).getSourceName();
            }
            // Runs even when no branch matched, so an unknown target still reaches the presenter
            // with only the default LoginInfo values.
            login(info);
        }
    };
    private TextView mLoginMainAccountLeft;
    private TextView mLoginMainPwdLeft;
    private EditText mLoginMainAccountRight;
    private EditText mLoginMainPwdRight;
    private Button mLoginMainLoginBtn;
    private View mLoginMainFacebook;
    private View mLoginMainNaver;
    private View mLoginMainApple;
    private View mLoginMainGoogle;
    private View mLoginMainGuest;
    private View mLoginMainPwdVis;
    private View mLoginMainClose;
    private View mMainTip;
    private View mTipMainClose;
    private TextView mTipMainContent;
    private Button mTipMainConfirm;
    private Button mTipMainCancel;
    private View mMainDel;
    private TextView mDelMainStatus;
    private Button mDelMainLogout;
    private Button mDelMainUnDel;
    private Button mDelMainDel;
    private RecyclerView mDelMainList;
    /**
     * Null until a login succeeds; cancelDel, confirmDel and updateView return without action
     * while it is null.
     */
    UserModel mUserModel;
    private View mMainLogin;
    private View mDelStatusLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!SdkManager.isInitialized()) {
            finish();
        }
        LayoutInflater inflater = LayoutInflater.from(this);
        View root = inflater.inflate(ResourceUtils.getLayoutId(this, "xmsdk_activity_delete"), null);
        setContentView(root);

        // The order matters: initView sizes the window, initPage needs the content view set above
        // to find its views, and init then registers the lock listener.
        initView();
        initPage();
        init();

    }

    private void init() {
        initPwdCountDown();
    }

    private void initView() {
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // Stretches the window to the full screen width and height, whatever size the layout or
        // theme requests.
        params.width = DisplayUtils.getScreenWidth(this);
        params.height = DisplayUtils.getScreenHeight(this);
        window.setAttributes(params);
    }

    private void initPage() {
        mMainLogin = findViewById(ResourceUtils.getViewId(this, "loginMain"));
        // Only the login panel starts visible; the tip and deletion panels are hidden until the
        // flow reaches them.
        mMainLogin.setVisibility(View.VISIBLE);
        mLoginMainAccountLeft = findViewById(ResourceUtils.getViewId(this, "loginMainAccountLeft"));
        mLoginMainPwdLeft = findViewById(ResourceUtils.getViewId(this, "loginMainPwdLeft"));
        mLoginMainAccountRight = findViewById(ResourceUtils.getViewId(this, "loginMainAccountRight"));
        mLoginMainPwdRight = findViewById(ResourceUtils.getViewId(this, "loginMainPwdRight"));
        mLoginMainLoginBtn = findViewById(ResourceUtils.getViewId(this, "loginMainLoginBtn"));
        mLoginMainFacebook = findViewById(ResourceUtils.getViewId(this, "loginMainFacebook"));
        mLoginMainNaver = findViewById(ResourceUtils.getViewId(this, "loginMainNaver"));
        mLoginMainApple = findViewById(ResourceUtils.getViewId(this, "loginMainApple"));
        mLoginMainGoogle = findViewById(ResourceUtils.getViewId(this, "loginMainGoogle"));
        mLoginMainGuest = findViewById(ResourceUtils.getViewId(this, "loginMainGuest"));
        mLoginMainPwdVis = findViewById(ResourceUtils.getViewId(this, "loginMainPwdVis"));
        mLoginMainClose = findViewById(ResourceUtils.getViewId(this, "loginMainClose"));

        mMainTip = findViewById(ResourceUtils.getViewId(this, "tipMain"));
        mMainTip.setVisibility(View.GONE);
        mTipMainClose = findViewById(ResourceUtils.getViewId(this, "tipMainClose"));
        mTipMainContent = findViewById(ResourceUtils.getViewId(this, "tipMainContent"));
        mTipMainConfirm = findViewById(ResourceUtils.getViewId(this, "tipMainConfirm"));
        mTipMainCancel = findViewById(ResourceUtils.getViewId(this, "tipMainCancel"));

        mMainDel = findViewById(ResourceUtils.getViewId(this, "delMain"));
        mMainDel.setVisibility(View.GONE);


        mDelMainStatus = findViewById(ResourceUtils.getViewId(this, "delMainStatus"));
        mDelMainLogout = findViewById(ResourceUtils.getViewId(this, "delMainLogout"));
        mDelMainUnDel = findViewById(ResourceUtils.getViewId(this, "delMainUnDel"));
        mDelMainDel = findViewById(ResourceUtils.getViewId(this, "delMainDel"));

        mDelMainList = findViewById(ResourceUtils.getViewId(this, "delMainList"));
        mDelMainList.setLayoutManager(new LinearLayoutManager(this));
        mDelStatusLayout = findViewById(ResourceUtils.getViewId(this, "ivDeleting"));


        mLoginMainPwdVis.setOnClickListener(v -> switchPwdVis());
        mLoginMainLoginBtn.setOnClickListener(v -> {
            if (!checkInput()) return;
            LoginInfo loginInfo = new LoginInfo();
            loginInfo.account = mLoginMainAccountRight.getText().toString();
            // The password field's text travels in the token field, with loginType 1, through the
            // same login path as third-party sign-ins.
            loginInfo.token = mLoginMainPwdRight.getText().toString();
            loginInfo.loginType = 1;
            login(loginInfo);
        });
        mLoginMainFacebook.setOnClickListener(v -> {
            // Each third-party click checks the init result again, so a button still does nothing
            // if its login is off, even when it is visible.
            if (!GameSdk.getInstance().getInitResult().hasLoginFacebook())
                return;
            fbLogin();
        });
        mLoginMainNaver.setOnClickListener(v -> {
            if (!GameSdk.getInstance().getInitResult().hasLoginNaver())
                return;
            naverLogin();
        });
        mLoginMainGoogle.setOnClickListener(v -> {
            if (!GameSdk.getInstance().getInitResult().hasLoginGoogle())
                return;
            googleLogin();
        });
        mLoginMainApple.setVisibility(!GameSdk.getInstance().getInitResult().hasLoginApple() ? View.GONE : View.VISIBLE);
        mLoginMainApple.setOnClickListener(v -> {
            if (!GameSdk.getInstance().getInitResult().hasLoginApple())
                return;
            appleLogin();
        });
        mLoginMainGuest.setOnClickListener(v -> {
            if (!GameSdk.getInstance().getInitResult().hasLoginGuest())
                return;
            guest();
        });
        mTipMainClose.setOnClickListener(v -> hideTip());
        mTipMainCancel.setOnClickListener(v -> hideTip());
        mTipMainConfirm.setOnClickListener(v -> confirmDel());
        mDelMainDel.setOnClickListener(v -> showTip());
        mDelMainUnDel.setOnClickListener(v -> cancelDel());
        mDelMainLogout.setOnClickListener(v -> finish());

        mLoginMainClose.setOnClickListener(v -> {
            finish();
        });
        // Runs after the listeners are set and hides each entry whose login the init result turns
        // off.
        checkThird();

    }

    /**
     * Shows one dialog and stops at the first failing field. The password must be 6 to 20
     * characters inclusive: 5 characters fail, while 6 or 20 pass.
     */
    private boolean checkInput() {
        String account = mLoginMainAccountRight.getText().toString();
        String pwd = mLoginMainPwdRight.getText().toString();
        if (TextUtils.isEmpty(account)) {
            DialogManager.getInstance().showDialog(this, ResourceUtils.getStringValue(this, "xmsdk_input_account"), 0);
            return false;
        }
        if (TextUtils.isEmpty(pwd) || (!TextUtils.isEmpty(pwd) && pwd.length() < 6) || (!TextUtils.isEmpty(pwd) && pwd.length() > 20)) {
            DialogManager.getInstance().showDialog(this, ResourceUtils.getStringValue(this, "xmsdk_input_pwd_error"), 0);
            return false;
        }
        return true;
    }


    private void hideTip() {
        mMainTip.setVisibility(View.GONE);
    }

    private void showTip() {
        mMainTip.setVisibility(View.VISIBLE);
    }

    /**
     * Asks the server to resume the account. Only after success is the local model marked not
     * deleted, which re-enables Delete and disables Undelete in updateView. On error the model is
     * left unchanged and the server message is shown.
     */
    private void cancelDel() {
        if (mUserModel == null) return;
        showLoading();
        HashMap<String, Object> params = new HashMap<>();
        params.put("app_id", GameSdk.getInstance().getConfig().getAppId());
        params.put("device_id", GameSdk.getInstance().getDeviceId());
        params.put("token", mUserModel.getToken());
        ApiClient.post(ApiConfig.askResumePath, params, new ResultCallback<CommonResultBean<Object>>() {

            @Override
            public void onError(int code, String msg) {
                hideLoading();
                DialogManager.getInstance().showDialog(DeleteAccountActivity.this, msg, 0);
            }

            @Override
            public void onSuccess(CommonResultBean<Object> result) {
                mUserModel.setDeleted(false);
                updateView();
                hideLoading();
            }
        });
    }

    /**
     * Hides the tip and posts the delete request with an empty code. On success the model is
     * marked both deleted and recoverable, so updateView shows the deleting status and enables
     * Undelete.
     */
    private void confirmDel() {
        if (mUserModel == null) return;
        mMainTip.setVisibility(View.GONE);
        showLoading();
        HashMap<String, Object> params = new HashMap<>();
        params.put("app_id", GameSdk.getInstance().getConfig().getAppId());
        params.put("device_id", GameSdk.getInstance().getDeviceId());
        params.put("token", mUserModel.getToken());
        params.put("code", "");
        ApiClient.post(ApiConfig.askDeletePath, params, new ResultCallback<CommonResultBean<Object>>() {

            @Override
            public void onError(int code, String msg) {
                hideLoading();
                DialogManager.getInstance().showDialog(DeleteAccountActivity.this, msg, 0);
            }

            @Override
            public void onSuccess(CommonResultBean<Object> result) {
                mUserModel.setDeleted(true);
                mUserModel.setRecoverable(true);
                updateView();
                hideLoading();
            }
        });
    }

    private void initPwdCountDown() {
        // Registers this screen as the shared lock manager's one listener; destructor sets it back
        // to null.
        PasswordLockManager.getInstance().setListener(new PasswordLockManager.LockListener() {

            @Override
            public void start(int coolTime) {
                // The lock callback may fire while the screen is closing, so no dialog is built
                // then.
                if (getActivity() == null || getActivity().isFinishing())
                    return;
                PwdErrorDialog.create(getActivity(), new PwdErrorDialog.PwdErrorListener() {

                    @Override
                    public void onExit() {
                    }

                    @Override
                    public void onCustomer() {
                        // Only the customer action does anything; exit and continue just let the
                        // dialog close.
                        SdkManager.getInstance().openCustomer(DeleteAccountActivity.this, GameSdk.getInstance().getInitResult().getCustomerUrl());
                    }

                    @Override
                    public void onContinue() {
                    }
                }).show();
            }

            public void update(int coolTime) {

            }
        });
    }

    private void checkThird() {
        if (!GameSdk.getInstance().getInitResult().hasLoginFacebook())
            mLoginMainFacebook.setVisibility(View.GONE);
        if (!GameSdk.getInstance().getInitResult().hasLoginGoogle())
            mLoginMainGoogle.setVisibility(View.GONE);
        if (!GameSdk.getInstance().getInitResult().hasLoginApple())
            mLoginMainApple.setVisibility(View.GONE);
        if (!GameSdk.getInstance().getInitResult().hasLoginNaver())
            mLoginMainNaver.setVisibility(View.GONE);
        if (!GameSdk.getInstance().getInitResult().hasLoginGuest())
            mLoginMainGuest.setVisibility(View.GONE);

    }

    /**
     * switch password visibility
     */
    private void switchPwdVis() {
        // The activated state of the eye view holds the current mode, toggled first and then read
        // to choose the input type.
        mLoginMainPwdVis.setActivated(!mLoginMainPwdVis.isActivated());
        if (mLoginMainPwdVis.isActivated()) {
            mLoginMainPwdRight.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            // Puts the cursor back at the end of the text after the input type changes.
            mLoginMainPwdRight.setSelection(mLoginMainPwdRight.getText().length());
        } else {
            mLoginMainPwdRight.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            mLoginMainPwdRight.setSelection(mLoginMainPwdRight.getText().length());
        }
        // Resets the typeface after each switch so the hidden and visible modes look the same.
        mLoginMainPwdRight.setTypeface(Typeface.DEFAULT);
    }


    /**
     * on destroy
     */
    @Override
    protected void onDestroy() {
        // Teardown runs before super.onDestroy, while the presenter and listeners are still
        // reachable.
        destructor();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Third-party login results arrive as activity results, so they must be forwarded for
        // mOnLoginListener to be called.
        ThirdLoginHelper.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * destructor
     */
    private void destructor() {
        Log.d(TAG, "#* II: activity finished");
        SdkManager.getInstance().clearLoginGuard();
        // The shared lock manager lets go of this screen's listener.
        PasswordLockManager.getInstance().setListener(null);
        // getPresenter creates a presenter if none exists, so this block always runs; it cancels
        // pending requests and drops the reference.
        if (getPresenter() != null) {
            getPresenter().cancelAllRequests();
            mPresenter = null;
        }

    }

    /**
     * Creates the presenter lazily on first use, bound to this view, so presenter callbacks land
     * in the LoginView methods below.
     */
    private LoginPresenter getPresenter() {
        if (mPresenter == null) {
            mPresenter = new LoginPresenter(this);
        }
        return mPresenter;
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public void showLoading() {
        showProgress(false, null);
    }

    @Override
    public void hideLoading() {
        dismissProgress();
    }

    @Override
    public void showLoginSuccessView(int loginType, int sdkUserType, String msg, UserModel user) {
        hideLoading();
        user.setLoginType(loginType);
        mUserModel = user;
        mMainLogin.setVisibility(View.GONE);
        mMainTip.setVisibility(View.GONE);
        mMainDel.setVisibility(View.VISIBLE);
        updateView();
    }

    @Override
    public void showLoginFailedView(int code, int loginType, String msg) {
        DialogManager.getInstance().showDialog(this, msg, 0);
    }


    @Override
    public boolean isActivityFinishing() {
        return isFinishing();
    }

    @Override
    public void showChangeAccountDialog() {

    }

    @Override
    public void hideChangeAccountDialog() {

    }

    @Override
    public void setChangeAccountDialogText(String s) {

    }

    @Override
    public void guestBindAccount(int lastType, UserModel model) {
        hideLoading();
        this.lastType = lastType;
        showLoginSuccessView(lastType, 0, "", model);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Reapplies the SDK language after a configuration change.
        SdkManager.getInstance().setLanguage(this);
    }

    private void naverLogin() {
        // The target is stored right after the start call; the existing comment in onSuccess lists
        // the codes it must match.
        ThirdLoginHelper.startLogin(this, 39, mOnLoginListener);
        mThirdLoginTarget = 39;
    }

    private void fbLogin() {
        ThirdLoginHelper.startLogin(this, 36, mOnLoginListener);
        mThirdLoginTarget = 36;
    }

    private void googleLogin() {
        ThirdLoginHelper.startLogin(this, 37, mOnLoginListener);
        mThirdLoginTarget = 37;
    }

    private void appleLogin() {
        ThirdLoginHelper.startLogin(this, 38, mOnLoginListener);
        mThirdLoginTarget = 38;
    }

    private void guest() {
        // A guest login needs no credentials, only loginType 4, and calls the presenter with the
        // same flags that login uses.
        LoginInfo info = new LoginInfo();
        info.loginType = 4;
        getPresenter().loginByType(info, false, false, true);

    }

    private void login(LoginInfo info) {
        if (getPresenter() == null) return;
        getPresenter().loginByType(info, false, false, true);
    }

    private boolean isChinese() {
        return GameSdk.getInstance().getConfig().getLanguage().equals("zh");
    }

    /**
     * Chooses one of three states. If the account is not deleted and has roles, the list shows a
     * header plus one row per role: two roles give three items. If it is not deleted and has no
     * roles, a no-data status shows. If it is deleted, a deleting status shows.
     */
    private void updateView() {
        if (mUserModel == null) return;
        if (!mUserModel.isDeleted()) {
            if (!mUserModel.getRoles().isEmpty()) {
                List<AccountListModel> accountItemList = new ArrayList<>();
                // The first item is a section header holding the account name; each role row
                // carries the server name, the role name and the level as text.
                AccountListModel accountItem = new AccountListModel(AccountListAdapter.AccountItemType.ITEM_TYPE_SECTION, null, mUserModel.getAccount());
                accountItemList.add(accountItem);
                if (mUserModel.getRoles() != null && !mUserModel.getRoles().isEmpty()) {
                    accountItem.setShowLine(true);
                    for (UserModel.RolesDTO role : mUserModel.getRoles()) {
                        AccountListModel roleItem = new AccountListModel(AccountListAdapter.AccountItemType.ITEM_TYPE_ITEM, role.getServerName(), role.getRoleName(), String.valueOf(role.getLevel()));
                        accountItemList.add(roleItem);
                    }
                }
                mDelMainList.setAdapter(new AccountInfoAdapter(getActivity(), accountItemList));
                mDelMainList.setVisibility(View.VISIBLE);
                mDelStatusLayout.setVisibility(View.GONE);
            } else {
                mDelMainList.setVisibility(View.GONE);
                mDelStatusLayout.setVisibility(View.VISIBLE);
                mDelMainStatus.setText(ResourceUtils.getStringValue(this, "xmsdk_del_no_data"));
            }
            // A live account may log out or ask for deletion, but has nothing to undo.
            mDelMainLogout.setEnabled(true);
            mDelMainDel.setEnabled(true);
            mDelMainUnDel.setEnabled(false);
        } else {
            mDelMainList.setVisibility(View.GONE);
            mDelStatusLayout.setVisibility(View.VISIBLE);
            mDelMainStatus.setText(ResourceUtils.getStringValue(this, "xmsdk_del_deleteing"));
            mDelMainLogout.setEnabled(true);
            mDelMainDel.setEnabled(false);
            // Undelete is enabled only when the model is recoverable, which confirmDel sets after
            // a successful request.
            mDelMainUnDel.setEnabled(mUserModel.isRecoverable());
        }
    }
}
