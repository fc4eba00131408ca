/*
 * Posts a JSON string that the caller has already serialized to a full URL, and returns the raw
 * response text on the main thread. Unlike ApiClient, it sends no device headers and does no Gson
 * parsing. request checks connectivity on the current activity, sends the body, and routes
 * transport failures, non-2xx statuses and successes through deliverError and deliverSuccess on a
 * main-looper Handler. The class also builds the common parameter map of app, device, OS, locale
 * and tracking identifiers that ApiClient merges into every request, and addTokenParams adds the
 * current user's token on top of it.
 */
package com.sdk.game.network;

import app.core.GameSdk;

import app.sdk.lifecycle.SdkManager;

import app.sdk.util.DeviceIdentity;
import app.sdk.util.DeviceInfo;
import app.sdk.util.NetworkUtils;
import app.sdk.util.ResourceUtils;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.appsflyer.AppsFlyerLib;

import java.io.IOException;
import java.util.HashMap;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import okhttp3.CacheControl;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 以 JSON POST 方式直接请求完整地址的 API 客户端，并提供 app 公共请求参数。
 * <p>
 * 与 {@link ApiClient} 差异：
 * <ul>
 *   <li>请求地址由调用方直接给出，不带公共请求头</li>
 *   <li>仍保持“成功/失败”两路回调与主线程分发约定</li>
 * </ul>
 * </p>
 */
public class AuthApiClient {

    /**
     * Created lazily by getInstance with a null check before and after taking the class lock.
     */
    private static AuthApiClient instance;

    private final Handler mainHandler;

    private AuthApiClient() {
        this.mainHandler = new Handler(Looper.getMainLooper());
    }

    public static AuthApiClient getInstance() {
        if (instance == null) {
            synchronized (AuthApiClient.class) {
                if (instance == null) {
                    instance = new AuthApiClient();
                }
            }
        }
        return instance;
    }


    /**
     * 在公共参数基础上追加 token。
     *
     * @param context 上下文
     * @param params  参数容器
     * @return 包含 token 的参数
     */
    public static HashMap<String, Object> addTokenParams(Context context,HashMap<String, Object> params){
        // The token is put after the common parameters, so it overwrites any token the caller
        // already placed in params.
        HashMap<String, Object> data = addCommonParams(context, params);
        data.put("token", GameSdk.getInstance().getUser().getToken());
        return data;
    }



    /**
     * post方法
     */
    public static Call post(final String url, final String data, final ResultCallback callback) {
        // url is the full address, and data is an already-serialized JSON string sent unchanged.
        return request(true, url, data, callback);
    }


    /**
     * 发起请求
     */
    public static Call request(boolean isPost, final String url, final String data, final ResultCallback callback) {


        // The current activity gates the request and, later, whether any callback is delivered at
        // all.
        final Activity currentActivity = SdkManager.getCurrentActivity();

        if(!isNetworkAvailable(currentActivity)){
            if (currentActivity != null && !(currentActivity.isFinishing())) {
                // Called directly on the caller's thread, not through mainHandler; callers receive
                // null instead of a Call.
                callback.onError(-1,"network error");
            }
            return null;
        }
        RequestBody body = null;
        final Request request;
        String tag = url + new Random().nextInt(10000);

        if (isPost) {

            // data goes out unchanged as the body. No common parameters are merged here, so
            // callers must include them in the JSON themselves.
            body = RequestBody.create(MediaType.parse("application/json;charset=utf-8"), data);

            request = new Request.Builder()
                    .url(url)
                    .tag(tag)
                    .cacheControl(CacheControl.FORCE_NETWORK)
                    .post(body)
                    .addHeader("Content-Type", "application/json")
                    .build();
        } else {


            request = null;


        }

        // Each call gets its own freshly built client with 15-second timeouts.
        Call call = AuthApiClient.createClient().newCall(request);


        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Transport failures reach the callback only while the activity is alive and not
                // finishing.
                if (currentActivity != null && (currentActivity == null || !currentActivity.isFinishing())) {
                    try{
                        Log.e("hxl_data", "");
                        Log.e("hxl_data","---------------start------------");
                        Log.e("hxl_data", "Api:" + url);
                        Log.e("hxl_data", "param:" + data.length());
                        Log.e("hxl_data", e.getMessage());
                        Log.e("hxl_data","---------------end------------");
                        Log.e("hxl_data", "");
                    }catch (Exception exception){

                    }

                    AuthApiClient.getInstance().deliverError(-1, ResourceUtils.getStringValue(currentActivity,"xmsdk_network_error"), callback);
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // A status outside 200 to 299 is reported with the HTTP code and reason phrase
                // before the activity is checked.
                if (!response.isSuccessful()) {
                    AuthApiClient.getInstance().deliverError(response.code(), response.message(), callback);
                    response.close();
                    return;
                }
                // A missing or finishing activity closes the body unread, and the callback gets
                // neither result.
                if (currentActivity != null && (currentActivity == null || !currentActivity.isFinishing())) {
                    // Success delivers the body as a string.
                    String result = response.body().string();
                    try{
                        Log.e("hxl_data", "");
                        Log.e("hxl_data","---------------start------------");
                        Log.e("hxl_data", "Api:" + url);
                        Log.e("hxl_data", "param:" + data.length());
                        Log.e("hxl_data", "result:" + result.length());
                        Log.e("hxl_data","---------------end------------");
                        Log.e("hxl_data", "");
                    }catch (Exception exception){

                    }

                    try{
                        // The body is delivered as a raw string. The catch covers only the posting
                        // step, because onSuccess runs later on the main thread.
                        AuthApiClient.getInstance().deliverSuccess(result, callback);
                    }catch (Exception e){
                        AuthApiClient.getInstance().deliverError(500, e.getMessage(), callback);
                    }


                } else {
                    response.close();
                }
            }


        });
        return call;
    }


    /**
     * 错误处理
     */
    private void deliverError(final int code, final String message, final ResultCallback callback) {
        // Posting keeps onError on the main thread for calls made from OkHttp workers.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onError(code, message);
            }
        });
    }

    /**
     * 成功结果
     */
    private void deliverSuccess(final Object result, final ResultCallback callback) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(result);
            }
        });
    }

    /**
     * 检测是否有可用网络
     */
    public static boolean isNetworkAvailable(Context context) {
        // A null context counts as no network; only the presence of an active network is checked.
        if (context == null) return false;
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivity.getActiveNetworkInfo();
        if (networkInfo != null) {
            return true;
        }
        return false;
    }

    /**
     * app公共参数
     */
    public static HashMap<String, Object> addCommonParams(Context context, HashMap<String, Object> map) {

        // Writes into and returns the caller's map, so existing keys with these names are
        // overwritten. ts is whole Unix seconds as a long.
        map.put("appid", GameSdk.getInstance().getConfig().getAppId());
        map.put("os", DeviceInfo.getPlatformName());
        map.put("osv", Build.VERSION.RELEASE);
        map.put("osvv", Build.DISPLAY);
        map.put("brand", Build.BRAND);
        map.put("device", Build.MODEL);
        map.put("appv", DeviceInfo.getVersionName(context));
        map.put("sdkv",  "1.0.0");
        map.put("px", DeviceInfo.getScreenSize(context));
        map.put("ts", System.currentTimeMillis() / 1000);
        map.put("did", GameSdk.getInstance().getDeviceId());
        // If getImei throws, bid already holds the package name but is reset to an empty string,
        // and imei stays out of the map.
        try {
            map.put("bid", context.getPackageName());
            map.put("imei", DeviceInfo.getImei(context));
        } catch (Exception e) {
            e.printStackTrace();
            map.put("bid", "");
        }
        try {
            // Any exception while reading the attribution id leaves afid empty instead of aborting
            // the whole map.
            map.put("afid", AppsFlyerLib.getInstance().getAppsFlyerUID(context));
        } catch (Exception e) {
            e.printStackTrace();
            map.put("afid", "");
        }
        map.put("gdid", DeviceIdentity.getUniqueId(context));
        // idfa and idfv are always sent as empty strings by this code.
        map.put("idfa", "");
        map.put("idfv", "");
        map.put("lang", DeviceInfo.getLanguage(context));
        map.put("network", NetworkUtils.getNetworkName(context));

        return map;
    }


    /**
     * 创建OkHttpCLient
     */

    private static OkHttpClient createClient() {
        // Same 15-second connect, read and write limits as ApiClient's client.
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.connectTimeout(15000, TimeUnit.MILLISECONDS);//设置连接超时时间
        builder.readTimeout(15000, TimeUnit.MILLISECONDS);//设置读取超时时间
        builder.writeTimeout(15000, TimeUnit.MILLISECONDS);//设置写入超时时间

        return builder.build();
    }
}
