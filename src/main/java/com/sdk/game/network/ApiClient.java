/*
 * Sends SDK API calls over OkHttp and hands each outcome back on the main thread. get and post
 * both go through request. It checks connectivity on the current activity, merges the common
 * parameters from AuthApiClient.addCommonParams into the data map, builds device headers with
 * buildHeaders, and enqueues the call on a client from createClient. A response body is parsed
 * with Gson into the callback's type. Code 0 goes to deliverSuccess; any other code is turned into
 * a localized message from the init result's i18n table, whose %@ or %n$@ placeholders are filled
 * from the server's msg array. The singleton owns the shared Gson and the main-looper Handler that
 * every delivery posts through.
 */
package com.sdk.game.network;

import app.core.GameSdk;

import app.sdk.lifecycle.SdkManager;

import app.sdk.util.DeviceInfo;
import app.sdk.util.NetworkUtils;
import app.sdk.util.ResourceUtils;

import com.sdk.game.sdk.model.UiText;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Formatter;
import java.util.HashMap;
import java.util.Random;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.CacheControl;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * API 业务请求客户端。
 * <p>
 * 负责构造请求头（headers）与请求参数，执行 HTTP 请求（OkHttp），
 * 并将结果以“成功/失败”两路回调交给上层页面处理。
 * 本类还承载了网络可用性检测、请求取消、占位符字符串替换等工具方法。
 * </p>
 * <ul>
 *   <li>GET：参数拼接到 URL，POST：JSON 字面量（Content-Type: application/json）</li>
 *   <li>公共头：包含时间戳、渠道、设备信息、版本、语言等</li>
 *   <li>错误码与国际化：根据 InitResult 中的 i18n 映射转换错误提示</li>
 *   <li>线程：所有 deliver 方法均在主线程回调</li>
 * </ul>
 */
public class ApiClient {

    /**
     * Bound to the main looper, so every Runnable posted here runs on the UI thread, whichever
     * OkHttp worker thread received the response.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private final Gson gson = new Gson();

    private ApiClient() {
    }

    /**
     * Holder idiom: instance is built on the first getInstance call, and class initialization
     * ensures it is constructed only once across threads.
     */
    private static final class SingletonHolder {
        static final ApiClient instance = new ApiClient();
    }

    public static ApiClient getInstance() {
        return SingletonHolder.instance;
    }


    /**
     * 计算字符串的 MD5 值。
     *
     * @param s 原始字符串
     * @return 32 位十六进制 MD5 值
     */
    public static String md5(String s) {
        // Hashes the UTF-8 bytes of s and hex-encodes the digest with toHex; MD5 yields 16 bytes,
        // so the result is 32 characters.
        MessageDigest digest = null;
        try {
            digest = MessageDigest.getInstance("MD5");
            digest.update(s.getBytes("UTF-8"));

        } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {

            e.printStackTrace();
        }
        return toHex(digest.digest());
    }

    /**
     * 按顺序用参数替换文案中的 %@ 占位符。
     *
     * @param text 含占位符的文案
     * @param params     参数数组（与 %@ 的顺序一致）
     * @return 替换后的文案
     */
    public static String  fillPlaceholders(String text, String[] params) {
        // Each match triggers replaceFirst on the current text, so the leftmost remaining %@ takes
        // the next parameter. Example: "%@ of %@" with {"3","5"} becomes "3 of 5". Placeholders
        // beyond params.length stay as %@, and extra params are ignored.
        Pattern pattern = Pattern.compile("(%@)");
        Matcher matcher = pattern.matcher(text);

        // Use a counter to replace placeholders sequentially
        int count = 0;
        while(matcher.find()) {
            if(count < params.length) {
                // quoteReplacement keeps a '$' or '\' in a parameter as plain text.
                text = text.replaceFirst(matcher.group(), Matcher.quoteReplacement(params[count]));
                count++;
            } else {
                // No more parameters to replace, break out of the loop
                break;
            }
        }

        return text;
    }


    /**
     * 将字节数组转换为十六进制字符串。
     *
     * @param bytes 字节数据
     * @return 十六进制字符串
     */
    private static String toHex(byte[] bytes) {
        // Two lowercase hex digits per byte, so a byte of -1 prints as ff and the output is twice
        // as long as the input.
        final Formatter formatter = new Formatter();
        for (byte b : bytes) {
            formatter.format("%02x", b);
        }
        String result = formatter.toString();
        formatter.close();
        return result;
    }

    /**
     * GET 请求。
     *
     * @param apiName  接口名
     * @param data     请求参数
     * @param callback 成功/失败回调
     * @return OkHttp 的 {@link okhttp3.Call} 句柄，可用于取消
     */
    public static Call get(String apiName, HashMap<String, Object> data, ResultCallback callback) {
        // Same path as post, except the merged parameters go into the query string instead of a
        // body.
        return request(false, apiName, data, callback);
    }


    /**
     * 构造请求头并发起请求，统一解析返回并分发结果。
     *
     * @param isPost   是否 POST（否则 GET）
     * @param apiName  接口名
     * @param data     请求参数
     * @param callback 回调
     * @return Call 句柄
     */
    public static Call request(boolean isPost, String apiName, HashMap<String, Object> data, ResultCallback callback) {
        // The current activity is the context for the connectivity check, parameters and headers.
        // It also decides later whether results are delivered at all: a null or finishing activity
        // suppresses callbacks.
        Activity currentActivity = SdkManager.getCurrentActivity();

        if(!isNetworkAvailable(currentActivity)){
            if (currentActivity != null && !(currentActivity.isFinishing())) {
                // This error is invoked directly on the caller's thread rather than posted through
                // mainHandler, and null is returned, so callers must handle a missing Call.
                callback.onError(-1,"network error");
            }
            return null;
        }

        // The URL is base + version + apiName with region always as the first query parameter,
        // which is why GET parameters are later joined with & rather than ?.
        String url = ApiConfig.getApiUrl() + ApiConfig.getApiVersion() + apiName+"?region=" + ApiConfig.getApiRegion();
        // The random suffix (0 to 9999) makes the tag differ per request, though two calls to the
        // same URL can still draw the same tag.
        String tag = url + new Random().nextInt(10000);

        if (data == null) {
            data = new HashMap<>();
        }

        // addCommonParams puts into the map it is given and returns it, so a non-null caller map
        // is modified in place and its keys with the same names are overwritten.
        data = AuthApiClient.addCommonParams(currentActivity, data);


        Headers headers = buildHeaders(currentActivity);

        // JSON is built for both methods. For GET only its length is logged.
        String json = ApiClient.getInstance().gson.toJson(data);
        Request request;
        RequestBody body;
        if (isPost) {
            body = RequestBody.create(MediaType.parse("application/json;"), json);
            request = new Request.Builder()
                    .url(url)
                    .tag(tag)
                    .headers(headers)
                    .cacheControl(CacheControl.FORCE_NETWORK)
                    .post(body)
                    .build();

        } else {
            StringBuilder stringBuilder = new StringBuilder();
            // Values go in via toString(), URL-encoded, and a null value throws before any request
            // is made. Example: {a=1, b=x y} yields url + "&a=1&b=x%20y&" in HashMap order.
            for (String key : data.keySet()) {
                stringBuilder.append(key).append("=").append(Uri.encode(data.get(key).toString())).append("&");
            }
            // The trailing & left by the loop stays at the end of the final URL.
            stringBuilder = new StringBuilder(url + "&" + stringBuilder.toString());

            Log.e("hxl_data","get Api:" + url);

            request = new Request.Builder()
                    .headers(headers)
                    .cacheControl(CacheControl.FORCE_NETWORK)
                    .url(stringBuilder.toString())
                    .tag(tag)
                    .get()
                    .build();
        }

        // A new OkHttpClient is built for every request, each with the 15-second timeouts from
        // createClient.
        Call call = ApiClient.createClient().newCall(request);


        // Both callback methods run on an OkHttp background thread, which is why results go
        // through deliverError and deliverSuccess instead of calling the callback directly.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {


                // Transport failures are reported only while the activity is alive; otherwise the
                // callback never hears about the failure.
                if (currentActivity != null && (currentActivity == null || !currentActivity.isFinishing())) {
                    try{
                        Log.e("hxl_data", "");
                        Log.e("hxl_data","---------------start------------");
                        Log.e("hxl_data", "Api:" + url);
                        Log.e("hxl_data", "param:" + json.length());
                        Log.e("hxl_data", e.getMessage());
                        Log.e("hxl_data","---------------end------------");
                        Log.e("hxl_data", "");
                    }catch (Exception exception){

                    }

                    ApiClient.getInstance().deliverError(-1, ResourceUtils.getStringValue(currentActivity,"xmsdk_network_error"), callback);
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // A status outside 200 to 299 is reported with the HTTP code and reason phrase,
                // whatever state the activity is in.
                if (!response.isSuccessful()) {
                    ApiClient.getInstance().deliverError(response.code(), response.message(), callback);
                    response.close();
                    return;
                }
                // When the activity is gone or finishing, the body is closed unread and no
                // callback fires.
                if (currentActivity != null && (currentActivity == null || !currentActivity.isFinishing())) {
                    // A response body can be read only once, so the string is kept for parsing.
                    String result = response.body().string();
                    try{
                        Log.e("hxl_data", "");
                        Log.e("hxl_data","---------------start------------");
                        Log.e("hxl_data", "Api:" + url);
                        Log.e("hxl_data", "param:" + json.length());
                        Log.e("hxl_data", "result:" + result.length());
                        Log.e("hxl_data","---------------end------------");
                        Log.e("hxl_data", "");
                    }catch (Exception exception){

                    }

                    try{
                        // callback.mType selects the concrete result class. It must deserialize
                        // into a CommonResultBaseBean subtype, because the code and msg are read
                        // from it.
                        CommonResultBaseBean common = getInstance().gson.fromJson(result, callback.mType);


                        if(common.getCode() == 0){
                            ApiClient.getInstance().deliverSuccess(common, callback);

                        }else{

                            int code = common.getCode();

                            // The i18n table is keyed by the error code as a string, and each
                            // entry maps a language to a message template.
                            HashMap<String, String> texts = GameSdk.getInstance().getInitResult().getI18n().get(String.valueOf(code));
                            if(texts != null){

                                // Without a template in the configured language, the message
                                // becomes the numeric code itself as text.
                                if(!texts.containsKey(GameSdk.getInstance().getConfig().getLanguage())){
                                    ApiClient.getInstance().deliverError(code, String.valueOf(code), callback);
                                    return;
                                }

                                // Code 1019 uses indexed %n$@ templates, so its msg parts can
                                // appear in any order; every other code fills %@ from left to
                                // right.
                                if(code == 1019){
                                    String  str = fillIndexedPlaceholders(texts.get(
                                            GameSdk.getInstance().getConfig()
                                                    .getLanguage()), common.getMsg());
                                    ApiClient.getInstance().deliverError(code, str, callback);

                                }else{
                                    String  str = fillPlaceholders(texts.get(
                                            GameSdk.getInstance().getConfig()
                                                    .getLanguage()), common.getMsg());
                                    ApiClient.getInstance().deliverError(code, str, callback);

                                }

                            }else{

                                // Codes that have no i18n entry fall back to the generic system
                                // error text.
                                ApiClient.getInstance().deliverError(code, UiText.System_Error.toString(), callback);
                            }
                        }

                    }catch (Exception e){
                        // Any parsing or lookup failure ends here as code 500 with the exception
                        // message. Examples are malformed JSON, an empty body that parses to null,
                        // or a missing init result.
                        ApiClient.getInstance().deliverError(500, e.getMessage(), callback);
                    }


                } else {
                    response.close();
                }
            }


        });
        return call;
    }

    /**
     * 公共请求头构造。
     *
     * @param context 上下文
     * @return 请求头
     */
    public static  Headers buildHeaders(Context context) {

        // time is whole Unix seconds cast to int, and device-uid carries the MD5 of the device id
        // rather than the raw id. set replaces any earlier value under the same name, so each
        // header appears once.
        return new Headers.Builder()
                .set("time",((int) (System.currentTimeMillis() / 1000)) + "")
                .set("channel-id", "2")
                .set("device-uid", md5(DeviceInfo.getDeviceId(context)))
                .set("platform", DeviceInfo.getPlatformName())
                .set("app-version-code", DeviceInfo.getVersionName(context))
                .set("sdk-version-code", "1.0.0")
                .set("build-version-code", DeviceInfo.getVersionCode(context))
                .set("brand", Build.MANUFACTURER+"")
                .set("model", Build.MODEL)
                .set("os-version", Build.VERSION.RELEASE+"")
                .set("os-flag", Build.DISPLAY+"")
                .set("resolution", DeviceInfo.getScreenSize(context))
                .set("network", NetworkUtils.getNetworkName(context))
                .set("imei", DeviceInfo.getImei(context))
                .set("is-app", "1")
                .set("language", DeviceInfo.getLanguage(context))

                .build();
    }



    /**
     * 在主线程回调失败结果。
     *
     * @param code     错误码
     * @param message  错误信息
     * @param callback 回调
     */
    private void deliverError(final int code, final String message, final ResultCallback callback) {
        // Posting keeps onError on the main thread even though it is called from an OkHttp worker.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onError(code, message);
            }
        });
    }


    private void deliverSuccess(final Object result, final ResultCallback callback) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(result);
            }
        });
    }

    /**
     * Accepts null, and any exception from cancel is swallowed, so callers can pass a missing or
     * already finished call.
     */
    public static void cancelCall(Call call) {
        try {
            if (call != null) {
                call.cancel();
            }
        } catch (Exception ex) {

        }
    }


    /**
     * 使用 %n$@ 形式的索引占位符进行字符串替换。
     *
     * @param text 含占位符的文案
     * @param params     参数数组（与索引对应）
     * @return 替换后的文案
     */
    public static String  fillIndexedPlaceholders(String text, String[] params) {

        try{
            // Matches %n$@ with a single digit n, used as a 1-based index into params. Example:
            // "%2$@ by %1$@" with {"A","B"} gives "B by A". replace swaps every copy of the same
            // token at once. An index past the array or %0$@ throws, is caught, and returns the
            // text as filled so far.
            Pattern pattern = Pattern.compile("(%(\\d)\\$@)");
            Matcher matcher = pattern.matcher(text);

            while(matcher.find()) {

                text = text.replace(matcher.toMatchResult().group(), params[Integer.parseInt(matcher.toMatchResult().group(2))-1]);

            }




        }catch (Exception e){

            e.printStackTrace();
        }

        return  text;
    }

    /**
     * POST 请求。
     *
     * @param apiName  接口名
     * @param data     请求参数
     * @param callback 回调
     * @return Call 句柄
     */
    public static Call post(String apiName, HashMap<String, Object> data, ResultCallback callback) {
        // Parameters are sent as a JSON body; see request.
        return request(true, apiName, data, callback);
    }
    /**
     * 创建 OkHttp 客户端（统一超时配置）。
     *
     * @return OkHttpClient 实例
     */
    private static OkHttpClient createClient() {
        // All three timeouts are 15 seconds, so a stalled connect, read or write ends in
        // onFailure.
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.connectTimeout(15000, TimeUnit.MILLISECONDS);//设置连接超时时间
        builder.readTimeout(15000, TimeUnit.MILLISECONDS);//设置读取超时时间
        builder.writeTimeout(15000, TimeUnit.MILLISECONDS);//设置写入超时时间

        return builder.build();
    }

    /**
     * 网络可用性检测。
     *
     * @param context 上下文，可为空
     * @return 可用返回 true，否则 false
     */
    public static boolean isNetworkAvailable(Context context) {
        // A null context counts as offline, so requests made with no current activity stop here.
        // The check only requires that an active network exists, not that it is connected.
        if (context == null) return false;
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivity.getActiveNetworkInfo();
        if (networkInfo != null) {
            return true;
        }
        return false;
    }

}
