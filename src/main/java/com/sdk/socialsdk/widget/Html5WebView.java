/*
 * Sets up a rounded WebView for HTML5 pages: settings, cache behaviour and its own chrome and page
 * clients are applied once from every constructor through init. Settings are applied in order, so
 * a later call overrides an earlier one. The cache mode from configureCache replaces the one set
 * in init, and applyPopupSettings replaces the multiple-window flag. ChromeClient answers
 * geolocation prompts with a dialog and sends new-window requests back into the same view.
 * WebClient keeps every navigation inside the view and asks the user about certificate errors.
 */
package com.sdk.socialsdk.widget;

import app.sdk.util.NetworkUtils;
import app.res.ResourceUtils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.os.Message;
import android.util.AttributeSet;
import android.webkit.GeolocationPermissions;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.io.File;
import java.lang.reflect.Method;

/**
 * 优化HtmlWebView
 */
public class Html5WebView extends CornersWebView {
    /**
     * Read by configureCache for the network check and the cache directory.
     */
    private Context context;
    public Html5WebView(Context context) {
        super(context);
        init(context);
    }

    public Html5WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public Html5WebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }
    private void init(Context context){
        // Assigned first because configureCache, called further down, reads this field.
        this.context = context;
        WebSettings settings = this.getSettings();
        settings.setSupportZoom(true);
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);
        settings.setDefaultTextEncodingName("utf-8");
        settings.setLoadsImagesAutomatically(true); // 很重要，让WebView读取到网页图片
        //设置User-Agent
        String ua = settings.getUserAgentString();
        // Keeps the platform's default agent string and appends a token, so pages and servers can
        // recognise requests from this view.
        settings.setUserAgentString(ua + " XMSDK-ANDROID");

        // Overridden a few lines later by configureCache, which picks the mode from connectivity.
        settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        settings.setJavaScriptEnabled(true);

        // Superseded by applyPopupSettings, which sets this flag back to false.
        settings.setSupportMultipleWindows(true);

        configureCache(settings);   // 配置缓存

        applyPopupSettings(settings);

        this.setWebChromeClient(new ChromeClient(context));
        this.setWebViewClient(new Html5WebView.WebClient());
    }
    private void applyPopupSettings(WebSettings s) {
        // With multiple windows off and script-opened windows allowed, window.open and
        // target=_blank links load in this same view.
        s.setSupportMultipleWindows(false); // 禁止 target=_blank 新窗口
        s.setJavaScriptCanOpenWindowsAutomatically(true);
    }

    /**
     * 通过反射设置 AppCache 路径，API 33 及以上不再调用
     */
    public static void setAppCachePath(WebSettings settings, String absolutePath) {
        // Null or empty input returns at once. setAppCachePath was removed from WebSettings in API
        // 33, so it is called by reflection and skipped from that level on.
        if (settings == null || absolutePath == null || absolutePath.isEmpty()) return;
        if (Build.VERSION.SDK_INT >= 33) return;
        // Any failure, including a missing method, is swallowed, so cache setup never throws from
        // here.
        try {
            Class<?> c = Class.forName("android.webkit.WebSettings");
            Method m = c.getDeclaredMethod("setAppCachePath", String.class);
            m.setAccessible(true);
            m.invoke(settings, absolutePath);
        } catch (Throwable ignore) {}
    }

    // cache config
    private void configureCache(WebSettings settings){
        // Online selects LOAD_DEFAULT. Offline selects LOAD_CACHE_ELSE_NETWORK, so previously
        // cached pages can still load.
        boolean has = NetworkUtils.isNetworkAvailable(context);
        int mode = has ? WebSettings.LOAD_DEFAULT : WebSettings.LOAD_CACHE_ELSE_NETWORK;

        settings.setCacheMode(mode);
        File cacheDirFile = context.getCacheDir();
        // DOM storage, database storage and the app cache path are switched on only when a cache
        // directory exists; otherwise they keep their defaults.
        if(cacheDirFile != null){
            String cacheDirPath = cacheDirFile.getAbsolutePath();
            settings.setDomStorageEnabled(true);
            settings.setDatabaseEnabled(true);
            setAppCachePath(settings, cacheDirPath);
        }
    }

    /**
     * Handles geolocation prompts and new-window requests. The no-argument constructor leaves
     * context null, and then every location request is denied.
     */
    static class ChromeClient extends WebChromeClient{
        private final Context context;

        ChromeClient() {
            this(null);
        }

        ChromeClient(Context context) {
            this.context = context;
        }

        @Override public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback) {
            // Without a context no dialog can be built, so the request is refused at once. The
            // final false means the answer is not remembered.
            if (context == null) {
                callback.invoke(origin, false, false);
                return;
            }
            try {
                // The dialog shows the requesting origin. OK grants access for this request only,
                // while Cancel or dismissing denies it, so every way of closing the dialog answers
                // the callback.
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setMessage(origin);
                builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.invoke(origin, true, false);
                    }
                });
                builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.invoke(origin, false, false);
                    }
                });
                builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        callback.invoke(origin, false, false);
                    }
                });
                builder.create().show();
            } catch (Exception e) {
                // If building or showing the dialog throws, location is denied so the page is not
                // left waiting for an answer.
                callback.invoke(origin, false, false);
            }
        }
        @Override public void onGeolocationPermissionsHidePrompt() { super.onGeolocationPermissionsHidePrompt(); }
        @Override public void onReceivedIcon(WebView view, Bitmap icon) { super.onReceivedIcon(view, icon); }
        @Override public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message msg) {
            // msg.obj carries the transport. Handing back this same view makes the new window's
            // content load here, and returning true tells WebView the request was handled.
            WebView.WebViewTransport t = (WebView.WebViewTransport) msg.obj;
            t.setWebView(view);
            msg.sendToTarget();
            return true;
        }
    }

    static class WebClient extends WebViewClient {
        @Override public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Every URL is loaded in this view and true is returned, so navigation stays here
            // instead of being passed to the system.
            view.loadUrl(url); return true;
        }

        @Override
        public void onReceivedSslError(final WebView view, final SslErrorHandler handler, SslError error) {
           try {
            // These texts are looked up by resource name at run time.
            String message = ResourceUtils.getString(view.getContext(), "xmsdk_ssl_error");
            String positiveButton = ResourceUtils.getString(view.getContext(), "xmsdk_ssl_error_enter");
            String negativeButton = ResourceUtils.getString(view.getContext(), "xmsdk_ssl_error_cancel");
            final AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());
            builder.setMessage(message);
            // Both buttons cancel the handler, so whichever the user picks, the page with the
            // certificate error is not loaded.
            builder.setPositiveButton(positiveButton, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    handler.cancel();  // 这里是点击确定后的操作
                }
                });
            builder.setNegativeButton(negativeButton, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    handler.cancel(); // 点击取消后的操作
                }
                });
            AlertDialog dialog = builder.create();
            dialog.show();
           } catch (Exception e) {
             // If a lookup or showing the dialog throws, the load is cancelled directly.
             if(handler != null){
                 handler.cancel();
             }
           }
        }
    }
}
