package com.sdk.game.sdk.ui;

import app.core.GameSdk;

import app.sdk.lifecycle.SdkManager;

import app.sdk.util.ResourceUtils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.sdk.game.component.WebBaseActivity;
import com.sdk.game.event.BaseReceiver;
import com.sdk.game.event.SDKEventSubscribe;
import com.sdk.game.sdk.open.constant.SDKEventKey;
import com.sdk.game.sdk.open.response.LoginResponse;
import com.sdk.game.widget.Html5WebView;

import java.util.HashMap;

public class FloaterActivity extends WebBaseActivity {

    private static final String TAG = FloaterActivity.class.getSimpleName();

    private static final String INTENT_KEY_URL = "url";
    private static final String INTENT_KEY_TITLE = "title";


    private ViewGroup mViewGroup;
    private String mUrl;

    private FrameLayout mFlContent;

    private Html5WebView mWebView;

    /**
     * NEW_TASK lets a non-activity context start this activity, and SINGLE_TOP reuses an instance
     * already on top instead of stacking another. A null context or any launch exception is
     * swallowed, so the caller gets no failure signal.
     */
    public static void startActivity(Context context, String url, String title) {
        if (context != null) {
            try {
                Intent intent = new Intent();
                intent.putExtra(INTENT_KEY_URL, url);
                intent.putExtra(INTENT_KEY_TITLE, title);
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setClass(context, FloaterActivity.class);
                context.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    private HashMap<String, String> params;


    private BaseReceiver mLoginReceiver;

    /**
     * Any previous receiver is detached first, so at most one is held. The new receiver finishes
     * this activity when a login-success event is delivered to it.
     */
    private void attach() {
        detach();
        mLoginReceiver = new BaseReceiver() {
            @SDKEventSubscribe(event = SDKEventKey.ON_LOGIN_SUCCESS)
            void onLoginSuccess(final LoginResponse response, boolean isAutoLogin, boolean isReconnect, String loginType) {
                FloaterActivity.this.finish();
            }
        };
    }

    /**
     * A second call does nothing, because the field is nulled after the first detach.
     */
    public void detach() {
        if (mLoginReceiver != null) {
            mLoginReceiver.detach();
            mLoginReceiver = null;
        }
    }


    /**
     * Stretches the activity window to full width and height; the configuration argument is not
     * read.
     */
    private void initView(Configuration newConfig) {
        Window dialogWindow = this.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        dialogWindow.setAttributes(lp);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If the SDK isn't initialized, the activity closes before building the URL or any views.
        if (!SdkManager.isInitialized()) {
            finish();
            return;
        }
        mUrl = getUrl();
        // A URL that contains "facebook" anywhere, including in the appended query, locks the
        // screen to portrait.
        if (mUrl.contains("facebook")){
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        setFinishOnTouchOutside(true);

        mViewGroup = (ViewGroup) LayoutInflater.from(this).inflate(ResourceUtils.getLayoutId(this, "xmsdk_activity_floater"), null);
        setContentView(mViewGroup);

        mFlContent = mViewGroup.findViewById(ResourceUtils.getViewId(this, "flContent"));
        TextView title = mViewGroup.findViewById(ResourceUtils.getViewId(this, "title"));
        title.setText(getIntent().getStringExtra(INTENT_KEY_TITLE));
        mViewGroup.findViewById(ResourceUtils.getViewId(this, "close")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The WebView is inserted at index 0 so that flContent's own children draw above it. Its
        // transparent background lets the layout show through while the page loads.
        if (mWebView == null) {
            mWebView = new Html5WebView(this);
            FrameLayout.LayoutParams params =
                    new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            mFlContent.addView(mWebView, 0, params);
            mWebView.setBackgroundColor(Color.TRANSPARENT);
            checkLogin(mWebView);
        }
        initView(getResources().getConfiguration());
        // JavaScript is turned on, and LOAD_NO_CACHE makes every load fetch the page again rather
        // than reuse a cached copy.
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

        mWebView.setWebViewClient(new FloaterWebViewClient());
        mWebView.setWebChromeClient(new FloaterChromeClient());

        params = new HashMap<>();

        Log.d(TAG, "#* II url:" + mUrl);
        mWebView.loadUrl(mUrl);
    }

    private String getUrl() {
        return getIntent().getStringExtra(INTENT_KEY_URL) + "?lang=" + GameSdk.getInstance().getConfig().getLanguage() + "&token=" + GameSdk.getInstance().getUser().getToken() + "&app_id=" + GameSdk.getInstance().getConfig().getAppId();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //点击返回按钮的时候，调用网页返回操作
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // When the page has no history left, the key falls through to the default handling,
            // which leaves the activity.
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                if (mWebView.canGoBack()) {
                    mWebView.goBack();
                    return true;
                }
            }
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    protected void onPause() {
        // This runs only on a real finish. The login receiver is released and the WebView is
        // removed from the view tree early, so it is already detached when onDestroy destroys it.
        // A pause for any other reason leaves both in place.
        if (isFinishing()) {
            detach();
            if (mWebView != null) {
                ViewParent parent = mWebView.getParent();
                if (parent != null) {
                    ((ViewGroup) parent).removeView(mWebView);
                }
            }
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Before destroy, the load is stopped and an empty document replaces the page, leaving the
        // view idle. Nulling the field makes later null checks skip it.
        if (mWebView != null) {
            mWebView.stopLoading();
            mWebView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            mWebView.clearHistory();
            mWebView.destroy();
            mWebView = null;
        }
        super.onDestroy();
    }

    @Override
    protected void removeAllCookie(Html5WebView webView) {

    }

    /**
     * Empty override: onCreate still calls this when it creates the WebView, so no login check
     * runs in this activity.
     */
    @Override
    protected void checkLogin(Html5WebView webView) {

    }

    private class FloaterWebViewClient extends WebViewClient {
        @Override
        public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
            try {
                AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());
                builder.setMessage(app.res.ResourceUtils.getStringId(FloaterActivity.this, "xmsdk_ssl_error"));
                builder.setPositiveButton(app.res.ResourceUtils.getStringId(FloaterActivity.this, "xmsdk_ssl_error_enter"), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        handler.cancel();
                    }
                });
                builder.setNegativeButton(app.res.ResourceUtils.getStringId(FloaterActivity.this, "xmsdk_ssl_error_cancel"), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        handler.cancel();
                    }
                });

                final AlertDialog dialog = builder.create();
                dialog.show();
            }catch (Exception e){
                if (handler != null){
                    handler.cancel();
                }
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Log.d(TAG, "shouldOverrideUrlLoading #* II url:" + url);
            boolean ret = false;
            if (!TextUtils.isEmpty(url)) {
                String protocol = url.toLowerCase();
                if (protocol.startsWith("http://") ||
                        protocol.startsWith("https://")
                ) {
                    // The link is loaded in this same view and the method returns true, which
                    // keeps http and https navigation inside this WebView.
                    view.loadUrl(url);
                    ret = true;
                } else if (protocol.startsWith("fb://profile")) {
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    ret = true;
                } else if (protocol.startsWith("xmsdk://close")) {
                    finish();
                    ret = true;
                }
            }
            // Other schemes, and null or empty URLs, fall back to the default WebViewClient
            // behaviour.
            return ret ? ret : super.shouldOverrideUrlLoading(view, url);
        }
    }

    private class FloaterChromeClient extends WebChromeClient {

        @Override
        public boolean onJsAlert(WebView view, String url, String message,
                                 final JsResult result) {

            // Returning true tells the WebView that this code handles the alert. Ok confirms the
            // result, and if building or showing the dialog throws, the result is cancelled so the
            // page's script can continue.
            if (!isFinishing()) {
                try {
                    AlertDialog dialog = new AlertDialog.Builder(FloaterActivity.this)
                            .setMessage(message)
                            .setPositiveButton("Ok",
                                    new DialogInterface.OnClickListener() {

                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            result.confirm();
                                        }
                                    }).create();
                    // Below Android O the dialog window is given the TYPE_TOAST type; from O
                    // onward it keeps its default type.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                        dialog.getWindow().setType((WindowManager.LayoutParams.TYPE_TOAST));
                    }
                    dialog.show();
                } catch (Exception e) {
                    e.printStackTrace();
                    result.cancel();
                }
            }
            return true;
        }

        @Override
        public boolean onJsConfirm(WebView view, String url, String message,
                                   final JsResult result) {
            // Ok makes the page's confirm() return true through confirm(), and No makes it return
            // false through cancel(); a failure to show the dialog also cancels.
            if (!isFinishing()) {
                try {
                    AlertDialog dialog = new AlertDialog.Builder(FloaterActivity.this)
                            .setMessage(message)
                            .setPositiveButton("Ok",
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            result.confirm();
                                        }
                                    })
                            .setNegativeButton("No",
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            result.cancel();
                                        }
                                    }
                            ).create();

                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                        dialog.getWindow().setType((WindowManager.LayoutParams.TYPE_TOAST));
                    }

                    dialog.show();
                } catch (Exception e) {
                    result.cancel();
                }
            }
            return true;
        }


        @Override
        public void onProgressChanged(WebView webView, int newProgress) {
            super.onProgressChanged(webView, newProgress);
        }

        @Override
        public void onReceivedTitle(WebView webView, String title) {
            // The page title is only logged; the title view keeps the text that came from the
            // intent.
            super.onReceivedTitle(webView, title);
            Log.e(TAG, "title:" + title);
        }

    }


}
