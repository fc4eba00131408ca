/*
 * Drives the SDK's sign-in screen. Each request method builds a form map of app id, device ids and
 * push token plus fields for its own method, posts it through ApiClient, and reports the result to
 * the LoginView as a failure, a success or a guest-bind request, tagged with a numeric login type.
 * loginByType maps type codes 1 and 3–8 to password, token, guest, Facebook, Apple, Google and
 * Naver requests, and each kind keeps its own Call field so that a new request cancels the earlier
 * one of the same kind. Auto-login shows a change-account dialog and runs a background ticker that
 * posts messages to a main-thread handler; after five ticks the handler starts a token login.
 * Successes for bind, Google, Facebook and Apple merge server fields into the shared GameSdk user,
 * and use AccountActivity.tempUser's token instead when it is set.
 */
package login;

import app.core.GameSdk;

import app.core.PasswordLockManager;

import app.sdk.util.DialogManager;
import app.sdk.util.ResourceUtils;

import model.FlagEntry;
import model.NameFlag;
import model.NamedFlag;
import model.NamedValueFlag;
import model.StringPair;
import model.SwappedValueFlag;
import model.ValueFlag;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.sdk.game.network.ApiClient;
import com.sdk.game.network.ApiConfig;
import com.sdk.game.network.CommonResultBean;
import com.sdk.game.network.ResultCallback;
import com.sdk.game.sdk.account.login.LoginInfo;
import com.sdk.game.sdk.model.UserModel;
import com.sdk.game.sdk.ui.account.AccountActivity;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.Call;

/**
 * 登录Presenter - 管理登录业务逻辑
 */
public class LoginPresenter {

    /** Log 标签 */
    private static final String TAG = "LoginPresenter";

    // ======================== 内部实现类 ========================

    /**
     * Handler 内部类
     */
    private static class LoginHandler extends Handler {

        /**
         * Weak reference, so pending countdown messages do not keep the presenter and its view
         * reachable after the screen is gone.
         */
        private WeakReference<LoginPresenter> presenterRef=null;

        /**
         * Handler's no-argument constructor binds to the calling thread's Looper. Because the
         * presenter creates this in a field initializer, the presenter must be constructed on a
         * Looper thread such as the main thread, or Handler throws.
         */
        public LoginHandler(LoginPresenter presenter) {
            presenterRef = new WeakReference<>(presenter);
        }
        @Override
        public void handleMessage(Message msg) {

            // A null referent means the presenter was collected, and the message is silently
            // dropped.
            LoginPresenter presenter = presenterRef.get();
            if(presenter != null) {
                // Ticks and the delayed login are discarded while the activity is finishing, so no
                // dialog or request starts on a dying screen; only a warning with the message code
                // is logged.
                if (!presenter.view.isActivityFinishing()) {
                    presenter.dispatchMessage(msg);
                } else {
                    Log.w(TAG, "# WW: finishing is true " + msg.what);
                }
            }
        }
    };

    /** 视图接口 */
    private LoginView view;

    /** 重试计数 */
    private AtomicInteger retryCount = new AtomicInteger(0);

    /** 停止标志 */
    private AtomicBoolean stopped = new AtomicBoolean(false);

    /** 切换账号标志 */
    private boolean switchAccount = false;

    /** 对话框显示标志 */
    private boolean dialogShown = false;

    /** 静默模式标志 */
    private boolean silentMode = false;

    /** 主线程 Handler */
    private LoginHandler handler = new LoginHandler(this);

    /** 各登录请求的网络调用 */
    Call loginCall;
    Call accountCall;
    Call passwordCall;
    Call tokenCall;
    Call googleCall;
    Call naverCall;
    Call appleCall;
    Call guestCall;
    Call facebookCall;

    // ======================== 构造器 ========================

    public LoginPresenter(LoginView view) {
        // The view receives every loading, dialog and result callback, so it must stay valid for
        // as long as requests or countdown messages can still arrive.
        this.view = view;
    }

    // ======================== 公开 API ========================

    /**
     * 尝试自动登录
     *
     * @return 是否已开始自动登录
     */
    public boolean tryAutoLogin() {

        // Auto-login is refused before the cached user is read when AutoLoginManager has it
        // disabled. The false result tells the caller that no dialog or countdown was started.
        if (!isAutoLoginAllowed()) {
            Log.d(TAG, "#* II: disallow auto login");
            return false;
        }

        // 1. 判断是否已登录过
        UserModel user = getCurrentUser();
        // A user who never logged in has nothing to resume, so no dialog is shown.
        if (!user.isLogined()) {
            return false;
        }

        // 2. 判断是否有有效 Token
        if (TextUtils.isEmpty(user.getToken())) {
            // The countdown ends in a token login (type 3), so an empty token would make that
            // request pointless; it is rejected here with a warning.
            Log.w(TAG, "# WW: Token is empty!");
            return false;
        }

        // 3. 显示切换账号对话框并开始重试
        startChangeAccountRetry(user);
        // True means the dialog is up. The outcome arrives later through the view callbacks, or
        // never if cancelAllRequests runs first.
        return true;
    }

    /**
     * 使用缓存 Token 登录
     */
    public void loginWithCachedToken() {

        UserModel user = getCurrentUser();
        // With no cached user, failure is reported as type 3 with code -3 and no request is made.
        if (user == null) {
            view.hideLoading();
            view.showLoginFailedView(3, -3, "login fail");
            return;
        }

        LoginInfo info = new LoginInfo();
        // The cached token goes in userId because the type-3 branch of loginByType reads
        // info.userId into the FlagEntry that loginWithToken sends as "token".
        info.userId = user.getToken();
        info.loginType = 3;

        // With ignoreGuest false, a guest account returned by the token check goes to
        // guestBindAccount.
        loginByType(info, false, false, false);
    }

    /**
     * 使用缓存 Token 登录，游客账号不进入绑定流程
     */
    public void loginWithCachedTokenAndBind() {

        // Same guard and failure code as loginWithCachedToken; the only difference is the
        // ignoreGuest argument passed below.
        UserModel user = getCurrentUser();
        if (user == null) {
            view.hideLoading();
            view.showLoginFailedView(3, -3, "login fail");
            return;
        }

        LoginInfo info = new LoginInfo();
        info.userId = user.getToken();
        info.loginType = 3;

        // With ignoreGuest true, a guest account returned by the token check goes straight to
        // success.
        loginByType(info, false, true, false);
    }

    /**
     * 判断是否为切换账号操作
     */
    public boolean isSwitchAccount() {
        // Read by startChangeAccountRetry to decide whether the auto-login countdown thread is
        // started.
        return switchAccount;
    }

    /**
     * 取消所有正在执行的网络请求
     */
    public void cancelAllRequests() {
        // Setting stopped makes the countdown thread leave its loop at its next check, at most
        // about one second later, and removing what 1 and 2 discards ticks and any pending delayed
        // login already queued.
        stopped.set(true);
        handler.removeMessages(1);
        handler.removeMessages(2);

        // 取消 Http 请求
        if (passwordCall != null) {
            // Cancels the password, account-registration and token calls; the bind, guest and
            // social calls held in the other fields are not touched here.
            ApiClient.cancelCall(passwordCall);
        }
        if (accountCall != null) {
            ApiClient.cancelCall(accountCall);
        }
        if (tokenCall != null) {
            ApiClient.cancelCall(tokenCall);
        }
    }

    /**
     * 账号绑定登录
     *
     * @param info 账号密码信息
     */
    public void loginWithAccount(ValueFlag info) {
        // Binds an account and password to the current (usually guest) user through
        // bindMemberPath, and reports results as login type 1.
        view.showLoading();

        // Only one bind request is kept in flight; a repeated tap cancels the earlier call.
        if (loginCall != null) {
            ApiClient.cancelCall(loginCall);
        }

        HashMap<String, Object> params = new HashMap<>();
        params.put("app_id", GameSdk.getInstance().getConfig().getAppId());
        params.put("account", info.getAccount());
        params.put("password", info.getPassword());

        // tempUser, when set, takes precedence over the SDK user as the source of the token being
        // bound.
        UserModel user=(AccountActivity.tempUser!=null)?AccountActivity.tempUser:GameSdk.getInstance().getUser();
        params.put("token", user.getToken());
        params.put("device_id", GameSdk.getInstance().getDeviceId());
        params.put("aid", GameSdk.getInstance().resolveDeviceId());
        params.put("firebaseToken", GameSdk.getInstance().getToken());
        params.put("maintenance", info.isIgnoreMaintenance());

        loginCall = ApiClient.post(ApiConfig.bindMemberPath, params, new ResultCallback<CommonResultBean<UserModel>>() {
            @Override
            public void onError(int code, String error) {

                view.hideLoading();
                view.showLoginFailedView(1, code, error);
            }

            @Override
            public void onSuccess(CommonResultBean<UserModel> result) {

                // The response is merged into the shared GameSdk user rather than replacing it, so
                // fields that are not copied here keep their cached values.
                UserModel user = GameSdk.getInstance().getUser();
                UserModel bu = result.getBody();
                user.setTourist(bu.getTourist());
                user.setIs_signup(bu.getIs_signup());
                user.setAccount(bu.getAccount());
                // The password comes from the submitted form, so the stored user holds what the
                // player typed.
                user.setPassword(info.getPassword());
                user.setDeleted(bu.isDeleted());
                // An empty server token leaves the existing token in place; for example, an empty
                // string keeps the cached token, while a non-empty one replaces it.
                if (bu.getToken().length() > 0) {
                    user.setToken(bu.getToken());
                }
                // This runs after the server-token step, so when tempUser exists its token always
                // wins over the one just returned.
                if (AccountActivity.tempUser != null) {
                    user.setToken(AccountActivity.tempUser.getToken());
                }

            view.showLoginSuccessView(1, result.getCode(), result.getFirstMsg(), user);
            }
        });
    }

    /**
     * 注册账号
     *
     * @param info 账号密码信息
     */
    public void registerWithAccount(StringPair info) {
        // Creates a new account through signupPath and reports results as login type 2, which is
        // distinct from the bind path's type 1.
        view.showLoading();

        // Cancels a pending sign-up in the same field before starting another.
        if (accountCall != null) {
            ApiClient.cancelCall(accountCall);
        }

        HashMap<String, Object> params = new HashMap<>();
        params.put("account", info.getFirst());
        params.put("password", info.getSecond());
        params.put("aid", GameSdk.getInstance().resolveDeviceId());
        params.put("device_id", GameSdk.getInstance().getDeviceId());
        params.put("app_id", GameSdk.getInstance().getConfig().getAppId());
        params.put("firebaseToken", GameSdk.getInstance().getToken());

        accountCall = ApiClient.post(ApiConfig.signupPath, params, new ResultCallback<CommonResultBean<UserModel>>() {
            @Override
            public void onError(int code, String error) {

                view.hideLoading();
                view.showLoginFailedView(2, code, error);
            }

            @Override
            public void onSuccess(CommonResultBean<UserModel> result) {

                // The entered password is written onto the returned body so that the success view
                // receives the credentials just registered.
                result.getBody().setPassword(info.getSecond());

                view.showLoginSuccessView(2, result.getCode(), result.getFirstMsg(),
                        result.getBody());
            }
        });
    }

    /**
     * 根据登录类型执行登录 (代理到各私有登录方法)
     *
     * @param info 登录信息
     * @param bind 是否绑定到当前账号 (类型 5、6、7)
     * @param ignoreGuest Token 登录时是否跳过游客绑定 (类型 3)
     * @param ignoreMaintenance 随请求提交的维护标志
     */
    public void loginByType(LoginInfo info, boolean bind, boolean ignoreGuest, boolean ignoreMaintenance) {
        // Any type code other than 1 and 3–8, including 2 for registration, matches no case and
        // does nothing: no loading indicator and no callback.
        switch (info.loginType) {
            case 1:
                // ignoreMaintenance is carried inside each request object and sent as the
                // "maintenance" form field.
                loginWithPasswordCheck(new ValueFlag(info.account, info.token, ignoreMaintenance));
                break;
            case 3:
                loginWithToken(new FlagEntry(info.userId, ignoreMaintenance), ignoreGuest);
                break;
            case 4:
                loginGuest(ignoreMaintenance);
                break;
            case 5:
                loginWithFacebook(new NamedValueFlag(info.userId, info.password, ignoreMaintenance), bind);
                break;
            case 6:
                loginWithApple(new NamedFlag(info.userId, ignoreMaintenance), bind);
                break;
            case 7:
                // bind is passed only to the Facebook, Apple and Google branches; the other types
                // ignore it.
                loginWithGoogle(new SwappedValueFlag(info.userId, info.account, ignoreMaintenance), bind);
                break;
            case 8:
                loginWithNaver(new NameFlag(info.userId, ignoreMaintenance));
                break;
        }
    }

    /**
     * 设置静默模式
     *
     * @param silent 是否静默
     */
    public void setSilentMode(boolean silent) {
        // Only stored here; callers read it back with isSilentMode.
        this.silentMode = silent;
    }

    // ======================== 文件内其他方法 ========================

    /**
     * 是否允许自动登录
     *
     * @return true 表示允许自动登录
     */
    private boolean isAutoLoginAllowed() {
        // Delegates the decision to the AutoLoginManager singleton.
        return AutoLoginManager.getInstance().isAutoLoginEnabled();
    }

    /**
     * 获取当前缓存在 GameSdk 中的用户模型
     *
     * @return UserModel 当前用户
     */
    public UserModel getCurrentUser() {
        // Returns the shared instance that the success callbacks mutate in place, so callers see
        // those merges.
        return GameSdk.getInstance().getUser();
    }

    /**
     * 是否已显示对话框
     *
     * @return true 表示已显示
     */
    public boolean isDialogShown() {
        // Plain getter for the flag.
        return dialogShown;
    }

    /**
     * 是否处于静默模式
     *
     * @return true 表示静默模式
     */
    public boolean isSilentMode() {
        return silentMode;
    }

    /**
     * 设置切换账号标志
     *
     * @param switchAccount 是否切换账号
     */
    public void setSwitchAccount(boolean switchAccount) {
        this.switchAccount = switchAccount;
    }

    /**
     * 重置重试计数
     */
    public void resetRetryCount() {
        // Resetting to 0 means the next tick decrements to -1, which already satisfies the <= 0
        // test in dispatchMessage and triggers the login immediately.
        retryCount.set(0);
    }

    /**
     * 开始切换账号重试
     *
     * @param user 用户模型
     */
    private void startChangeAccountRetry(UserModel user) {
        // 显示切换对话框
        view.showChangeAccountDialog();

        final String content = user.getDisplayName();
        // Five ticks: the counter goes 4, 3, 2, 1, 0, and the fifth tick, about four seconds after
        // the first one (sent at once), hides the dialog and posts the token login.
        retryCount.set(5);
        view.setChangeAccountDialogText(content);

        // The dialog text and the counter are reset before this check. A switch-account request
        // starts no countdown thread, so the dialog waits for the user's choice.
        if (isSwitchAccount()) {
            return;
        }

        // 启动重试线程. A countdown that finished or was cancelled left stopped set, so it is
        // cleared for this run.
        stopped.set(false);
        new Thread(new Runnable() {
            public void run() {
                // The login to fire is built once and attached to every tick, so dispatchMessage
                // can forward it unchanged as message 2.
                LoginInfo loginInfo = new LoginInfo();
                loginInfo.userId = user.getToken();
                loginInfo.loginType = 3;
                // The thread only sends ticks; all counting and UI work happens on the handler's
                // thread, so retryCount and the view are changed from one place.
                while (!stopped.get()) {
                    Message msg = handler.obtainMessage(1, loginInfo);
                    handler.sendMessage(msg);
                    try {
                        // An interrupt is printed and the loop continues, so only the stopped flag
                        // ends the thread.
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();
    }

    /**
     * 游客登录
     *
     * @param ignoreMaintenance 随请求提交的维护标志
     */
    private void loginGuest(final boolean ignoreMaintenance) {
        // Requests a new tourist account through touristPath, using only device and app
        // identifiers.
        view.showLoading();

        // Cancels a previous guest request still in flight.
        if (guestCall != null) {
            ApiClient.cancelCall(guestCall);
        }

        HashMap<String, Object> params = new HashMap<>();
        params.put("app_id", GameSdk.getInstance().getConfig().getAppId());
        params.put("aid", GameSdk.getInstance().resolveDeviceId());
        params.put("device_id", GameSdk.getInstance().getDeviceId());
        params.put("firebaseToken", GameSdk.getInstance().getToken());
        params.put("maintenance", ignoreMaintenance);

        guestCall = ApiClient.post(ApiConfig.touristPath, params, new ResultCallback<CommonResultBean<UserModel>>() {
            public void onError(int code, String message) {

                view.hideLoading();
                view.showLoginFailedView(4, code, message);
            }
            public void onSuccess(CommonResultBean<UserModel> result) {
                // A guest success is never reported as a plain success; the view is asked to offer
                // binding with the returned user, type 4.
                view.guestBindAccount(4, result.getBody());
            }
        });
    }

    /**
     * 分发 Handler 消息
     *
     * @param msg 消息对象
     */
    private void dispatchMessage(Message msg) {
        switch (msg.what) {
            case 1:
                // decrementAndGet makes the counter the single source of the countdown; its value
                // on the fifth tick of a run started at 5 is 0.
                if (retryCount.decrementAndGet() <= 0) {
                    view.hideChangeAccountDialog();
                    // Re-checked because the view may have started finishing between the tick's
                    // arrival and this point.
                    if (!view.isActivityFinishing()) {
                        Message newMsg = handler.obtainMessage(2, msg.obj);
                        handler.sendMessage(newMsg);
                    }
                    // Set even when the activity is finishing, so the ticker thread ends in both
                    // cases.
                    stopped.set(true);
                }
                break;
            case 2:
                LoginInfo loginInfo = (LoginInfo) msg.obj;
                // The delayed auto-login uses ignoreGuest false, so a guest token lands in
                // guestBindAccount, and bind and maintenance are off.
                loginByType(loginInfo, false, false, false);
                break;
        }
    }

    /**
     * 账号密码登录 — 带密码错误冻结校验
     *
     * @param info ValueFlag 登录信息
     */
    private void loginWithPasswordCheck(ValueFlag info) {
        // 检查密码冻结状态
        long remaining = PasswordLockManager.getInstance().getRemainingMillis();
        // While the lock is active, the remaining time is shown between the two localized string
        // halves and no request is sent.
        if (remaining > 0) {
            DialogManager.getInstance().showDialog(view.getActivity(),
                    ResourceUtils.getStringValue(view.getActivity(), "xmsdk_pwd_error_countdown_1")
                            + PasswordLockManager.getInstance().getRemainingText()
                            + ResourceUtils.getStringValue(view.getActivity(), "xmsdk_pwd_error_countdown_2"));
            return;
        }

        // The loading indicator is shown only after the lock check passes, so a locked attempt
        // never shows it.
        view.showLoading();

        // Cancels a previous sign-in still in flight.
        if (passwordCall != null) {
            ApiClient.cancelCall(passwordCall);
        }

        HashMap<String, Object> params = new HashMap<>();
        params.put("app_id", GameSdk.getInstance().getConfig().getAppId());
        params.put("account", info.getAccount());
        params.put("password", info.getPassword());
        params.put("aid", GameSdk.getInstance().resolveDeviceId());
        params.put("device_id", GameSdk.getInstance().getDeviceId());
        params.put("firebaseToken", GameSdk.getInstance().getToken());
        params.put("maintenance", info.isIgnoreMaintenance());

        passwordCall = ApiClient.post(ApiConfig.signinPath, params, new ResultCallback<CommonResultBean<UserModel>>() {
            @Override
            public void onError(int code, String error) {
                view.hideLoading();
                // Every failed sign-in is recorded, whatever the error code. If this failure
                // starts the lock, the failure view is skipped, and the next attempt shows the
                // countdown dialog instead.
                PasswordLockManager.getInstance().recordFailure();
                if (PasswordLockManager.getInstance().getRemainingMillis() <= 0) {
                    view.showLoginFailedView(1, code, error);
                }
            }
            @Override
            public void onSuccess(CommonResultBean<UserModel> result) {
                UserModel user = result.getBody();
                // The typed password is stored on the returned user, as in registration.
                user.setPassword(info.getPassword());

                view.showLoginSuccessView(1, result.getCode(), result.getFirstMsg(), user);
            }
        });
    }

    /**
     * IdToken 登录 (类型 8)
     *
     * @param info NameFlag 登录信息
     */
    private void loginWithNaver(NameFlag info) {
        // Sends an id token to naverPath and reports results as login type 8.
        view.showLoading();

        // Cancels a previous Naver request still in flight.
        if (naverCall != null) ApiClient.cancelCall(naverCall);

        HashMap<String, Object> params = new HashMap<>();
        params.put("app_id", GameSdk.getInstance().getConfig().getAppId());
        params.put("id_token", info.getIdToken());
        params.put("aid", GameSdk.getInstance().resolveDeviceId());
        params.put("device_id", GameSdk.getInstance().getDeviceId());
        // This request sends the push token under the key firebase_token, while every other
        // request in this class uses firebaseToken.
        params.put("firebase_token", GameSdk.getInstance().getToken());
        params.put("maintenance", info.isIgnoreMaintenance());

        naverCall = ApiClient.post(ApiConfig.naverPath, params, new ResultCallback<CommonResultBean<UserModel>>() {
            @Override
            public void onError(int code, String error) {
                view.hideLoading();
                view.showLoginFailedView(8, code, error);
            }
            @Override
            public void onSuccess(CommonResultBean<UserModel> result) {
                // Success is reported with code 0 and an empty message rather than the server's,
                // and the response body is passed on without merging.
                view.showLoginSuccessView(8, 0, "", result.getBody());
            }
        });
    }

    /**
     * Google 登录
     *
     * @param info SwappedValueFlag 登录信息
     * @param bind 是否绑定
     */
    private void loginWithGoogle(SwappedValueFlag info, final boolean bind) {
        // Sends a Google id token and account; with bind it targets bindGooglePath and includes
        // the current token, otherwise googleMemberPath.
        view.showLoading();

        if (googleCall != null) ApiClient.cancelCall(googleCall);

        HashMap<String, Object> params = new HashMap<>();
        params.put("app_id", GameSdk.getInstance().getConfig().getAppId());
        params.put("id_token", info.getIdToken());
        params.put("account", info.getAccount());
        params.put("aid", GameSdk.getInstance().resolveDeviceId());
        params.put("device_id", GameSdk.getInstance().getDeviceId());
        params.put("firebaseToken", GameSdk.getInstance().getToken());
        params.put("maintenance", info.isIgnoreMaintenance());

        if (bind) {
            // As in the other bind calls, tempUser's token takes precedence over the SDK user's.
            UserModel currentUser = (AccountActivity.tempUser != null) ? AccountActivity.tempUser : GameSdk.getInstance().getUser();
            params.put("token", currentUser.getToken());
        }

        googleCall = ApiClient.post(bind ? ApiConfig.bindGooglePath : ApiConfig.googleMemberPath, params,
                new ResultCallback<CommonResultBean<UserModel>>() {
            @Override
            public void onError(int code, String error) {
                view.hideLoading();
                view.showLoginFailedView(7, code, error);
            }
            @Override
            public void onSuccess(CommonResultBean<UserModel> result) {
                // Merged into the shared user like the bind flow, and also copies the retain-day
                // value from the response.
                UserModel user = GameSdk.getInstance().getUser();
                UserModel bu = result.getBody();
                Log.d(TAG, "google_login_onSuccess: "+bu);
                user.setTourist(bu.getTourist());
                user.setIs_signup(bu.getIs_signup());
                user.setAccount(bu.getAccount());
                user.setRetainDay(result.getBody().getRetainDay());
                user.setDeleted(bu.isDeleted());
                // An empty server token keeps the cached one; a set tempUser then overrides
                // either.
                if (bu.getToken().length() > 0) {
                    user.setToken(bu.getToken());
                }
                if (AccountActivity.tempUser != null) {
                    user.setToken(AccountActivity.tempUser.getToken());
                }
                view.showLoginSuccessView(7, result.getCode(), result.getFirstMsg(), user);
            }
        });
    }

    /**
     * OAuth 登录 (idToken + userId)
     *
     * @param data NamedValueFlag 登录信息
     * @param bind 是否绑定到当前账号
     */
    private void loginWithFacebook(NamedValueFlag data, final boolean bind) {
        // Results are reported as login type 5 on both the plain and the bind path.
        view.showLoading();

        // Cancels a previous Facebook request still in flight.
        if (facebookCall != null) ApiClient.cancelCall(facebookCall);

        HashMap<String, Object> params = new HashMap<>();
        params.put("app_id", GameSdk.getInstance().getConfig().getAppId());
        params.put("id_token", data.getIdToken());
        params.put("user_id", data.getUserId());
        params.put("aid", GameSdk.getInstance().resolveDeviceId());
        params.put("device_id", GameSdk.getInstance().getDeviceId());
        params.put("firebaseToken", GameSdk.getInstance().getToken());
        params.put("maintenance", data.isIgnoreMaintenance());

        // When binding, the current token is added and the Facebook bind path is
        // used.
        if (bind) {
            UserModel currentUser = (AccountActivity.tempUser != null) ? AccountActivity.tempUser : GameSdk.getInstance().getUser();
            params.put("token", currentUser.getToken());
        }

        facebookCall = ApiClient.post(bind ? ApiConfig.bindFacebookPath : ApiConfig.facebookPath, params,
                new ResultCallback<CommonResultBean<UserModel>>() {
            @Override
            public void onError(int code, String error) {
                view.hideLoading();
                view.showLoginFailedView(5, code, error);
            }
            @Override
            public void onSuccess(CommonResultBean<UserModel> result) {
                // The same merge as the Google branch, but the deleted flag is copied after the
                // token step; the order does not affect the result.
                UserModel user = GameSdk.getInstance().getUser();
                UserModel bu = result.getBody();
                user.setTourist(bu.getTourist());
                user.setIs_signup(bu.getIs_signup());
                user.setAccount(bu.getAccount());
                user.setRetainDay(result.getBody().getRetainDay());
                if (bu.getToken().length() > 0) {
                    user.setToken(bu.getToken());
                }
                user.setDeleted(bu.isDeleted());
                // Runs last so that tempUser's token overrides whatever the server returned.
                if (AccountActivity.tempUser != null) {
                    user.setToken(AccountActivity.tempUser.getToken());
                }
                view.showLoginSuccessView(5, result.getCode(), result.getFirstMsg(), user);
            }
        });
    }

    /**
     * Token 登录
     *
     * @param info FlagEntry 登录信息
     * @param ignoreGuest 是否忽略游客状态
     */
    private void loginWithToken(FlagEntry info, final boolean ignoreGuest) {
        // Verifies a stored token through verifyPath. Unlike the other methods, it reports results
        // under the cached user's login type rather than a fixed code.
        view.showLoading();

        // Cancels a previous token check still in flight.
        if (tokenCall != null) {
            ApiClient.cancelCall(tokenCall);
        }

        HashMap<String, Object> params = new HashMap<>();
        params.put("app_id", GameSdk.getInstance().getConfig().getAppId());
        params.put("token", info.getToken());
        params.put("aid", GameSdk.getInstance().resolveDeviceId());
        params.put("device_id", GameSdk.getInstance().getDeviceId());
        params.put("firebaseToken", GameSdk.getInstance().getToken());
        params.put("maintenance", info.isIgnoreMaintenance());

        tokenCall = ApiClient.post(ApiConfig.verifyPath, params, new ResultCallback<CommonResultBean<UserModel>>() {
            @Override
            public void onError(int code, String error) {
                view.hideLoading();
                // The type comes from the current GameSdk user, so a failed auto-login is
                // attributed to the method that user last used.
                view.showLoginFailedView(GameSdk.getInstance().getUser().getLoginType(), code, error);
            }

            @Override
            public void onSuccess(CommonResultBean<UserModel> result) {
                UserModel currentUser = GameSdk.getInstance().getUser();
                UserModel newUser = result.getBody();

                // An empty returned token falls back to the cached one, so newUser always leaves
                // with a usable token if one was cached.
                if (newUser.getToken().isEmpty()) {
                    newUser.setToken(currentUser.getToken());
                }
                // Password and login type are carried over only for types 1 and 2, because only
                // those flows store a password on the user.
                if (currentUser.getLoginType() == 1 || currentUser.getLoginType() == 2) {
                    newUser.setPassword(currentUser.getPassword());
                    newUser.setLoginType(currentUser.getLoginType());
                }
                // Only the deleted flag is written back to the shared user; the other fields
                // travel to the view on newUser.
                currentUser.setDeleted(newUser.isDeleted());

                // A guest result is sent to guestBindAccount unless the caller passed ignoreGuest;
                // loginWithCachedTokenAndBind is the caller that sets it.
                if (result.getBody().isGuest() && !ignoreGuest) {
                    view.guestBindAccount(GameSdk.getInstance().getUser().getLoginType(), newUser);
                } else {
                    view.showLoginSuccessView(GameSdk.getInstance().getUser().getLoginType(), result.getCode(), result.getFirstMsg(), newUser);
                }
            }
        });
    }

    /**
     * IdToken 登录 (纯 IdToken)
     *
     * @param data NamedFlag 登录信息
     * @param bind 是否绑定到当前账号
     */
    private void loginWithApple(NamedFlag data, final boolean bind) {
        // Sends an Apple id token and reports results as login type 6 on both paths.
        view.showLoading();

        // Cancels a previous Apple request still in flight.
        if (appleCall != null) {
            ApiClient.cancelCall(appleCall);
        }

        HashMap<String, Object> params = new HashMap<>();
        params.put("app_id", GameSdk.getInstance().getConfig().getAppId());
        params.put("id_token", data.getIdToken());
        params.put("aid", GameSdk.getInstance().resolveDeviceId());
        params.put("device_id", GameSdk.getInstance().getDeviceId());
        params.put("firebaseToken", GameSdk.getInstance().getToken());
        params.put("maintenance", data.isIgnoreMaintenance());

        // When binding, the current token is added and the bind path is used
        // instead of the member path.
        if (bind) {
            UserModel currentUser = (AccountActivity.tempUser != null) ? AccountActivity.tempUser : GameSdk.getInstance().getUser();
            params.put("token", currentUser.getToken());
        }

        appleCall = ApiClient.post(bind ? ApiConfig.bindApPath : ApiConfig.apMemberPath, params,
                new ResultCallback<CommonResultBean<UserModel>>() {
            @Override
            public void onError(int code, String error) {
                view.hideLoading();
                view.showLoginFailedView(6, code, error);
            }
            @Override
            public void onSuccess(CommonResultBean<UserModel> response) {

                // The response is merged into the shared user, and that same object is what the
                // success view receives.
                UserModel currentUser = GameSdk.getInstance().getUser();
                UserModel responseUser = response.getBody();

                // 更新用户信息
                currentUser.setTourist(responseUser.getTourist());
                currentUser.setIs_signup(responseUser.getIs_signup());
                currentUser.setAccount(responseUser.getAccount());
                currentUser.setRetainDay(response.getBody().getRetainDay());
                currentUser.setDeleted(responseUser.isDeleted());
                // An empty token in the response keeps the cached token.
                if (responseUser.getToken().length() > 0) {
                    currentUser.setToken(responseUser.getToken());
                }

                // A set tempUser always supplies the final token, even when the server sent a new
                // one.
                if (AccountActivity.tempUser != null) {
                    currentUser.setToken(AccountActivity.tempUser.getToken());
                }
                view.showLoginSuccessView(6, response.getCode(), response.getFirstMsg(), currentUser);
            }
        });
    }
}
