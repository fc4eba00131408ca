/*
 * Sets up a WebView for HTML5 pages with JavaScript, DOM storage, a cache directory and a tagged
 * user agent, on top of the rounded-corner clipping. init applies the settings in a fixed order,
 * so later calls override earlier ones. It then installs a client that keeps link navigation
 * inside this view and a chrome client that routes new-window requests back into the same view and
 * refuses geolocation.
 */
package com.sdk.game.widget;

import app.sdk.util.NetworkUtils;

import android.content.Context;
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

public class Html5WebView extends CornersWebView {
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

    private void init(Context context) {
        this.context = context;
        WebSettings settings = getSettings();
        settings.setSupportZoom(true);
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);
        settings.setDefaultTextEncodingName("utf-8");
        settings.setLoadsImagesAutomatically(true);
        settings.setUserAgentString(settings.getUserAgentString()+" XMSDK-"+ "ANDROID");
        // This cache mode and the multiple-window flag below are provisional, because
        // configureCache and configureSettings overwrite both.
        settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        settings.setJavaScriptEnabled(true);
        settings.setSupportMultipleWindows(true);
        configureCache(settings);
        configureSettings(settings);
        setWebChromeClient(new Html5WebChromeClient());
        setWebViewClient(new Html5WebViewClient());
    }

    /**
     * Runs last, so it decides the effective multiple-window setting, which is off. JavaScript may
     * still open windows, and onCreateWindow redirects those into this view.
     */
    private void configureSettings(WebSettings settings) {
        settings.setSupportMultipleWindows(false);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
    }

    /**
     * Sets the app cache path through reflection. It does nothing for null settings, a null or
     * empty path, or API level TIRAMISU and later, and any failure of the reflective call is
     * swallowed.
     */
    public static void setAppCachePath(WebSettings webSettings, String value) {
        if (webSettings == null)
            return;
        if (value == null || value.isEmpty())
            return;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
            return;
        try {
            Class<?> clazz = Class.forName("android.webkit.WebSettings");
            Method method = clazz.getDeclaredMethod("setAppCachePath", String.class);
            method.setAccessible(true);
            method.invoke(webSettings, value);
        } catch (Throwable throwable) {

        }
    }

    /**
     * Loads from the network normally when a connection is available and prefers cached content
     * when offline. When the app cache dir exists, it also enables DOM storage and the database
     * and uses that dir as the app cache path.
     */
    private void configureCache(WebSettings settings) {
        if (NetworkUtils.isNetworkAvailable(context)) {
            settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        } else {
            settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        }

        File file = context.getCacheDir();
        if (file != null) {
            String dir = file.getAbsolutePath();
            settings.setDomStorageEnabled(true);
            settings.setDatabaseEnabled(true);
            setAppCachePath(settings, dir);
        }
    }

    static class Html5WebViewClient extends WebViewClient {
        @Override
        public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
            super.onReceivedSslError(view, handler, error);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Every URL is loaded in this same view and true is returned, so the system never
            // hands the link to another app.
            view.loadUrl(url);
            return true;
        }
    }

    static class Html5WebChromeClient extends WebChromeClient {
        @Override
        public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
            // The requesting view itself is handed back as the WebView for the new window, so no
            // second view is ever created.
            WebViewTransport webViewTransport = (WebViewTransport) resultMsg.obj;
            webViewTransport.setWebView(view);
            resultMsg.sendToTarget();
            return true;
        }

        @Override
        public void onGeolocationPermissionsHidePrompt() {
            super.onGeolocationPermissionsHidePrompt();
        }

        @Override
        public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
            // Geolocation is always refused, and the choice is not retained, before the default
            // handling runs.
            callback.invoke(origin, false, false);
            super.onGeolocationPermissionsShowPrompt(origin, callback);
        }

        @Override
        public void onReceivedIcon(WebView view, Bitmap icon) {
            super.onReceivedIcon(view, icon);
        }
    }
}
