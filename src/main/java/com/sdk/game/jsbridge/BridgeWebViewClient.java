package com.sdk.game.jsbridge;

import bridge.BridgeMessage;
import bridge.MessageUtil;
import bridge.WebViewListener;

import app.res.ResourceUtils;

import app.sdk.lifecycle.SdkManager;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.URLDecoder;

public class BridgeWebViewClient extends WebViewClient {
    private final    static String            tag = "BridgeWebViewClient";
    private          WeakReference<BridgeWebView>  webView;
    private WebViewListener pageListener;

    public BridgeWebViewClient(BridgeWebView webView) {
        this.webView = new WeakReference<>(webView);
    }

    public void setPageListener(WebViewListener pageListener) {
        this.pageListener = pageListener;
    }

    @Override
    public void onPageCommitVisible(WebView view, String url) {
        super.onPageCommitVisible(view, url);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        if (TextUtils.isEmpty("")){
            // Done before the buffered startup messages are sent below.
            MessageUtil.injectBridge(view, "");
        }
        if (this.pageListener != null) {
            this.pageListener.onPageFinished(view, url);
        }

        BridgeWebView webView = this.webView.get();
        if (webView == null) {
            return;
        }
        if (webView.getStartupMessage() != null) {
            for (BridgeMessage message : webView.getStartupMessage()) {
                webView.dispatchMessage(message);
            }
            // Null switches BridgeWebView.queueMessage to sending messages directly from now on.
            webView.setStartupMessage(null);
        }
    }


    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);

        if (this.pageListener != null) {
            pageListener.onPageStarted(view, url, favicon);
        }
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);

        if (this.pageListener != null) {
            pageListener.onReceivedError(view, errorCode, description, failingUrl);
        }
    }

    /**
     * The page is not loaded over an untrusted connection: either button of the dialog cancels the
     * request, as does a failure to build or show it.
     */
    @Override
    public void onReceivedSslError(final WebView view, final SslErrorHandler handler, SslError error) {
        try {
            AlertDialog alert;
            AlertDialog.Builder alertBuilder = new AlertDialog.Builder(view.getContext());

            // setup error alert content
            alertBuilder.setMessage(ResourceUtils.getStringId(SdkManager.getCurrentActivity(),"xmsdk_ssl_error"));
            alertBuilder.setPositiveButton(ResourceUtils.getStringId(SdkManager.getCurrentActivity(),"xmsdk_ssl_error_enter"), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    handler.cancel();
                }
            });
            alertBuilder.setNegativeButton(ResourceUtils.getStringId(SdkManager.getCurrentActivity(),"xmsdk_ssl_error_cancel"), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    handler.cancel();
                }
            });
            alert = alertBuilder.create();
            alert.show();
        }catch (Exception e){
            if (handler!=null){
                handler.cancel();
            }
        }

    }


    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String rawUrl) {
        Log.d(tag, "# II: shouldOverrideUrlLoading: " + rawUrl);

        // The listener may claim any URL first, but only while the view is still alive.
        if (this.pageListener != null && this.webView.get() != null) {
            boolean capture = this.pageListener.shouldOverrideUrlLoading(view, rawUrl);
            if (capture) { return true; }
        }

        try {
            // Decoding comes before the prefix checks, so reply URLs are matched and read in
            // decoded form; if decoding fails, the raw URL is used unchanged.
            rawUrl = URLDecoder.decode(rawUrl, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            e.printStackTrace();
        }


        if (rawUrl.startsWith("sdk://return/")) {
            BridgeWebView owner = this.webView.get();
            if (owner != null) {
                owner.handleResponse(rawUrl);
            }
            return true;
        } else if (rawUrl.startsWith("sdk://")) {
            BridgeWebView owner = this.webView.get();
            if (owner != null) {
                owner.fetchQueue();
            }
            return true;
        } else if(!TextUtils.isEmpty(rawUrl)){
            rawUrl = rawUrl.toLowerCase();
            if (rawUrl.startsWith("http://") || rawUrl.startsWith("https://")) {
                return false;
            } else {
                return true;
            }
        }
        // Reached only for an empty URL.
        return super.shouldOverrideUrlLoading(view, rawUrl);
    }

}
