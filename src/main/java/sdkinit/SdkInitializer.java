/*
 * Starts the SDK from an Activity. The constructor sets up social login, reporting and rewarded
 * ads, then makes the rest of initialization wait on the notification permission. Whatever the
 * permission outcome, initialization continues on the main thread: it records the screen size in
 * ConfigStore and starts a worker thread that stores device details there, sets the init state and
 * posts a message back. MainHandler delivers that message on the main looper, where
 * handleSdkMessage dispatches the matching event through EventDispatcher.
 */
package sdkinit;

import app.core.ApkCommentReader;
import app.core.ConfigStore;
import app.core.GameEventReporter;
import app.core.RewardedAdManager;
import app.core.ReportManager;
import app.core.GameSdk;
import app.sdk.lifecycle.SdkManager;
import app.sdk.util.DeviceIdentity;
import app.sdk.util.SharedPrefsHelper;

import model2.SocialSdkConfig;

import social.SocialSdk;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;

import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.TedPermissionUtil;
import com.gun0912.tedpermission.normal.TedPermission;
import com.sdk.game.event.EventDispatcher;

import java.util.List;

public class SdkInitializer {
    private static final String TAG = "SdkInitializer";
    private MainHandler mainHandler;

    public SdkInitializer(Activity activity)
    {
        // The handler is created before checkPermissions runs, because the initialization that
        // call can start sends messages through it.
        mainHandler = new MainHandler(this);
        ConfigStore.getInstance();
        setupSdk(activity);
        checkPermissions(activity);
    }

    /**
     * Each branch leads to initOnMainThread. It is called immediately when the permission is
     * already granted, from either listener callback when a request can be shown on Android 13 or
     * later, and directly when the request can't be shown or the OS is older.
     */
    private void checkPermissions(final Activity activity) {
        if (GameSdk.getInstance().getConfig().debugging()) {
            Log.d(TAG,"#* II: checkPermissions");
        }
        if ( TedPermissionUtil.isGranted(Manifest.permission.POST_NOTIFICATIONS) ) {
            initOnMainThread(activity);
            // Returning here skips the permission-state logs at the end of the method, so those
            // logs run only on the other paths.
            return;
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                if (TedPermissionUtil.canRequestPermission(activity, Manifest.permission.POST_NOTIFICATIONS)) {
                    TedPermission.create()
                            .setPermissionListener(new PermissionListener() {
                                @Override
                                public void onPermissionDenied(List<String> deniedPermissions) {
                                    initOnMainThread(activity);
                                }

                                @Override
                                public void onPermissionGranted() {
                                    initOnMainThread(activity);
                                }
                            })
                            .setGotoSettingButton(false)
                            .setPermissions(Manifest.permission.POST_NOTIFICATIONS)
                            .check();
                } else {
                    initOnMainThread(activity);
                }
            } else {
                initOnMainThread(activity);
            }
        }

        Log.d(TAG,"#* II: checkPermissions2:" + TedPermissionUtil.isGranted(Manifest.permission.POST_NOTIFICATIONS));
        Log.d(TAG,"#* II: checkPermissions2:" + TedPermissionUtil.isDenied(Manifest.permission.POST_NOTIFICATIONS));
    }

    /**
     * Writes the screen width under key 90 and the height under key 91 as decimal strings. An
     * Activity uses its window's default display, and any other Context uses its resource metrics.
     * For example, a 1080 by 2340 screen stores "1080" and "2340".
     */
    private void updateDisplayMetrics(Context context) {
        if(context instanceof Activity){
            Display display = ((Activity) context).getWindowManager().getDefaultDisplay();
            DisplayMetrics outMetrics = new DisplayMetrics ();
            display.getMetrics(outMetrics);

            ConfigStore.getInstance().setValue(90, "" + outMetrics.widthPixels);
            ConfigStore.getInstance().setValue(91, "" + outMetrics.heightPixels);
        }else{
            DisplayMetrics display = context.getResources().getDisplayMetrics();
            ConfigStore.getInstance().setValue(90, "" + display.widthPixels);
            ConfigStore.getInstance().setValue(91, "" + display.heightPixels);
        }
    }
    /**
     * Runs on the main thread through MainHandler. For what 1, it forwards arg1 and the reason
     * string in obj as event 2 and sets the init state back to 0. For what 2, it dispatches event
     * 1 with a fixed message. Other values are ignored.
     */
    private void handleSdkMessage(Message msg) {
        switch (msg.what) {
            case 1:
                int code = msg.arg1;
                String reason = (String)msg.obj;
                EventDispatcher.getInstance().dispatch(2, code, reason);
                SdkManager.setInitState(0);
                break;

            case 2:
                EventDispatcher.getInstance().dispatch(1, "\u521d\u59cb\u5316\u6210\u529f");
                break;
        }
    }

    /**
     * Display metrics are read on the calling main thread before the worker starts, while the
     * device fields are gathered off the main thread.
     */
    private  void initSdkAsync(final Activity activity){
        updateDisplayMetrics(activity);
        Log.e("Firebase1", DeviceIdentity.getUniqueId(activity));

        Runnable r = new Runnable() {
            @Override
            public void run() {
                ConfigStore.getInstance().setValue(6, ApkCommentReader.readComment(activity));
                ConfigStore.getInstance().setValue(8, DeviceIdentity.getModel());
                ConfigStore.getInstance().setValue(10, DeviceIdentity.getWifiMacAddress(activity));
                ConfigStore.getInstance().setValue(12, "" + DeviceIdentity.getSdkVersion());
                ConfigStore.getInstance().setValue(13, DeviceIdentity.getOsVersion());
                // Runs last, so the completion message is posted only after keys 6, 8, 10, 12 and
                // 13 have been stored.
                sendInitMessage(activity);
                if (GameSdk.getInstance().getConfig().debugging()) {
                    Log.d(TAG,"#* II: initialize thread finished");
                }
            }
        };
        Thread t = new Thread(r);
        t.start();
    }

    /**
     * Called from the worker thread. The init state is set to 2 before the message is queued, so
     * the state is already updated when the main-thread handler runs.
     */
    private void sendInitMessage(Activity activity) {
        SdkManager.setInitState(2);
        Message msg = mainHandler.obtainMessage(2);
        mainHandler.sendMessage(msg);
    }

    private void initOnMainThread(final Activity activity) {
        if (GameSdk.getInstance().getConfig().debugging()) {
            Log.d(TAG,"#* II: init proxy");
        }
        // Compares the current thread with the main looper's thread. A caller on any other thread
        // has initSdkAsync queued on SdkManager's main handler instead of run inline.
        if (!Thread.currentThread().equals(Looper.getMainLooper().getThread())) {
            //이 초기화는  Ui Thread 에서 진행하여야 한다.
            SdkManager.getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    initSdkAsync(activity);
                }
            });
        }
        else{
            initSdkAsync(activity);
        }
    }

    /**
     * Runs synchronously in the constructor before the permission check. Social login, reporting
     * and rewarded ads are therefore set up even when later initialization waits on the permission
     * prompt.
     */
    private void setupSdk(Activity activity)
    {
        SocialSdkConfig config = new SocialSdkConfig(activity)
                .setLogging(GameSdk.getInstance().getConfig().debugging());
        config.setDebug(true);
        config.setAppId(GameSdk.getInstance().getConfig().getGoogleAppid());
        config.setClientCredentials(GameSdk.getInstance().getConfig().getApple().getClientId(), GameSdk.getInstance().getConfig().getApple().getRedirectUri(),
                GameSdk.getInstance().getInitResult().getAppleLoginPrefix());

        // Share credentials are passed only when the config has Naver settings.
        if(GameSdk.getInstance().getConfig().hasNaver()){
            config.setShareCredentials(GameSdk.getInstance().getConfig().getNaver().getClientId(),
                    GameSdk.getInstance().getConfig().getNaver().getClientKey(), GameSdk.getInstance().getConfig().getNaver().getName());
        }
        SocialSdk.init(activity, config);

        ReportManager.getInstance().init(activity);
        ReportManager.getInstance().reportLaunch();

        // When SdkManager reports an install, the "install" preference is set to false and install
        // plus launch are reported.
        if(SdkManager.getInstance().isInstalled())
        {
            SharedPrefsHelper.put(activity, "install", Boolean.FALSE);
            GameEventReporter.getInstance().reportInstallAndLaunch(activity);
        }
        RewardedAdManager.getInstance().init(activity);
    }

    /**
     * Static nested class holding an explicit owner reference. handleMessage ignores messages
     * while owner is null.
     */
    private static class MainHandler extends Handler {
        private SdkInitializer owner;

        public MainHandler(SdkInitializer owner) {
            // Passing the main looper ties delivery to the UI thread, whichever thread builds the
            // handler or sends to it.
            super(Looper.getMainLooper());
            this.owner = owner;
        }
        @Override
        public void handleMessage(Message msg) {
            if (owner != null) {
                owner.handleSdkMessage(msg);
            }
        }
    }
}
