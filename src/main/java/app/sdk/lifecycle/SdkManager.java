/*
 * Runs a game SDK's lifecycle from one shared instance: it loads configuration when the app is
 * created, runs a two-part asynchronous init, and checks init and login state before every login,
 * payment, floater and data call, reporting results as numbered EventDispatcher events.
 * attachContext must run before initialize, which refuses to start until appCreated is set.
 * initialize sets the state to 1 and starts two asynchronous tasks: an advertising-id lookup and
 * an init request. Each adds one to initStep, and continueInit starts SdkInitializer only once
 * both have reported. isInitialized needs state 2, which is reached only through setInitState. The
 * loginStarted and paymentUiShowing guards stay set until clearLoginGuard and clearPaymentUi
 * release them.
 */
package app.sdk.lifecycle;

import app.core.AppContext;
import app.core.AppInitializer;
import app.core.AppsFlyerTracker;
import app.core.ConfigStore;
import app.core.FirebaseHelper;
import app.core.GameEventReporter;
import app.core.ReportManager;
import app.core.GameSdk;

import app.sdk.util.DeviceIdentity;
import app.sdk.util.DeviceInfo;
import app.sdk.util.ResourceUtils;
import app.sdk.util.SharedPrefsHelper;

import assets.AssetUtils;
import callback.ResultCallback2;
import permission.PermissionHelper;
import sdk.locale.LocaleManager;
import sdkinit.SdkInitializer;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.gson.Gson;
import com.sdk.game.SDK;
import com.sdk.game.event.EventDispatcher;
import com.sdk.game.network.ApiClient;
import com.sdk.game.network.ApiConfig;
import com.sdk.game.network.CommonResultBean;
import com.sdk.game.network.ResultCallback;
import com.sdk.game.open.exception.ParametersException;
import com.sdk.game.sdk.account.login.LoginManager;
import com.sdk.game.sdk.event.SDKEventReceiver;
import com.sdk.game.sdk.floater.FloatMenuManager;
import com.sdk.game.sdk.listener.LocationLister;
import com.sdk.game.sdk.model.ConfigModel;
import com.sdk.game.sdk.model.InitResultModel;
import com.sdk.game.sdk.model.PayNotiResult;
import com.sdk.game.sdk.open.parameters.ExtraDataParameters;
import com.sdk.game.sdk.open.parameters.PaymentParameters;
import com.sdk.game.sdk.open.response.PaymentResponse;
import com.sdk.game.sdk.submit_data.SubmitExtraData;
import com.sdk.game.sdk.ui.ExitConfirmDialog;
import com.sdk.game.sdk.ui.FloaterActivity;
import com.sdk.game.sdk.ui.account.AccountActivity;
import com.sdk.game.sdk.ui.pay.PayActivity;
import com.sdk.pay.PayManager;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Init state, context, current activity and handler are static and so shared by every caller; the
 * login, payment, region and floater state belongs to the single instance.
 */
public class SdkManager {
    public static final String logTag = "SdkManager";

    /**
     * 0 means not started, failed or exited; 1 means initializing; 2 means initialized. It is
     * atomic because network and advertising-id callbacks read and write it from other threads.
     */
    private static final AtomicInteger initState = new AtomicInteger(0);
    private static Context appContext = null;
    /**
     * Used by the floater and by PayManager. initialize sets it only when it is still null;
     * setCurrentActivity replaces it.
     */
    private static Activity currentActivity = null;
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * The first launchAccountActivity call that passes the init check sets this. Later login calls
     * are dropped until clearLoginGuard resets it.
     */
    private final AtomicBoolean loginStarted = new AtomicBoolean(false);
    /**
     * Set by the first pay call that passes every check. Later pay calls return silently until
     * clearPaymentUi resets it.
     */
    private final AtomicBoolean paymentUiShowing = new AtomicBoolean(false);
    private LoginManager accountLogin = null;
    private PayManager payManager;
    private boolean installFlag = false;
    private String region = "";
    boolean appCreated = false;
    /**
     * Read only through isLoggedIn, which hides this flag while the SDK is not initialized.
     */
    private boolean loggedIn;
    /**
     * Counts the two init results (advertising id and init response). It is reset to 0 when init
     * starts, fails or completes.
     */
    private int initStep = 0;
    /**
     * The list is synchronized so receivers can be added and removed from different threads
     * without corrupting it.
     */
    private final List<SDKEventReceiver> eventReceivers = Collections.synchronizedList(new ArrayList<>());
    /**
     * Kept in a field so the listener callbacks built in uninitialize can dismiss the dialog that
     * the same call creates.
     */
    ExitConfirmDialog exitDialog;

    private SdkManager() {
    }

    /**
     * The checks run in order: a missing or finishing activity returns with no event; no init
     * dispatches event 3; no login dispatches event 7. The menu is shown only when the init result
     * enables the floater.
     */
    private void showFloater(double x, double y) {
        if (currentActivity == null || currentActivity.isFinishing()) {
            return;
        }
        if (!SdkManager.getInstance().isInitialized()) {
            EventDispatcher.getInstance().dispatch(3, ResourceUtils.getStringValue(currentActivity, "xmsdk_not_init"));
            return;
        }
        if (!SdkManager.getInstance().isLoggedIn()) {
            EventDispatcher.getInstance().dispatch(7, ResourceUtils.getStringValue(currentActivity, "xmsdk_not_login"));
            return;
        }

        if (GameSdk.getInstance().getInitResult().hasFloat()) {
            Activity activity = getCurrentActivity();

            // The customer and pay buttons call onScreenTouched after opening their screen. The
            // close button goes through hideFloater, which runs the same init and login checks
            // again.
            FloatMenuManager.show(activity, new FloatMenuManager.FloatMenuCallback() {
                @Override
                public void onCustomerClick() {
                    SDK.showCustomer(activity);
                    FloatMenuManager.onScreenTouched();
                }

                @Override
                public void onCloseClick() {
                    SdkManager.getInstance().hideFloater();
                }

                @Override
                public void onPayClick() {
                    FloaterActivity.startActivity(activity, GameSdk.getInstance().getInitResult().getRecUrl(), "");
                    FloatMenuManager.onScreenTouched();

                }
            });
        }
    }

    public static boolean isInitialized() {
        return initState.get() == 2;
    }

    public static Context getAppContext() {
        return appContext;
    }

    /**
     * Setting 0 lets initialize run a fresh init, as the exit path in uninitialize does. Any other
     * value skips the real init flow.
     */
    public static void setInitState(int state) {
        initState.set(state);
    }

    /**
     * Both async results call this, and only the one that brings initStep to 2 goes on. Example:
     * the advertising id arrives first, so initStep is 1 and nothing happens; the init response
     * then makes it 2, the count is reset to 0, and SdkInitializer starts.
     */
    private void continueInit(Activity activity) {
        if (initStep == 2) {
            initStep = 0;
            if (activity == null) {
                // With no activity, init is marked failed so that initialize can be called again,
                // and event 2 reports error 1.
                initState.set(0);
                EventDispatcher.getInstance().dispatch(2, 1, "activity is null on init");
                return;
            }
            new SdkInitializer(activity);
        }
    }

    /**
     * Needs no init or login check. A success with a null body is passed on as an empty map, so
     * the listener never gets null there. The listener may be null.
     */
    public static void getLocation(Activity activity, LocationLister listener) {
        Log.e("aa", "---------getLocation");
        ApiClient.get(ApiConfig.userLocationPath, new HashMap<>(), new ResultCallback<CommonResultBean<Map<String, Object>>>() {

            @Override
            public void onError(int errorCode, String errorMsg) {
                if (listener != null) {
                    listener.onFail(errorCode, errorMsg);
                }
            }

            @Override
            public void onSuccess(CommonResultBean<Map<String, Object>> result) {
                if (listener != null) {
                    listener.onSuccess(result.getBody() == null ? new HashMap<>() : result.getBody());
                }
            }
        });
    }

    /**
     * Everything runs on the UI thread. The init check comes before the guard, so a call made
     * before init does not set loginStarted and block later logins.
     */
    private void launchAccountActivity(Activity activity, boolean isSwitchAccount, boolean bindGuest, boolean isShowHistory) {
        activity.runOnUiThread(() -> {
            Log.d(logTag, "#* II: pullLogin");
            if (!isInitialized()) {
                Log.e(logTag, "#* EE: 未初始化或初始化失败， 请先调用 initialize 接口进行初始化");
                EventDispatcher.getInstance().dispatch(3, ResourceUtils.getStringValue(activity, "xmsdk_not_init"));
                return;
            }
            // getAndSet lets exactly one caller through until clearLoginGuard resets the flag.
            if (loginStarted.getAndSet(true)) {
                Log.w(logTag, "#* WW: login activity has started");
                return;
            }
            setLanguage(activity);

            if (isLoggedIn()) {
                dismissAccountLogin();
            }
            startAccountLogin(activity);
            // The three flags tell AccountActivity which flow to show: login passes all false,
            // switchAccount sets isSwitchAccount, loginBindGuest sets bindGuest, and
            // loginWithHistory sets isShowHistory.
            Intent intent = new Intent();
            intent.setClass(activity, AccountActivity.class);
            intent.putExtra("isSwitchAccount", isSwitchAccount);
            intent.putExtra("bindGuest", bindGuest);
            intent.putExtra("isShowHistory", isShowHistory);
            activity.startActivity(intent);
        });
    }

    /**
     * The holder class is loaded on the first call, and the JVM's class initialization builds the
     * instance exactly once, even when several threads call this at the same time.
     */
    public static SdkManager getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * Unregisters any earlier receiver first, so at most one LoginManager is registered at a
     * time.
     */
    private void startAccountLogin(Activity activity) {
        // Runs before the new manager is created so that the earlier receiver is unregistered and
        // its reference dropped.
        dismissAccountLogin();
        accountLogin = new LoginManager(activity);
        accountLogin.registerReceiver();
    }

    public static Activity getCurrentActivity() {
        return currentActivity;
    }

    /**
     * Bound to the main looper when the class loads, so any thread can use it to post work to the
     * UI thread.
     */
    public static Handler getMainHandler() {
        return mainHandler;
    }

    /**
     * Sends the configured app_id. On success the response is stored as the init result, and the
     * step counter moves toward the point where continueInit starts SdkInitializer.
     */
    private void requestInit(Activity activity) {

        HashMap<String, Object> params = new HashMap<>();
        params.put("app_id", String.valueOf(GameSdk.getInstance().getConfig().getAppId()));

        ApiClient.get(ApiConfig.initializePath, params, new ResultCallback<CommonResultBean<InitResultModel>>() {
            @Override
            public void onError(int errorCode, String errorMsg) {
                // Error code -1 is retried every second with no limit. Any other code reports
                // event 2 and leaves init to be started again.
                if (errorCode == -1) {
                    // 延迟1秒重试
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // The handler uses the calling thread's looper; runOnUiThread then
                            // makes sure the retried request starts from the UI thread.
                            activity.runOnUiThread(() -> requestInit(activity));
                        }
                    }, 1000);
                } else {
                    // Clearing both the step count and the state lets the next initialize call
                    // pass isInitializingOrInitialized and start again.
                    initStep = 0;
                    initState.set(0);
                    EventDispatcher.getInstance().dispatch(2, errorCode, errorMsg);
                }
            }

            @Override
            public void onSuccess(CommonResultBean<InitResultModel> result) {
                Log.e(logTag, "VersionName: " + DeviceInfo.getVersionName(activity));
                Log.e(logTag, "reqInit_onSuccess_初始化请求: " + result.getBody());
                InitResultModel initResult = result.getBody();
                // Stored before the step count moves, so SdkInitializer and the floater checks can
                // read it.
                GameSdk.getInstance().setInitResult(initResult);
                // The sign-in settings are copied into the config only when both the client id and
                // the redirect uri are non-empty; if either is empty, the config keeps its earlier
                // value.
                if (initResult.getAppleClientId().length() > 0 && result.getBody().getAppleRedirectUri().length() > 0) {
                    GameSdk.getInstance().getConfig().setApple(new ConfigModel.AppleDTO(initResult.getAppleClientId(), initResult.getAppleRedirectUri()));
                }
                initStep++;
                continueInit(activity);

            }
        });
    }


    public static boolean isInitializingOrInitialized() {
        int state = initState.get();
        return state == 1 || state == 2;
    }

    public void onResume(Activity activity) {
        isLoggedIn();
        if (isLoggedIn()) {
            isInitialized();
        }
    }


    /**
     * Only the request code and the grant results are passed to PermissionHelper; the permissions
     * array is not passed on.
     */
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        PermissionHelper.onRequestPermissionsResult(activity, requestCode, grantResults);
    }

    public void onActivityResult(Activity activity, Intent data) {
    }

    /**
     * Reports through the optional callback: 999 when not initialized, 998 when not logged in,
     * otherwise the server's answer for the current user's token.
     */
    public void getUserActiveState(Activity activity, ResultCallback2 callback) {
        Log.e("aa", "---------getUserActiveState");
        if (!isInitialized()) {
            if (callback != null)
                callback.onFail(999, ResourceUtils.getStringValue(activity, "xmsdk_not_init"));
            return;
        }
        if (!SdkManager.getInstance().isLoggedIn()) {
            if (callback != null)
                callback.onFail(998, ResourceUtils.getStringValue(activity, "xmsdk_not_login"));
            return;
        }

        ApiClient.get(ApiConfig.userActivePath, new HashMap<String, Object>() {{
            put("token", GameSdk.getInstance().getUser().getToken());
        }}, new ResultCallback<CommonResultBean<Integer>>() {

            @Override
            public void onError(int errorCode, String errorMsg) {
                if (callback != null)
                    callback.onFail(errorCode, errorMsg);
            }

            @Override
            public void onSuccess(CommonResultBean<Integer> result) {
                // The null check comes first so the unboxing compare cannot fail. A body of 1
                // gives true; 0 or null gives false.
                boolean isTodayActive = result.getBody() != null && result.getBody() == 1;
                if (callback != null)
                    callback.onResult(isTodayActive);
            }
        });
    }

    /**
     * The JSON log is wrapped in its own try, so a serialization failure is only logged and the
     * checks still run.
     */
    public void submitExtraData(Activity activity, ExtraDataParameters parameters) {
        try {
            Log.e("aaa", "---------submitExtraData:" + new Gson().toJson(parameters));
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("aaa", "submitExtraData: fail");
        }

        if (!SdkManager.getInstance().isInitialized()) {
            EventDispatcher.getInstance().dispatch(3, ResourceUtils.getStringValue(activity, "xmsdk_not_init"));
            return;
        }

        if (!SdkManager.getInstance().isLoggedIn()) {
            EventDispatcher.getInstance().dispatch(7, ResourceUtils.getStringValue(activity, "xmsdk_not_login"));
            return;
        }

        // Only data types 1 to 11 are accepted. For example 0 or 12 dispatches event 18 and
        // nothing is sent.
        if (parameters.getDataType() <= 0 || parameters.getDataType() > 11) {
            EventDispatcher.getInstance().dispatch(18, "datatype error");
            return;
        }
        // Each required text field must be non-empty, checked in order; the first empty one
        // dispatches event 18 with its name.
        if (parameters.getRoleId().length() == 0) {
            EventDispatcher.getInstance().dispatch(18, "roleId error");
            return;
        }
        if (parameters.getRoleName().length() == 0) {
            EventDispatcher.getInstance().dispatch(18, "roleName error");
            return;
        }
        if (parameters.getServerId().length() == 0) {
            EventDispatcher.getInstance().dispatch(18, "serverId error");
            return;
        }
        if (parameters.getServerName().length() == 0) {
            EventDispatcher.getInstance().dispatch(18, "serverName error");
            return;
        }
        if (parameters.getRoleLevel().length() == 0) {
            EventDispatcher.getInstance().dispatch(18, "roleLevel error");
            return;
        }

        // Sends the data with a null callback, so the result goes nowhere from here.
        new SubmitExtraData(activity, parameters, null);
    }

    /**
     * A null region is stored as empty. pay refuses to run while the region is empty.
     */
    public void setRegion(Activity activity, String region) {
        this.region = region == null ? "" : region;
    }

    /**
     * Does nothing unless the user is initialized and logged in. Event 12 is sent only when
     * isAutoExit is true, carrying isSwitch and "switch" or "logout".
     */
    public void logout(Activity activity, boolean isSwitch, boolean isAutoExit) {
        Log.e("aa", "---------logout");
        Log.d(logTag, "#* II: logout");
        if (!isLoggedIn())
            return;
        // hideFloater must run before loggedIn is cleared, because it does nothing once isLoggedIn
        // is false.
        hideFloater();
        loggedIn = false;
        dismissAccountLogin();
        GameSdk.getInstance().clearUser();
        // destroyFloater checks only the floater flag, not login, so it still works after the flag
        // was cleared above.
        destroyFloater(activity);

        // 发送退出登录消息
        String msg = isSwitch ? "switch" : "logout";
        if (isAutoExit)
            EventDispatcher.getInstance().dispatch(12, isSwitch, msg);
    }

    /**
     * Sets appCreated first so initialize will accept calls. A missing configure.json leaves the
     * config as it was. A parse failure is turned into ParametersException, which the outer catch
     * only prints, and the messaging and tracker setup below are then skipped.
     */
    public void attachContext(Context appContext) {
        SdkManager.appContext = appContext;
        appCreated = true;
        try {
            if (AssetUtils.isAssetExists(appContext, "configure.json")) {
                String json = AssetUtils.getConfigure(appContext, "configure.json");
                ConfigModel config = null;
                try {
                    config = new Gson().fromJson(json, ConfigModel.class);
                    GameSdk.getInstance().setConfig(config);
                } catch (Exception e) {
                    e.printStackTrace();
                    throw new ParametersException("configure.json not found");
                }
            }

            FirebaseHelper.getInstance().initMessaging(appContext);
            AppsFlyerTracker.getInstance().init(appContext);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Failures are reported in order: event 3 with an empty PaymentResponse when not initialized,
     * event 7 when not logged in, and event 10 for the first empty role or server field or a
     * missing region.
     */
    public void pay(Context context, PaymentParameters parameters) {
        try {
            Log.e("aa", "---------pay:" + new Gson().toJson(parameters));
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("aa", "pay fail");
        }
        if (!SdkManager.getInstance().isInitialized()) {
            Log.e("aa", "----xmsdk_not_init-----");
            EventDispatcher.getInstance().dispatch(3, new PaymentResponse(), ResourceUtils.getStringValue(context, "xmsdk_not_init"));
            return;
        }

        if (!SdkManager.getInstance().isLoggedIn()) {
            Log.e("aa", "----xmsdk_not_login-----");
            EventDispatcher.getInstance().dispatch(7, ResourceUtils.getStringValue(context, "xmsdk_not_login"));
            return;
        }

        if (parameters.getRoleId().length() == 0) {
            Log.e("aa", "----roleId error-----");
            EventDispatcher.getInstance().dispatch(10, new PaymentResponse(), "roleId error");
            return;
        }
        if (parameters.getRoleName().length() == 0) {
            Log.e("aa", "----roleName error-----");
            EventDispatcher.getInstance().dispatch(10, new PaymentResponse(), "roleName error");
            return;
        }
        if (parameters.getServerId().length() == 0) {
            Log.e("aa", "----serverId error-----");
            EventDispatcher.getInstance().dispatch(10, new PaymentResponse(), "serverId error");
            return;
        }
        if (parameters.getServerName().length() == 0) {
            Log.e("aa", "----serverName error-----");
            EventDispatcher.getInstance().dispatch(10, new PaymentResponse(), "serverName error");
            return;
        }
        if (getRegion().length() == 0) {
            Log.e("aa", "----region error-----");
            EventDispatcher.getInstance().dispatch(10, new PaymentResponse(), "please call SDK.setRegion first");
            return;
        }

        // The guard is set only after every check passes, so a rejected call never blocks a later
        // one. A second call while the payment screen is open returns with no event.
        if (paymentUiShowing.getAndSet(true)) {
            Log.e("aa", "----mPaymentUIShowing error-----");
            return;
        }

        // The region from setRegion is copied into the parameters before PayActivity opens.
        parameters.setRegion(getRegion());
        PayActivity.startActivity(context, parameters);
    }

    /**
     * A null receiver is ignored. Duplicates are not checked, so one receiver added twice appears
     * twice.
     */
    public void addEventReceiver(SDKEventReceiver receiver) {
        if (receiver != null) {
            eventReceivers.add(receiver);
        }
    }

    /**
     * Runs on a new thread. It posts the token, product id, order number and receipt to the path
     * for the given store type; the extra argument is not sent. The callback runs wherever
     * ApiClient delivers it.
     */
    public void verifyPurchase(PayManager.PayManagerType type, String productId, String receipt, String orderSn, String extra, ResultCallback callback) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                HashMap<String, Object> params = new HashMap<>();
                params.put("token", GameSdk.getInstance().getUser().getToken());
                params.put("product_id", productId);
                params.put("order_sn", orderSn);
                String payUrl = "";
                switch (type) {
                    case One:
                        payUrl = ApiConfig.onestorePaymentPath;
                        params.put("receipt", receipt);
                        break;
                    case Google:
                        payUrl = ApiConfig.googlePaymentPath;
                        params.put("receipt", receipt);
                        break;
                    case Samsung:
                        payUrl = ApiConfig.samsungPaymentPath;
                        params.put("receipt", receipt);
                        break;
                }

                ApiClient.post(payUrl, params, callback);
            }
        };
        new Thread(runnable).start();
    }

    public void setLoggedIn(boolean b) {
        this.loggedIn = b;
    }

    /**
     * Returns ConfigStore's channel id.
     */
    public int getFloaterState() {
        return ConfigStore.getInstance().getChannelId();
    }

    /**
     * Modes 0 to 5 each pass a fixed coordinate pair. Any other mode goes to showFloaterDefault,
     * so mode 7 becomes setFloaterMode(1) and then showFloater(0, -1).
     */
    public void setFloaterMode(int mode) {
        switch (mode) {
            case 0:
                showFloater(0.0, 0.0);
                break;
            case 1:
                showFloater(0.0, -1.0);
                break;
            case 2:
                showFloater(0.0, 100.0);
                break;
            case 3:
                showFloater(100.0, 0.0);
                break;
            case 4:
                showFloater(100.0, -1.0);
                break;
            case 5:
                showFloater(100.0, 100.0);
                break;
            default:
                showFloaterDefault();
                break;
        }
    }

    /**
     * Unlike hideFloater this checks neither init nor login, only whether the init result enables
     * the floater.
     */
    public void destroyFloater(Activity activity) {
        Log.e("aa", "---------destroyAssistor");

        if (!GameSdk.getInstance().getInitResult().hasFloat())
            return;

        FloatMenuManager.dismiss();
    }

    /**
     * Opens the given url with the localized customer title and skips the init and login checks.
     */
    public void openCustomer(Activity activity, String url) {
        FloaterActivity.startActivity(activity, url, ResourceUtils.getStringValue(activity, "xmsdk_customer_title"));
    }

    /**
     * detach is called on the receiver even if it was not in the list.
     */
    public void removeEventReceiver(SDKEventReceiver receiver) {
        if (receiver != null) {
            eventReceivers.remove(receiver);
            receiver.detach();
        }
    }


    public void loginBindGuest(Activity activity) {
        Log.d(logTag, "#* II: login");
        launchAccountActivity(activity, false, true, false);

    }

    public void login(Activity activity) {
        Log.d(logTag, "#* II: login");
        launchAccountActivity(activity, false, false, false);
    }

    public String getRegion() {
        return region == null ? "" : region;
    }

    /**
     * Every failure here uses error code 1. The activity is registered with the app, SDK, context
     * and current-activity holders before the state check, so a repeat call still updates them.
     */
    public void initialize(Activity activity) {
        Log.d(logTag, "#* II: initialize");
        int errorCode = 1;
        if (activity == null || activity.isFinishing()) {
            EventDispatcher.getInstance().dispatch(2, errorCode, "activity is null");
            return;
        }
        if (!appCreated) {
            EventDispatcher.getInstance().dispatch(2, errorCode, "please extends SDKApplication or call SDK.applicationOnCreate");
            return;
        }
        AppInitializer.getInstance().init(activity);
        GameSdk.getInstance().setActivity(activity);
        Log.d(logTag, "initialize: " + SdkManager.appContext);
        AppContext.getInstance().setContext(activity.getApplicationContext());
        if (getCurrentActivity() == null) {
            setCurrentActivity(activity);
        }

        // A repeat call never restarts init. If init has finished, event 1 is sent again; if it is
        // still running, the call returns quietly.
        if (isInitializingOrInitialized()) {
            Log.w(logTag, "#* WW: isInitializingOrInitialized");
            if (isInitialized()) {
                EventDispatcher.getInstance().dispatch(1, "init success");
            }
            return; // 已经初始化或正在初始化
        }
        // Set to 1 before any async work starts, so a second initialize() returns early and does
        // not start another init. The step count starts afresh, whatever a failed try left.
        initState.set(1);
        initStep = 0;
        GameEventReporter.getInstance().setActivity(activity);
        // Read with a default of true, so the flag is true when the install key has never been
        // stored.
        installFlag = (boolean) SharedPrefsHelper.get(activity, "install", true);

        try {
            // The advertising-id result is one of the two steps continueInit waits for, and it
            // stores the id, or a fallback, as the device id first.
            DeviceIdentity.fetchAdvertisingId(activity, new DeviceIdentity.AdvertisingIdCallback() {
                @Override
                public void onResult(String idOrFallback) {
                    initStep++;
                    GameSdk.getInstance().setDeviceId(idOrFallback);
                    SdkManager.this.continueInit(activity);
                }
            });
            // Runs at the same time as the advertising-id lookup and counts as the other step.
            requestInit(activity);
        } catch (Exception e) {
            e.printStackTrace();
            // An exception while starting either task puts the state back to 0, so initialize can
            // be tried again.
            initState.set(0);
            EventDispatcher.getInstance().dispatch(2, errorCode, e.toString());
        }
    }


    /**
     * Uses the same checks in the same order as showFloater, so hiding before login or init sends
     * event 7 or event 3 instead of dismissing.
     */
    public void hideFloater() {
        Log.e("aa", "---------hideAssistor");
        if (currentActivity == null || currentActivity.isFinishing()) {
            return;
        }
        if (!SdkManager.getInstance().isInitialized()) {
            EventDispatcher.getInstance().dispatch(3, ResourceUtils.getStringValue(currentActivity, "xmsdk_not_init"));
            return;
        }

        if (!SdkManager.getInstance().isLoggedIn()) {
            EventDispatcher.getInstance().dispatch(7, ResourceUtils.getStringValue(currentActivity, "xmsdk_not_login"));
            return;
        }

        if (GameSdk.getInstance().getInitResult().hasFloat()) {
            FloatMenuManager.dismiss();
        }
    }

    /**
     * Goes through hideFloater, so the floater is hidden only when the SDK is initialized and the
     * user is logged in.
     */
    public void onPause(Activity activity) {
        hideFloater();
    }

    public void onStop(Activity activity) {
        isLoggedIn();
    }

    // The floater holds the activity; release it with the activity.
    public void onDestroy(Activity activity) {
        // Dismisses with no init or login checks, so the menu is released even after logout or
        // exit.
        FloatMenuManager.dismiss();
    }

    public boolean isInstalled() {
        return installFlag;
    }

    /**
     * The configured language is normalized before it is applied to the activity.
     */
    public void setLanguage(Activity activity) {
        Log.d(logTag, "初始化语言=>" + GameSdk.getInstance().getConfig().getLanguage());
        String language = LocaleManager.normalizeLanguage(GameSdk.getInstance().getConfig().getLanguage());
        LocaleManager.applyLanguage(activity, language, false);
    }

    /**
     * After an exit sets the state to 0, this returns false even though the stored loggedIn flag
     * is unchanged.
     */
    public boolean isLoggedIn() {
        if (!isInitialized())
            return false;

        return loggedIn;
    }

    /**
     * Releases the login guard so login can start again, then makes sure the pay manager exists.
     */
    public void clearLoginGuard() {
        loginStarted.set(false);
        initPayManager();
    }

    public void setCurrentActivity(Activity aty) {
        currentActivity = aty;
    }

    /**
     * The PayManager is created once, with whatever currentActivity is at that moment. Cached
     * purchases are processed on every call, and a failure there is only printed.
     */
    public void initPayManager() {

        if (payManager == null) {
            payManager = new PayManager(currentActivity, false, GameSdk.getInstance().getConfig().isDebugSamsung(), new PayManager.PayManagerLister() {
                @Override
                public void onSuccess(PayManager.PayManagerExecResultLister lister, PayManager.PayManagerType type, String orderSn, String productId, String receipt, String developerInfo) {
                    // Each purchase the store reports is checked by the server first; only a
                    // server success counts as a recharge.
                    verifyPurchase(type, productId, receipt, orderSn, developerInfo, new ResultCallback<CommonResultBean<PayNotiResult>>() {
                        @Override
                        public void onSuccess(CommonResultBean<PayNotiResult> result) {
                            // Currency and amount come from the server's verification body, not
                            // from the store.
                            ReportManager.getInstance().reportRecharge(orderSn, result.getBody().getCurrency(), result.getBody().getAmount(), productId);
                            if (lister != null)
                                lister.onSuccess();
                        }

                        @Override
                        public void onError(int i, String msg) {
                            if (lister != null)
                                lister.onFail();
                            // The failure reason joins code and message, for example 500 and
                            // "timeout" give "500:timeout".
                            ReportManager.getInstance().reportRechargeFail(orderSn, "", i + ":" + msg);
                        }
                    });
                }

                @Override
                public void onFail(PayManager.PayManagerError error, String msg) {
                    try {
                        // Wrapped in a try so a reporting failure cannot escape into PayManager.
                        ReportManager.getInstance().reportRechargeFail("", "", error + ":" + msg);
                    } catch (Exception ignored) {

                    }
                }

                @Override
                public void onCancel() {

                }
            });
        }

        try {
            payManager.disposeCachePurchases();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void loginWithHistory(Activity activity) {
        launchAccountActivity(activity, false, false, true);
    }

    public void clearPaymentUi() {
        paymentUiShowing.set(false);
    }

    public void initNaverPlugin(Activity activity) {

        // Runs only when initialized. The plugin class is found by name and its init(Activity,
        // String, String, String) is called on a new instance with three values from the config;
        // any failure is logged, not thrown.
        if (!isInitialized()) return;
        Class clazz = null;
        try {
            clazz = Class.forName("com.sdk.plugin.Plug");  // 通过传入的路径字符串，加载类
        } catch (ClassNotFoundException e) {
            Log.e(logTag, "invokeGetInstance: do not find com.sdk.plugin.Plug");
        }
        try {
            Method method = clazz.getMethod("init", new Class[]{Activity.class, String.class, String.class, String.class});
            ConfigModel.NaverDTO naver = GameSdk.getInstance().getConfig().getNaver();
            method.invoke(clazz.newInstance(), new Object[]{
                    activity,
                    naver.getLoungeId(), naver.getClientId(), naver.getClientKey()
            });

        } catch (Exception e) {
            Log.e(logTag, "glass.newInstance(): do not find com.sdk.plugin.Plug");
        }

    }

    public void showFloaterDefault() {
        Log.e("aa", "---------showAssistor");
        // Same as mode 1, which places the floater at (0, -1).
        setFloaterMode(1);
    }

    public void switchAccount(Activity context) {
        Log.d(logTag, "#* II: switchAccount");
        launchAccountActivity(context, true, false, false);
    }


    /**
     * Safe to call repeatedly: the reference is cleared after unregistering, so a second call does
     * nothing.
     */
    public void dismissAccountLogin() {
        if (accountLogin != null) {
            accountLogin.unregisterReceiver();
            accountLogin = null;
        }
    }

    /**
     * When not initialized, event 3 and then the exit event 15 are sent at once with no dialog.
     * Otherwise the dialog decides.
     */
    public void uninitialize(Activity activity) {
        Log.e("aa", "---------uninitialize");
        if (!SdkManager.getInstance().isInitialized()) {
            EventDispatcher.getInstance().dispatch(3, ResourceUtils.getStringValue(activity, "xmsdk_not_init"));
            EventDispatcher.getInstance().dispatch(15, "退出遊戲");
            return;
        }

        exitDialog = ExitConfirmDialog.create(activity, new ExitConfirmDialog.ExitConfirmListener() {
            @Override
            public void onContinue() {
                exitDialog.dismiss();
                EventDispatcher.getInstance().dispatch(16, "繼續遊戲");
            }

            @Override
            public void onExit() {
                // State 0 makes isLoggedIn return false and lets initialize run a full init again.
                setInitState(0);
                exitDialog.dismiss();
                ReportManager.getInstance().release(activity);
                EventDispatcher.getInstance().dispatch(15, "退出遊戲");
            }
        });
        // Cancelling with back or an outside touch has the same effect as continuing: event 16.
        exitDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                EventDispatcher.getInstance().dispatch(16, "繼續遊戲");
            }
        });
        exitDialog.setCancelable(true);
        exitDialog.setCanceledOnTouchOutside(true);
        exitDialog.show();
    }

    private static class SingletonHolder {
        private static final SdkManager instance = new SdkManager();
    }

}
