/*
 * Runs the SDK's account screen. On creation it picks one path: show the history-account dialog,
 * run a first-run guest login against the tourist endpoint, try an auto-login through the
 * presenter, or build the login and bind pages. LoginPresenter performs the logins, and this
 * activity, acting as its LoginView, turns each result into a page change or an EventDispatcher
 * event followed by finish. Pages sit in mViewStack, one ViewSwitcher each, and their views are
 * added to and removed from mFlContent in step with the stack. Third-party logins start through
 * ThirdLoginHelper with the shared mOnLoginListener, which depends on mThirdLoginTarget and
 * isBindThird having been set by the method that started them.
 */
package com.sdk.game.sdk.ui.account;

import app.core.GameEventReporter;
import app.core.FirebaseHelper;
import app.core.GameSdk;
import app.core.PasswordLockManager;

import app.sdk.lifecycle.SdkManager;

import app.sdk.lifecycle.ViewItem;
import app.sdk.lifecycle.ViewSwitcher;

import model.StringPair;
import model.ValueFlag;

import app.sdk.util.DialogManager;
import app.sdk.util.DisplayUtils;
import app.sdk.util.ResourceUtils;
import app.sdk.util.SharedPrefsHelper;

import error.LoginError;

import callback2.LoginListener;

import model2.LoginResult;

import sdk.event.LanguageChangedEvent;

import sdk.locale.LocaleManager;

import sdk.account.adapter.AccountListAdapter;

import login.LoginPresenter;
import login.LoginView;

import userdata.UserInfo;

import thirdlogin.ThirdLoginHelper;

import user.FullUser;
import user.NameUser;
import user.SimpleUser;
import user.TokenUser;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.sdk.game.component.BaseActivity;
import com.sdk.game.event.EventDispatcher;
import com.sdk.game.network.ApiClient;
import com.sdk.game.network.ApiConfig;
import com.sdk.game.network.CommonResultBean;
import com.sdk.game.network.CommonResultListBean;
import com.sdk.game.network.ResultCallback;
import com.sdk.game.sdk.account.login.LoginInfo;
import com.sdk.game.sdk.model.AccountListModel;
import com.sdk.game.sdk.model.UserModel;
import com.sdk.game.sdk.open.constant.SDKEventKey;
import com.sdk.game.sdk.open.response.LoginResponse;
import com.sdk.game.sdk.ui.AccountListDialog;
import com.sdk.game.sdk.ui.CancellationAgreementActivity;
import com.sdk.game.sdk.ui.ChangeAccountDialog;
import com.sdk.game.sdk.ui.FloaterActivity;
import com.sdk.game.sdk.ui.PwdErrorDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Stack;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Closes itself in onCreate unless SdkManager is initialized. Reads the boolean intent extras
 * isSwitchAccount, bindGuest and isShowHistory, which fix the presenter's modes and the entry path
 * for the whole lifetime of the activity.
 */
public class AccountActivity extends BaseActivity implements LoginView {
    private static final String TAG = "AccountActivity";

    private FrameLayout mFlContent;

    /**
     * Type tags passed to ViewItem. Both the bind page and the account-login page are pushed with
     * VIEW_TYPE_REGISTER, so the tag alone does not tell those two apart.
     */
    private static final int VIEW_TYPE_LOGIN_NORMAL = 0;
    private static final int VIEW_TYPE_REGISTER = 1;

    /**
     * First holds the startup layout inflated in onCreate. initPage replaces it with the fragment
     * layout that contains flContent.
     */
    private ViewGroup mViewGroup;
    /**
     * Guard for initPage. Many paths call initPage, such as the add*View methods, init,
     * showLoginFailedView and the change-account dialog, but the layout and the page objects are
     * built only once.
     */
    private boolean mInitialized = false;

    /**
     * Each switcher holds exactly one page view at index 0. removeTopView and addLoginView rely on
     * that index to detach the view from mFlContent, so the stack and the container's children
     * must change together.
     */
    private Stack<ViewSwitcher> mViewStack = new Stack<>();

    /**
     * Created lazily by getPresenter and set to null in destructor. Any later getPresenter call
     * builds a new presenter instead of returning null.
     */
    private LoginPresenter mPresenter;
    private NormalLoginView mNormalLogin;
    private BindAccountView mBind;
    private AccountLoginView mBindXm;
    private ChangeAccountDialog mChangeAccountDialog;
    /**
     * Static, so it is shared by every instance. guestBindAccount sets it. onContinueGame and
     * showLoginSuccessView read it. finish, destructor and the bind page's onChangeAccount clear
     * it.
     */
    public static UserModel tempUser;
    // Third-party login target: 36 Facebook, 37 Google, 38 Apple, 39 Naver
    private int mThirdLoginTarget;
    /**
     * Passed as the isBind argument of login when a provider result arrives, then reset. Only the
     * bind-page buttons set it to true.
     */
    private boolean isBindThird;
    /**
     * Distinct from the local of the same name in onCreate. This field turns true only after the
     * first-run tourist login succeeds. checkBack then overwrites the saved user with an empty
     * UserModel, so backing out drops that guest.
     */
    private boolean isFirst;

    /**
     * One listener serves every provider. It branches on mThirdLoginTarget when the result comes
     * back, so that field must still name the provider that was started.
     */
    private final LoginListener mOnLoginListener = new LoginListener() {
        public void onStart() {
            Log.d(TAG, "third login onStart");
        }

        @Override
        public void onSuccess(LoginResult result) {
            SdkManager.getInstance().setLanguage(AccountActivity.this);
            LoginInfo info = new LoginInfo();
            // Each provider's user object is cast to its own user type. A target outside 36–39
            // leaves the LoginInfo exactly as constructed, yet it is still sent to login.
            if (mThirdLoginTarget == 36) {
                info.loginType = 5;
                info.password = ((TokenUser) result.getUser()).getUserId();
                info.userId = ((TokenUser) result.getUser()).getToken();
            } else if (mThirdLoginTarget == 37) {
                info.loginType = 7;
                info.userId = ((FullUser) result.getUser()).getIdToken();
                info.account = ((FullUser) result.getUser()).getEmail();
            } else if (mThirdLoginTarget == 38) {
                info.loginType = 6;
                info.userId = ((SimpleUser) result.getUser()).getSourceId();
            } else if (mThirdLoginTarget == 39) {
                info.loginType = 8;
                info.userId = ((NameUser) result.getUser()).getSourceName();
            }
            Log.d(TAG, "onSuccess_TOKEN: " + info.userId);
            // isBindThird is read before it is reset, so the bind flag applies to this one result
            // only. The next provider result is a plain login unless a bind button sets the flag
            // again.
            AccountActivity.this.login(info, AccountActivity.this.isBindThird);
            AccountActivity.this.isBindThird = false;
        }

        @Override
        public void onFailure(LoginError error) {
            // new Handler() binds to the current thread's looper. The error dialog appears 500 ms
            // after the failure while the log line below runs at once.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    DialogManager.getInstance().showDialog(AccountActivity.this, error.getMessage());
                }
            }, 500);
            Log.e(TAG, "third login error msg:" + error.getMessage());
        }

        @Override
        public void onCancel() {
            Log.d(TAG, "third login onCancel");
        }
    };

    /**
     * Kept so closeHistory can dismiss the dialog once a login succeeds or a guest reaches the
     * bind page.
     */
    private AccountListDialog accountListDialog = null;
    /**
     * isGuestLoginFinish and lastType are set together by guestBindAccount. onContinueGame uses
     * them once to complete that guest login, and the bind page's onChangeAccount resets them.
     */
    private boolean isGuestLoginFinish = false;
    private int lastType = -1;
    /**
     * When true, onCreate only loads the history list, and showLoginFailedView skips building the
     * pages.
     */
    private boolean isShowHistory;

    /**
     * Registers a lock listener with PasswordLockManager. When a lock starts, PwdErrorDialog is
     * shown; of its three callbacks only onCustomer acts, by opening the customer URL from the
     * init result. update, exit and continue do nothing here.
     */
    private void initPwdCountDown() {
        PasswordLockManager.getInstance().setListener(new PasswordLockManager.LockListener() {
            public void update(int time) {
            }

            @Override
            public void start(int time) {
                // A dialog needs a window from a running activity, so the dialog is skipped when
                // the activity is gone or finishing.
                if (getActivity() != null && !getActivity().isFinishing()) {
                    PwdErrorDialog.create(getActivity(), new PwdErrorDialog.PwdErrorListener() {
                        @Override
                        public void onCustomer() {
                            SdkManager.getInstance().openCustomer(AccountActivity.this, GameSdk.getInstance().getInitResult().getCustomerUrl());
                        }

                        @Override
                        public void onExit() {

                        }

                        @Override
                        public void onContinue() {

                        }
                    }).show();
                }
            }
        });
    }

    /**
     * Steps run in this order: the startup layout is shown and the window sized, the presenter
     * receives its switch-account and silent flags, then exactly one of three entry paths runs:
     * history, first-run tourist login, or init.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Returning right after finish means no layout or presenter is created for an
        // uninitialized SDK. destructor still runs on destroy and calls getPresenter.
        if (!SdkManager.isInitialized()) {
            finish();
            return;
        }
        boolean isSwitchAccount = getIntent().getBooleanExtra("isSwitchAccount", false);
        boolean bindGuest = getIntent().getBooleanExtra("bindGuest", false);
        isShowHistory = getIntent().getBooleanExtra("isShowHistory", false);
        setContentView(mViewGroup = (ViewGroup) LayoutInflater.from(AccountActivity.this)
                .inflate(ResourceUtils.getLayoutId(AccountActivity.this, "xmsdk_activity_login"), null));
        initView(getResources().getConfiguration());
        // The dim is cleared while loading or auto-login runs. initPage adds it back once real
        // pages are shown.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getPresenter().setSwitchAccount(isSwitchAccount);
        getPresenter().setSilentMode(bindGuest);
        // History mode skips the first-run check and init. init runs only later, if an account is
        // picked in the dialog.
        if (isShowHistory) {
            getHistorys();
            return;
        }
        // The "first" preference defaults to true, so a fresh install takes this branch once. It
        // is written false before any request is sent, so a failed tourist login is not tried
        // again on the next open.
        boolean isFirst = (Boolean) SharedPrefsHelper.get(this, "first", Boolean.TRUE);
        if (isFirst) {
            SharedPrefsHelper.put(this, "first", Boolean.FALSE);
            // A user that is already logged in skips the tourist request and goes through the
            // normal init path.
            if (GameSdk.getInstance().getUser().isLogined()) {
                init();
            } else {
                Log.d(TAG, "FIRST_AUTO_LOGIN");
                // hideLoading is called by the onError branch here, or by guestBindAccount on
                // success.
                showLoading();
                HashMap<String, Object> params = new HashMap<>();
                params.put("app_id", GameSdk.getInstance().getConfig().getAppId());
                params.put("aid", GameSdk.getInstance().resolveDeviceId());
                params.put("device_id", GameSdk.getInstance().getDeviceId());

                // A failure falls back to init. Success goes straight to the bind page through
                // guestBindAccount, without calling init, so initPwdCountDown and tryAutoLogin do
                // not run on that path.
                ApiClient.post(ApiConfig.touristPath, params, new ResultCallback<CommonResultBean<UserModel>>() {
                    @Override
                    public void onError(int errorCode, String msg) {
                        hideLoading();
                        init();
                    }

                    @Override
                    public void onSuccess(CommonResultBean<UserModel> result) {
                        AccountActivity.this.isFirst = true;
                        UserModel userModel = result.getBody();
                        // Type 4 is the same login type guest() sends. It is set before saving, so
                        // the stored user carries it.
                        userModel.setLoginType(4);
                        GameSdk.getInstance().saveUser(userModel);
                        guestBindAccount(4, result.getBody());
                    }
                });
            }
        } else {
            init();
        }
    }

    /**
     * In silent (bindGuest) mode the page is built and the change-account button is hidden,
     * because the flag passed is the negation of a true value. Outside silent mode, a successful
     * tryAutoLogin start leaves the page unbuilt.
     */
    private void init() {
        initPwdCountDown();
        if (getPresenter().isSilentMode()) {
            initPage();
            mBind.setChangeAccountVisible(!getPresenter().isSilentMode());
        } else {
            // This branch is reached from the history dialog's onAccountClick. There, auto-login
            // is skipped so the chosen account can be typed into the login page.
            if (isShowHistory) {
                initPage();
                return;
            }
            // When this returns true no page is built here. showLoginFailedView, or the
            // change-account dialog's non-guest branch, builds it later if either is reached.
            if (getPresenter().tryAutoLogin()) {
                return;
            }
            initPage();
        }
    }

    @Override
    protected void onDestroy() {
        // Requests are cancelled and dialogs dismissed before the base class tears the activity
        // down.
        destructor();
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded, whatever the request code, so a provider flow that returns
        // through an activity result can reach mOnLoginListener.
        ThirdLoginHelper.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Dismisses a showing change-account dialog, clears the shared tempUser and SdkManager's login
     * guard, and cancels the presenter's requests. getPresenter never returns null, so the
     * presenter branch always runs, even if no presenter existed yet.
     */
    private void destructor() {
        if (mChangeAccountDialog != null && mChangeAccountDialog.isShowing()) {
            mChangeAccountDialog.dismiss();
        }
        AccountActivity.tempUser = null;
        Log.d(TAG, "#* II: activity finished");
        SdkManager.getInstance().clearLoginGuard();
        if (getPresenter() != null) {
            getPresenter().cancelAllRequests();
            mPresenter = null;
        }
    }

    private void dismissChangeAccountDialog() {
        hideChangeAccountDialog();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        SdkManager.getInstance().setLanguage(this);
    }

    /**
     * Sizes the window. In landscape it is 590 dp wide. In portrait it takes the smaller of 590 dp
     * and the screen width minus 6%. Example: a 1080 px wide screen where 590 dp is 1770 px gives
     * padding (int)64.8 = 64 and a width of min(1016, 1770) = 1016. Other orientation values leave
     * the window untouched.
     */
    private void initView(Configuration newConfig) {
        int screenWidth = DisplayUtils.getScreenWidth(this);
        int targetWidthPx = DisplayUtils.dpToPx(this, 590);
        int paddingPx = (int) (screenWidth * 0.06f);

        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            WindowManager.LayoutParams params = getWindow().getAttributes();
            // Fallback for a window with no attributes. The new params still get the width and
            // height set just below.
            if (params == null) {
                params = new WindowManager.LayoutParams(targetWidthPx,
                        WindowManager.LayoutParams.WRAP_CONTENT);
            }
            params.width = targetWidthPx;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            getWindow().setAttributes(params);
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            WindowManager.LayoutParams params = getWindow().getAttributes();
            int finalWidth = Math.min(screenWidth - paddingPx, targetWidthPx);
            if (params == null) {
                params = new WindowManager.LayoutParams(finalWidth,
                        WindowManager.LayoutParams.WRAP_CONTENT);
            } else {
                params.width = finalWidth;
                params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            }
            getWindow().setAttributes(params);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registration is paired with onStop, so the subscriber is never registered twice, which
        // EventBus rejects. Language changes while the activity is stopped are not delivered.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs on the main thread. Each page object stays null until initPage runs, so each refresh is
     * guarded.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(LanguageChangedEvent event) {
        if (mNormalLogin != null) {
            mNormalLogin.updateTexts();
        }
        if (mBind != null) {
            mBind.onShow();
        }
        if (mBindXm != null) {
            mBindXm.refreshProtocolText();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Replaces the startup layout with the fragment layout, creates the three page objects and
     * their listeners, then shows the bind page for a guest user or the login page otherwise.
     */
    private void initPage() {
        if (mInitialized) return;
        mInitialized = true;
        // Restores the dim that onCreate cleared.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        mViewGroup = (ViewGroup) LayoutInflater.from(this).
                inflate(ResourceUtils.getLayoutId(this, "xmsdk_fragment_login"), null);

        setContentView(mViewGroup);
        mFlContent = mViewGroup.findViewById(ResourceUtils.getViewId(this, "flContent"));
        Configuration configuration = getResources().getConfiguration();
        // In portrait the content frame is stretched to full width. Landscape keeps the frame's
        // params from the layout.
        if (configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            mFlContent.setLayoutParams(layoutParams);
        }
        // All three page objects must exist before any add*View call, because those call getView
        // and the other page methods on them.
        mNormalLogin = new NormalLoginView(this);
        mBind = new BindAccountView(this);
        mBindXm = new AccountLoginView(this);
        mNormalLogin.setListener(new NormalLoginView.LoginListener() {
            public void onChangeLanguage(String language) {
                LocaleManager.applyLanguage(AccountActivity.this, language, true);
            }

            @Override
            public void onLogin(LoginInfo loginInfo) {
                AccountActivity.this.login(loginInfo, false);
            }

            public void onForgetPwdClick() {
                AccountActivity.this.addForgetView();
            }

            @Override
            public void onGuestClick() {
                AccountActivity.this.guest();
            }

            @Override
            public void onRegister(UserInfo userInfo) {
                AccountActivity.this.register(userInfo);
            }

            @Override
            public void onFacebookLoginClick() {
                // The Facebook button does nothing unless the init result enables Facebook login.
                // The same check guards the bind page and the history dialog.
                if (!GameSdk.getInstance().getInitResult().hasLoginFacebook()) {
                    return;
                }
                AccountActivity.this.fbLogin();
            }

            @Override
            public void onGoogleLoginClick() {
                AccountActivity.this.googleLogin();
            }

            @Override
            public void onAppleLoginClick() {
                AccountActivity.this.appleLogin();
            }

            @Override
            public void onNaverLoginClick() {
                AccountActivity.this.naverLogin();
            }


            @Override
            public void onTermsClick() {
                FloaterActivity.startActivity(AccountActivity.this,
                        GameSdk.getInstance().getInitResult().getTermUrl(),
                        ResourceUtils.getStringValue(AccountActivity.this, "xmsdk_login_protocol_2")
                );
            }

            @Override
            public void onDelete() {
                String deleteDataUrl = GameSdk.getInstance().getInitResult().getAccountRemovalUrl();
                CancellationAgreementActivity.startActivity(AccountActivity.this, deleteDataUrl);
            }

            @Override
            public void onProtocolClick() {
                FloaterActivity.startActivity(AccountActivity.this, GameSdk.getInstance().getInitResult().getProtocolUrl(),
                        ResourceUtils.getStringValue(AccountActivity.this, "xmsdk_login_protocol_4"));
            }
        });


        mBindXm.setListener(new AccountLoginView.AccountLoginListener() {
            public void onChangeLanguage(String language) {
                LocaleManager.applyLanguage(AccountActivity.this, language, true);
            }

            @Override
            public void onBindClick(LoginInfo loginInfo) {
                // The form's account and token are wrapped in a ValueFlag and sent through
                // loginWithAccount, not through login and loginByType.
                ValueFlag user = new ValueFlag(loginInfo.account, loginInfo.token, false);
                getPresenter().loginWithAccount(user);
            }

            @Override
            public void onClose() {
                // Pops this page, and removeTopView makes the page underneath, normally the bind
                // page, visible again.
                removeTopView();
            }

            @Override
            public void onTermsClick() {
                FloaterActivity.startActivity(AccountActivity.this,
                        GameSdk.getInstance().getInitResult().getTermUrl(),
                        ResourceUtils.getStringValue(AccountActivity.this, "xmsdk_login_protocol_2")
                );
            }

            @Override
            public void onProtocolClick() {
                FloaterActivity.startActivity(AccountActivity.this, GameSdk.getInstance().getInitResult().getProtocolUrl(),
                        ResourceUtils.getStringValue(AccountActivity.this, "xmsdk_login_protocol_4"));
            }
        });

        mBind.setListener(new BindAccountView.BindAccountListener() {
            public void onChangeLanguage(String language) {
                LocaleManager.applyLanguage(AccountActivity.this, language, true);
            }

            // There are three cases. After a guest login that ended on this page, the stored
            // lastType and tempUser complete the success flow with code 0. Otherwise, outside
            // silent mode, the presenter logs in with the cached token and binds. In silent mode
            // the bind is cancelled and the activity closes.
            @Override
            public void onContinueGame() {
                if (AccountActivity.this.isGuestLoginFinish) {
                    // The flag is cleared before use, so a second tap falls through to the
                    // presenter branches instead of completing the same guest again.
                    AccountActivity.this.isGuestLoginFinish = false;
                    AccountActivity.this.showLoginSuccessView(AccountActivity.this.lastType, 0, "", AccountActivity.tempUser);
                    return;
                }
                if (!getPresenter().isSilentMode()) {
                    getPresenter().loginWithCachedTokenAndBind();
                } else {
                    EventDispatcher.getInstance().dispatch(SDKEventKey.ON_GUEST_BIND_CANCEL);
                    finish();
                }
            }

            @Override
            public void onChangeAccount() {
                // Drops the pending guest so onContinueGame no longer completes it, and
                // showLoginSuccessView will report retention for the next login. Then the login
                // page replaces this one.
                AccountActivity.this.isGuestLoginFinish = false;
                AccountActivity.tempUser = null;
                AccountActivity.this.lastType = -1;
                AccountActivity.this.addLoginView();
            }

            @Override
            public void onBindAccount() {
                AccountActivity.this.addBindXmView();
            }

            // Bind buttons set isBindThird to true, so the provider's result is sent to login as a
            // bind rather than a fresh login.
            @Override
            public void onBindApple() {
                ThirdLoginHelper.startLogin(AccountActivity.this, 38, mOnLoginListener);
                AccountActivity.this.mThirdLoginTarget = 38;
                AccountActivity.this.isBindThird = true;
            }

            @Override
            public void onBindFacebook() {
                if (!GameSdk.getInstance().getInitResult().hasLoginFacebook()) {
                    return;
                }
                ThirdLoginHelper.startLogin(AccountActivity.this, 36, mOnLoginListener);
                AccountActivity.this.mThirdLoginTarget = 36;
                AccountActivity.this.isBindThird = true;
            }

            @Override
            public void onBindGoogle() {
                ThirdLoginHelper.startLogin(AccountActivity.this, 37, mOnLoginListener);
                AccountActivity.this.mThirdLoginTarget = 37;
                AccountActivity.this.isBindThird = true;
            }

            public void onClose() {
            }
        });

        // The first page is chosen from the user saved in GameSdk.
        if (isGuest()) {
            addBindView();
        } else {
            addLoginView();
        }
    }

    /**
     * The four start methods differ only in the target number. Each clears isBindThird, so the
     * provider result is sent as a plain login.
     */
    private void naverLogin() {
        ThirdLoginHelper.startLogin(this, 39, mOnLoginListener);
        this.mThirdLoginTarget = 39;
        this.isBindThird = false;
    }

    private void appleLogin() {
        ThirdLoginHelper.startLogin(this, 38, mOnLoginListener);
        this.mThirdLoginTarget = 38;
        this.isBindThird = false;
    }

    private void googleLogin() {
        ThirdLoginHelper.startLogin(this, 37, mOnLoginListener);
        this.mThirdLoginTarget = 37;
        this.isBindThird = false;
    }

    private void fbLogin() {
        ThirdLoginHelper.startLogin(this, 36, mOnLoginListener);
        this.mThirdLoginTarget = 36;
        this.isBindThird = false;
    }

    private void addForgetView() {
    }

    /**
     * Replaces the top page with the bind page. removeTopView pops and detaches the current page,
     * any page left below is hidden, and the bind view is pushed and attached.
     */
    private void addBindView() {
        initPage();
        removeTopView();
        final View view = mBind.getView();
        mBind.onHide();
        if (!mViewStack.empty()) {
            mViewStack.peek().setAllVisibility(View.GONE);
        }

        ViewItem item = new ViewItem(view, VIEW_TYPE_REGISTER);
        ViewSwitcher switcher = new ViewSwitcher();
        switcher.addItem(item);
        mViewStack.push(switcher);
        switcher.setAllVisibility(View.VISIBLE);

        // The view is attached only after any earlier copy of it has been detached. A View may
        // have only one parent, and adding one that is still attached throws.
        mFlContent.addView(view);
    }

    /**
     * Unlike addBindView, this stacks on top of the current page without removing it. It only
     * hides that page, so onClose can pop back to it.
     */
    private void addBindXmView() {
        initPage();

        View view = mBindXm.getView();
        // Inputs are cleared every time the page is shown, so earlier entries do not carry over.
        mBindXm.clearInputs();

        if (!mViewStack.empty()) {
            mViewStack.peek().setAllVisibility(View.GONE);
        }

        ViewItem item = new ViewItem(view, VIEW_TYPE_REGISTER);
        ViewSwitcher switcher = new ViewSwitcher();
        switcher.addItem(item);
        mViewStack.push(switcher);
        switcher.setAllVisibility(View.VISIBLE);

        mFlContent.addView(view);
    }

    /**
     * Removes up to two pages. removeTopView pops the top page, then the next one is popped as
     * well. From a stack of one or two pages, for example bind plus account login, the login page
     * ends up alone.
     */
    private void addLoginView() {
        initPage();

        removeTopView();
        View view = mNormalLogin.getView();
        mNormalLogin.release();
        if (!mViewStack.empty()) {
            ViewSwitcher switcher = mViewStack.pop();
            switcher.setAllVisibility(View.GONE);
            mFlContent.removeView(switcher.getItemView(0));
        }

        ViewItem item = new ViewItem(view, VIEW_TYPE_LOGIN_NORMAL);
        ViewSwitcher switcher = new ViewSwitcher();
        switcher.addItem(item);
        mViewStack.push(switcher);
        switcher.setAllVisibility(View.VISIBLE);

        mFlContent.addView(view);
    }

    /**
     * Pops and detaches the top page, then makes the current item of the page below visible.
     * Returns false only for an empty stack or a null entry.
     */
    private boolean removeTopView() {
        if (mViewStack.size() == 0) {
            return false;
        }
        ViewSwitcher popSwitcher = mViewStack.pop();
        if (popSwitcher != null) {
            popSwitcher.setAllVisibility(View.GONE);
            mFlContent.removeView(popSwitcher.getItemView(0));
        } else {
            return false;
        }
        if (!mViewStack.empty()) {
            ViewSwitcher switcher = mViewStack.peek();
            if (switcher != null) {
                switcher.setItemVisibility(switcher.getCurrentIndex(), View.VISIBLE);
            }
        }
        return true;
    }

    private boolean isGuest() {
        return GameSdk.getInstance().getUser().isGuest();
    }

    /**
     * Guest login sends type 4 through loginByType with isBind false. The success or failure comes
     * back through the view methods.
     */
    private void guest() {
        LoginInfo loginInfo = new LoginInfo();
        loginInfo.loginType = 4;
        getPresenter().loginByType(loginInfo, false, false, false);
    }

    /**
     * The form's userId and token are sent to the presenter as a StringPair.
     */
    private void register(UserInfo userInfo) {
        if (getPresenter() == null)
            return;
        StringPair data = new StringPair(userInfo.userId, userInfo.token);
        getPresenter().registerWithAccount(data);
    }

    private void login(LoginInfo loginInfo, boolean isBind) {
        if (getPresenter() == null)
            return;
        getPresenter().loginByType(loginInfo, isBind, false, false);
    }

    /**
     * Lazy creation means this never returns null, including after destructor has set mPresenter
     * to null.
     */
    private LoginPresenter getPresenter() {
        if (mPresenter == null) {
            mPresenter = new LoginPresenter(this);
        }
        return mPresenter;
    }

    /**
     * Each call builds a new dialog and stores it in mChangeAccountDialog, which the listener and
     * the hide and set-text methods use.
     */
    @Override
    public void showChangeAccountDialog() {
        ChangeAccountDialog.ChangeAccountListener listener = new ChangeAccountDialog.ChangeAccountListener() {
            @Override
            public void onContinue() {
                // In switch-account mode this sends event 10006 with TRUE and closes. Otherwise it
                // only dismisses the dialog and resets the presenter's retry count, so the
                // activity stays open.
                if (getPresenter().isSwitchAccount()) {
                    EventDispatcher.getInstance().dispatch(10006, Boolean.TRUE, "");
                    mChangeAccountDialog.dismiss();
                    finish();
                } else {
                    mChangeAccountDialog.dismiss();
                    getPresenter().resetRetryCount();
                }
            }

            // checkBack always finishes, sending the event that matches the current mode.
            @Override
            public void onCancel() {
                mChangeAccountDialog.dismiss();
                getPresenter().cancelAllRequests();
                checkBack();
            }

            // A non-guest gets the pages built, which does nothing if they already exist. A guest
            // is logged in again with the cached token.
            @Override
            public void onChangeAccount() {
                if (!isGuest()) {
                    getPresenter().cancelAllRequests();
                    mChangeAccountDialog.dismiss();
                    initPage();
                } else {
                    getPresenter().cancelAllRequests();
                    mChangeAccountDialog.dismiss();
                    getPresenter().loginWithCachedToken();
                }
            }
        };
        mChangeAccountDialog = new ChangeAccountDialog(this, ResourceUtils.getStyleId(this, "xmsdk_activity_login_style"), listener);
        mChangeAccountDialog.show();
    }

    @Override
    public void hideChangeAccountDialog() {
        if (mChangeAccountDialog != null) {
            mChangeAccountDialog.dismiss();
        }
    }

    @Override
    public void setChangeAccountDialogText(String text) {
        // Has no effect until showChangeAccountDialog has created a dialog.
        if (mChangeAccountDialog != null) {
            mChangeAccountDialog.setUserName(text);
        }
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
    public Activity getActivity() {
        return this;
    }

    @Override
    public boolean isActivityFinishing() {
        return isFinishing();
    }

    @Override
    public void onBackPressed() {
        checkBack();
        super.onBackPressed();
    }

    /**
     * BACK is consumed here after checkBack, so for this key the default back handling and
     * onBackPressed do not run.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            checkBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Every branch finishes the activity. Switch-account mode sends 10006 with TRUE, silent mode
     * sends the guest-bind cancel event, and any other mode sends 10006 with FALSE.
     */
    private void checkBack() {
        if (isFirst) {
            GameSdk.getInstance().saveUser(new UserModel());
        }
        if (getPresenter().isSwitchAccount()) {
            EventDispatcher.getInstance().dispatch(10006, Boolean.TRUE, "");
            finish();
        } else {
            if (getPresenter().isSilentMode()) {
                EventDispatcher.getInstance().dispatch(SDKEventKey.ON_GUEST_BIND_CANCEL);
                finish();
            } else {
                EventDispatcher.getInstance().dispatch(10006, Boolean.FALSE, "");
                finish();
            }
        }
    }

    @Override
    public void showLoginFailedView(int loginType, int errCode, String errMsg) {
        // Shows errMsg and overwrites the saved user with an empty UserModel. The pages are built
        // unless the activity is in history mode. For login type 1 the password field is cleared.
        dismissChangeAccountDialog();
        DialogManager.getInstance().showDialog(this, errMsg, 0);
        GameSdk.getInstance().saveUser(new UserModel());
        if (!isShowHistory) {
            initPage();
        }
        if (loginType == 1)
            mNormalLogin.clearPassword();
    }

    /**
     * Steps run in this order: dialogs and loading close, the user is saved with its login type
     * and marked logged in, analytics are reported, then one completion event is dispatched and
     * the activity finishes.
     */
    @Override
    public void showLoginSuccessView(int loginType, int code, String msg, UserModel userModel) {
        dismissChangeAccountDialog();
        hideLoading();
        closeHistory();
        LoginResponse response = new LoginResponse();
        response.setToken(userModel.getToken());
        response.setTime(System.currentTimeMillis());
        userModel.setLoginType(loginType);
        GameSdk.getInstance().saveUser(userModel);
        SdkManager.getInstance().setLoggedIn(true);
        GameEventReporter.getInstance().reportLogin(this, userModel);
        FirebaseHelper.getInstance().uploadFirebaseToken();
        // Registration is reported for new accounts except guest logins of type 4.
        // guestBindAccount reports those itself.
        if (userModel.isRegister() && loginType != 4)
            GameEventReporter.getInstance().reportRegister(this, GameSdk.getInstance().getUser().getAccount());
        // Retention is skipped when a guest is pending in tempUser. guestBindAccount already
        // reported it for that user, so a continue from the bind page does not report it twice.
        if (tempUser == null) {
            GameEventReporter.getInstance().reportRetention(this, userModel.getRetainDay(), null);
        }
        if (getPresenter().isSilentMode()) {
            EventDispatcher.getInstance().dispatch(SDKEventKey.ON_GUEST_BIND_SUCCESS);
            finish();
        } else {
            getPresenter().isDialogShown();
            // Sends 10004 with the switch-account flag, the message and a LoginResponse that holds
            // the token and the current time in milliseconds.
            EventDispatcher.getInstance().dispatch(10004, getPresenter().isSwitchAccount(), msg, response);
            finish();
        }
    }

    /**
     * Does not finish. It keeps the guest in tempUser and lastType, shows the bind page with the
     * guest's name, and reports registration and retention at once. The success flow runs later
     * from onContinueGame.
     */
    @Override
    public void guestBindAccount(int loginType, final UserModel userModel) {
        if (userModel != null && userModel.isRegister()) {
            GameEventReporter.getInstance().reportRegister(this, GameSdk.getInstance().getUser().getAccount());
        }
        hideLoading();
        closeHistory();
        this.lastType = loginType;
        this.isGuestLoginFinish = true;
        tempUser = userModel;
        addBindView();
        mBind.setUserName(tempUser.getDisplayName());
        GameEventReporter.getInstance().reportRetention(this, tempUser.getRetainDay(), null);
    }

    /**
     * Clears the static tempUser on every finish path, so a later instance never sees a leftover
     * guest.
     */
    @Override
    public void finish() {
        tempUser = null;
        super.finish();
    }

    /**
     * Sends the same app and device parameters as the tourist request. Success and error both end
     * in showHistory, the error case with an empty list.
     */
    private void getHistorys() {
        showLoading();
        HashMap<String, Object> params = new HashMap<>();
        params.put("app_id", GameSdk.getInstance().getConfig().getAppId());
        params.put("aid", GameSdk.getInstance().resolveDeviceId());
        params.put("device_id", GameSdk.getInstance().getDeviceId());

        ApiClient.post(ApiConfig.historyAccountsPath, params, new ResultCallback<CommonResultListBean<AccountListModel>>() {

            @Override
            public void onSuccess(CommonResultListBean<AccountListModel> result) {
                List<AccountListModel> list = new ArrayList<>();
                // A non-empty history also marks the first run as done, so a later normal open
                // skips the tourist login.
                if (!result.getBody().isEmpty()) {
                    SharedPrefsHelper.put(AccountActivity.this, "first", Boolean.FALSE);
                    for (AccountListModel accountListModel : result.getBody()) {
                        // Flattens the history: each account becomes a section row followed by one
                        // item row per role, and a section shows its line only when it has roles.
                        // Example: two accounts with 2 and 0 roles give 4 rows: section, item,
                        // item, section.
                        AccountListModel model = new AccountListModel(AccountListAdapter.AccountItemType.ITEM_TYPE_SECTION, getAccountType(accountListModel.getAccount_type()), accountListModel.getAccount());
                        model.setShowLine(!accountListModel.getRoles().isEmpty());
                        list.add(model);
                        for (AccountListModel.AccountListSubModel subModel : accountListModel.getRoles()) {
                            AccountListModel model1 = new AccountListModel(AccountListAdapter.AccountItemType.ITEM_TYPE_ITEM, subModel.getServer_name(), subModel.getRole_name(), subModel.getLevel());
                            list.add(model1);
                        }
                    }
                }
                hideLoading();
                showHistory(list);
            }

            @Override
            public void onError(int errorCode, String msg) {
                hideLoading();
                showHistory(new ArrayList<>());
            }
        });
    }

    /**
     * Maps server account_type codes to adapter login types. Code 9 and any unknown code give
     * Guest, so 7 → Guest while 4 → Google. The map is rebuilt on every call.
     */
    private AccountListAdapter.LoginType getAccountType(int type) {
        Map<Integer, AccountListAdapter.LoginType> maps = new HashMap<Integer, AccountListAdapter.LoginType>() {
            {
                put(9, AccountListAdapter.LoginType.Guest);
                put(1, AccountListAdapter.LoginType.Account);
                put(2, AccountListAdapter.LoginType.Facebook);
                put(3, AccountListAdapter.LoginType.Apple);
                put(4, AccountListAdapter.LoginType.Google);
                put(5, AccountListAdapter.LoginType.Naver);
            }
        };
        if (maps.containsKey(type)) {
            return maps.get(type);
        }
        return AccountListAdapter.LoginType.Guest;
    }

    private void closeHistory() {
        if (accountListDialog != null && accountListDialog.isShowing()) {
            accountListDialog.dismiss();
        }
    }

    /**
     * Each call creates a new dialog and overwrites accountListDialog, so closeHistory only
     * reaches the latest one.
     */
    private void showHistory(List<AccountListModel> list) {
        accountListDialog = AccountListDialog.create(this, list, new AccountListDialog.AccountListListener() {
            @Override
            public void onGuestClick() {
                AccountActivity.this.guest();
            }

            // Closes the dialog and runs init, which in history mode builds the pages and
            // registers the lock listener. addLoginView then replaces whichever first page
            // initPage showed with the login page, and the chosen account is prefilled.
            @Override
            public void onAccountClick(String account) {
                AccountActivity.this.closeHistory();
                AccountActivity.this.init();
                addLoginView();
                AccountActivity.this.mNormalLogin.fillAccount(account);
            }

            @Override
            public void onFacebookClick() {
                if (!GameSdk.getInstance().getInitResult().hasLoginFacebook()) {
                    return;
                }
                AccountActivity.this.fbLogin();
            }

            @Override
            public void onGoogleClick() {
                AccountActivity.this.googleLogin();
            }

            @Override
            public void onAppleClick() {
                AccountActivity.this.appleLogin();
            }

            @Override
            public void onNaverClick() {
                AccountActivity.this.naverLogin();
            }

            // Sends the historical-account cancel event with FALSE and a null payload, then closes
            // without any login.
            @Override
            public void onClose() {
                EventDispatcher.getInstance().dispatch(SDKEventKey.ON_HISTORICAL_ACCOUNT_CANCEL, Boolean.FALSE, null);
                finish();
            }
        });
        accountListDialog.show();
    }
}
