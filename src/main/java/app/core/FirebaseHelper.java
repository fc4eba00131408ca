/*
 * Sends Firebase Analytics events and registers the device for Firebase Cloud Messaging.
 * initMessaging asynchronously fetches the messaging token, stores it on GameSdk and then calls
 * uploadFirebaseToken, which posts it with the app id and the user's login token to the backend;
 * alongside that it subscribes to a topic named after the package. The upload only proceeds for a
 * logged-in user with both tokens present. isEnabled always returns true, so the checks on it
 * never return early.
 */
package app.core;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.messaging.FirebaseMessaging;
import com.sdk.game.network.ApiClient;
import com.sdk.game.network.ApiConfig;
import com.sdk.game.network.CommonResultBean;
import com.sdk.game.network.ResultCallback;

import app.sdk.lifecycle.SdkManager;

import java.util.HashMap;

public class FirebaseHelper {

    private static final String TAG = "FirebaseHelper";
    private static class InstanceHolder {
        private static final FirebaseHelper INSTANCE = new FirebaseHelper();
    }

    public static FirebaseHelper getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private boolean isEnabled() {
        return true;
    }

    
    public void logEvent(Activity activity, String name) {
        logEventWithBundle(activity, name, null);
    }
    

    /**
     * Obtains the analytics instance from the given activity on every call, and sends an empty
     * Bundle when none is given so the event is always logged with a non-null bundle.
     */
    public void logEventWithBundle(Activity activity, String name, Bundle bundle) {
        if (!isEnabled()) {
            return;
        }

        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(activity);
        mFirebaseAnalytics.logEvent(name, bundle == null ? new Bundle() : bundle);

        // The debug log is wrapped so that a failure while formatting the bundle cannot escape.
        try {
            Log.e(TAG, "Log name:" + name + ",val->" + (bundle == null ? "" : bundle.toString()));
        } catch (Exception e) {
        }
    }

    public void initMessaging(Context context) {
        if (!isEnabled()) {
            return;
        }
        // Both requests return at once; the token and subscription results arrive later in the
        // listeners, after initMessaging has returned.
        FirebaseMessaging.getInstance().getToken()
                .addOnCompleteListener(new OnCompleteListener<String>() {
                    @Override
                    public void onComplete(Task<String> task) {
                        try {
                            if (!task.isSuccessful()) {
                                Log.w(TAG, "GetInstanceId failed: ", task.getException());
                                return;
                            }

                            // Get new Instance ID token
                            String token = task.getResult();
                            // The token is stored before the upload because uploadFirebaseToken
                            // reads it back from GameSdk rather than taking it as an argument.
                            GameSdk.getInstance().setToken(token);
                            Log.e(TAG, "token:" + token);

                            //Upload Token
                            uploadFirebaseToken();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
        // 订阅 topic
        FirebaseMessaging.getInstance().subscribeToTopic(context.getPackageName())
                .addOnCompleteListener(new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(Task<Void> task) {
                        if (!task.isSuccessful()) {
                            Log.e("aaa", "订阅失败->" + context.getPackageName());
                        } else {
                            Log.e("aaa", "订阅成功->" + context.getPackageName());
                        }
                    }
                });
        //打开自动上报
        FirebaseMessaging.getInstance().setAutoInitEnabled(true);
    }

    //上报
    public void uploadFirebaseToken() {
        try {
            if (!isEnabled()) {
                return;
            }
            // If getUser() or either token is null, the dereferences here or in the check below
            // throw, and the outer catch prints the trace instead of uploading.
            String userToken = GameSdk.getInstance().getUser().getToken();
            String firebaseToken = GameSdk.getInstance().getToken();

            //判断是否登录
            if (!SdkManager.getInstance().isLoggedIn() || userToken.isEmpty() || firebaseToken.isEmpty()) {
                return;
            }
            HashMap<String, Object> map = new HashMap<>();
            map.put("app_id", GameSdk.getInstance().getConfig().getAppId());
            map.put("firebase_token", firebaseToken);
            map.put("token", userToken);

            String path = ApiConfig.firebaseTokenReportPath;
            ApiClient.post(path, map, new ResultCallback<CommonResultBean<String>>() {
                @Override
                public void onSuccess(CommonResultBean<String> result) {
                    Log.e(TAG, "firebase上报成功");
                }

                @Override
                public void onError(int code, String message) {

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
