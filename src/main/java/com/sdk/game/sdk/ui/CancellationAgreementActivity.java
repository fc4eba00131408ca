/*
 * Shows a cancellation agreement page in a WebView, loading a URL passed in the launching Intent.
 * The close button only finishes the activity, while the agree button opens DeleteAccountActivity
 * and then finishes. startActivity is the entry point: it stores the URL under the "url" extra
 * that onCreate reads back.
 */
package com.sdk.game.sdk.ui;

import app.core.GameSdk;

import app.sdk.util.ResourceUtils;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.sdk.game.component.BaseActivity;

public class CancellationAgreementActivity extends BaseActivity {
    private WebView mWebView;
    private View mViewGroup;
    private String mUrl;

    private boolean isChinese() {
        return GameSdk.getInstance().getConfig().getLanguage().equals("zh");
    }

    public static void startActivity(Activity activity, String url) {
        Intent intent = new Intent(activity, CancellationAgreementActivity.class);
        intent.putExtra("url", url);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 接收參數
        mUrl = getIntent().getStringExtra("url");
        // Without a URL there is nothing to show, so the activity finishes before any layout is
        // inflated.
        if (mUrl == null || mUrl.length() == 0) {
            finish();
            return;
        }

        // 載入佈局
        mViewGroup = LayoutInflater.from(this)
                .inflate(ResourceUtils.getLayoutId(this, "xmsdk_activity_cancellation_agreement"), null);
        setContentView(mViewGroup);

        // 初始化View
        mWebView = mViewGroup.findViewById(ResourceUtils.getViewId(this, "web"));
        mWebView.setBackgroundColor(Color.TRANSPARENT); // 背景設為透明

        // 點擊區域
        mViewGroup.findViewById(ResourceUtils.getViewId(this, "close")).setOnClickListener(v -> finish());
        // Finishing after starting the deletion screen removes this page from the back stack, so
        // backing out of deletion does not land here again.
        mViewGroup.findViewById(ResourceUtils.getViewId(this, "tvAgree")).setOnClickListener(v -> {
            DeleteAccountActivity.startActivity(this);
            finish();
        });

        // web配置
        WebSettings ws = mWebView.getSettings();
        //不使用缓存:
        ws.setCacheMode(WebSettings.LOAD_NO_CACHE);

        //是否可以缩放，默认true
        ws.setSupportZoom(false);

        //設置此屬性，可任意比例縮放;大視圖模式
        ws.setUseWideViewPort(true);

        //和setUseWideViewPort(true)一起解析一個頁面;縮小以適應螢幕的大小配置頁面
        ws.setLoadWithOverviewMode(true);

        // 要在WebView中加载图片，必须将setBlockNetworkImage（boolean）设置为false。
        ws.setBlockNetworkImage(false);

        //自動載入所有圖片
        ws.setLoadsImagesAutomatically(true);

        // Consuming long presses keeps the WebView from running its default long-press handling,
        // such as text selection.
        mWebView.setOnLongClickListener(v -> true);

        // On key-down, back steps through the page history while there is any. Otherwise returning
        // false lets the activity handle back and close.
        mWebView.setOnKeyListener((v, keyCode, event) -> {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                if (keyCode == KeyEvent.KEYCODE_BACK && mWebView.canGoBack()) {
                    mWebView.goBack();
                    return true;
                }
            }
            return false;
        });

        // 加載url
        mWebView.loadUrl(mUrl);
    }
}
