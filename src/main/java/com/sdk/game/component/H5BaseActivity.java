/*
 * Base activity that shows a configured web page in a card-style window. onCreate reads the config
 * from the launching intent and then builds the whole view tree in code. The tree is a gradient
 * title bar with back and close icons around a title, above a content frame that stacks the
 * WebView under a progress bar, an error panel and overlay icons. createWebView sets up the
 * WebView and attaches two clients that both report to the single webViewListener, which switches
 * the progress bar, error panel and WebView visibility. Subclasses supply the back and close
 * handling, the corner radius and placement. The call order is fixed: config first, then the
 * views, then the click listeners, and loading last.
 */
package com.sdk.game.component;

import bridge.DefaultMessageHandler;

import bridge.WebViewListener;

import app.sdk.util.DisplayUtils;

import ui.style.ThemeStyle;

import com.sdk.game.jsbridge.BridgeWebViewClient;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sdk.game.base.HashMapParcelable;
import com.sdk.game.jsbridge.BridgeWebView;

import java.util.ArrayList;
import java.util.Collections;

/**
 * H5基础Activity类
 * 封装通用的H5页面显示功能，可被子类复用
 */
public abstract class H5BaseActivity extends BaseActivity {

    /**
     * Shared tag for every Log.d call here, including the page lifecycle traces written by
     * webViewListener.
     */
    private final static String logTag = "BaseActivity";

    static {
        Collections.synchronizedList(new ArrayList<>());
    }

    // UI组件
    private LinearLayout headerLayout;
    /**
     * Progress bar along the top of the content frame. onCreate hides it, and only webViewListener
     * shows it again, while progress stays below 90.
     */
    private ProgressBar progressBar;
    /**
     * Title bar back icon. Like the other view fields it is null until createContentView runs, so
     * bindClickListeners must be called after that.
     */
    private ImageView leftButton = null;
    private ImageView rightButton = null;
    /**
     * Back and close icons laid over the top corners of the content frame, for use when the title
     * bar is hidden. Both start INVISIBLE.
     */
    private ImageView leftOverlayButton = null;
    private ImageView rightOverlayButton = null;
    private TextView titleView = null;
    
    // WebView相关
    protected BridgeWebView webView = null;
    /**
     * The page client and the progress client, both created in createWebView. Both report to the
     * same webViewListener.
     */
    private BridgeWebViewClient jsBridge;
    private ProgressChromeClient chromeClient;

    /**
     * Error panel holding the message and the retry button. It is stacked over the WebView and
     * shown only after a load error.
     */
    private RelativeLayout errorView = null;
    private TextView retryButton = null;

    // 配置相关
    protected HashMapParcelable config;
    /**
     * Parcelables read from the launching intent in onCreate. config is also wrapped as webConfig,
     * which every view builder reads.
     */
    protected HashMapParcelable extras;
    protected ThemeStyle webConfig;
    /**
     * URL and title read from webConfig in onCreate. reloadPage falls back to url when the WebView
     * has nothing loaded.
     */
    private String url;
    private String title;
    
    /**
     * Set true by onPageFinished, only when that load finished without a reported error.
     */
    private boolean pageLoaded;

    /**
     * 返回按钮点击回调
     */
    protected abstract void onBackClick();

    /**
     * 应用配置回调
     */
    protected abstract void applyConfiguration(Configuration newConfig);

    /**
     * 关闭按钮点击回调
     */
    protected abstract void onRightButtonClick();

    /**
     * 获取弹窗圆角半径（dp）
     * @return 圆角半径，0表示不设置圆角
     */
    protected abstract int getCornerRadius();

    /**
     * 创建内容视图
     * 返回创建好的根布局，子类可以在此基础上添加自定义视图
     */
    protected View createContentView() {
        // 创建根布局
        LinearLayout rootLayout = createRootLayout(this);

        // 创建标题栏
        headerLayout = createTitleBar(this);

        // 创建返回按钮
        leftButton = createBackButton(this);
        // 创建关闭按钮
        rightButton = createCloseButton(this);

        // 创建标题
        titleView = createTitleView(this);

        // 添加间隔View
        View spaceView1 = createSpacer(this);
        // Two weighted spacers flank the title, so the free header width is split evenly on both
        // sides of it. This centers the title between the back and close icons.
        View spaceView2 = createSpacer(this);

        // 创建内容视图
        FrameLayout contentLayout = createContentLayout(this);

        // 组装标题栏
        headerLayout.addView(leftButton);
        headerLayout.addView(spaceView1);
        headerLayout.addView(titleView);
        headerLayout.addView(spaceView2);
        headerLayout.addView(rightButton);

        // 组装根布局
        rootLayout.addView(headerLayout);
        // The content frame sits under the header in the vertical root. Hiding the header with
        // GONE lets the content move up to the top.
        rootLayout.addView(contentLayout);

        // The caller must still pass this root to setContentView, because building it does not
        // attach it to the window.
        return rootLayout;
    }

    /**
     * 绑定点击监听器
     * 为返回按钮等添加点击事件监听
     */
    protected void bindClickListeners() {
        // Both back icons, the title bar one and the overlay one, lead to the same onBackClick. A
        // subclass therefore handles one callback whichever icon is visible.
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 调用子类的返回按钮点击回调
                onBackClick();
            }
        });

        // Both close icons likewise lead to onRightButtonClick.
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRightButtonClick();
            }
        });

        leftOverlayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 调用子类的返回按钮点击回调
                onBackClick();
            }
        });

        rightOverlayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRightButtonClick();
            }
        });

        // Retry reloads in place when the WebView has a URL, and otherwise starts the first load
        // again; see reloadPage.
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 重试加载页面
                reloadPage();
            }
        });

        // webView is only assigned in createWebView, so that method must have run before this
        // line.
        webView.setDefaultHandler(new DefaultMessageHandler());
    }

    /**
     * 加载初始页面
     * 根据配置加载指定的URL
     */
    protected void loadInitialPage() {
        // 根据httpMethod加载页面
        String httpMethod = webConfig.getHttpMethod();
        // The configured method picks the request. POST in any case posts the form body, and GET
        // or an empty value loads the URL. Any other value loads nothing and leaves the WebView
        // blank.
        if ("POST".equalsIgnoreCase(httpMethod)) {
            postData();
        } else if ("GET".equalsIgnoreCase(httpMethod)) {
            loadDefaultUrl();
        }else if(TextUtils.isEmpty(httpMethod)){
            loadDefaultUrl();
        }
    }

    /**
     * 重试加载页面
     */
    private void reloadPage() {
        if (webView != null) {
            // When both the current and the original URL are empty, nothing is loaded yet, so the
            // stored url is loaded by GET. Otherwise reload() repeats the last request.
            if (TextUtils.isEmpty(webView.getUrl()) && TextUtils.isEmpty(webView.getOriginalUrl())) {
                webView.loadUrl(url);
            } else {
                webView.reload();
            }
        }
    }

    /**
     * 创建标题栏返回按钮
     */
    private ImageView createBackButton(Context context) {
        // Back icon: a StateListDrawable holding two IconDrawable chevrons that differ only in
        // color, one for the pressed state and one for every other state.
        StateListDrawable stateListDrawable = new StateListDrawable();

        // The stroke width is computed once and captured by both painters, so the pressed and
        // normal icons use the same line width.
        final int strokeWidth = DisplayUtils.dpToPx(context, 2);
        final String normalColor = webConfig.getCaptionBackStateNormalColor("#FFFFFFFF");
        final String pressedColor = webConfig.getCaptionBackStatePressedColor("#FF007EA8");

        // The pressed entry must be added before the empty state set. StateListDrawable uses the
        // first entry that matches, and an empty set matches every state, so reversing the order
        // would never show the pressed color.
        stateListDrawable.addState(new int[]{android.R.attr.state_pressed},
                new IconDrawable(new IconDrawable.IconPainter() {
                    @Override
                    public void drawContent(Canvas canvas, RectF bounds, Paint paint) {
                        IconDrawable.drawChevron(canvas, bounds, paint, strokeWidth, pressedColor);
                    }
                }));

        stateListDrawable.addState(new int[]{},
                new IconDrawable(new IconDrawable.IconPainter() {
                    @Override
                    public void drawContent(Canvas canvas, RectF bounds, Paint paint) {
                        IconDrawable.drawChevron(canvas, bounds, paint, strokeWidth, normalColor);
                    }
                }));

        ImageView backButton = new ImageView(context);
        // Fixed 32dp square. The CENTER scale type draws the icon at its own size in the middle
        // instead of stretching it.
        LinearLayout.LayoutParams backButtonParams = new LinearLayout.LayoutParams(
                DisplayUtils.dpToPx(context, 32),
                DisplayUtils.dpToPx(context, 32)
        );
        // CENTER_VERTICAL keeps the icon centered within the 40dp header built by createTitleBar.
        backButtonParams.gravity = Gravity.CENTER_VERTICAL;
        backButton.setLayoutParams(backButtonParams);
        backButton.setScaleType(ImageView.ScaleType.CENTER);
        backButton.setImageDrawable(stateListDrawable);
        backButton.setClickable(true);

        return backButton;
    }

    /**
     * 创建右侧关闭按钮
     */
    private ImageView createCloseButton(Context context) {
        // Built the same way as createBackButton, but it draws a cross using the caption close
        // colors.
        StateListDrawable stateListDrawable = new StateListDrawable();

        final int strokeWidth = DisplayUtils.dpToPx(context, 2);
        final String normalColor = webConfig.getCaptionCloseStateNormalColor("#FFFFFFFF");
        final String pressedColor = webConfig.getCaptionClosePressedColor("#FF007EA8");

        stateListDrawable.addState(new int[]{android.R.attr.state_pressed},
                new IconDrawable(new IconDrawable.IconPainter() {
                    @Override
                    public void drawContent(Canvas canvas, RectF bounds, Paint paint) {
                        IconDrawable.drawCross(canvas, bounds, paint, strokeWidth, pressedColor);
                    }
                }));

        stateListDrawable.addState(new int[]{},
                new IconDrawable(new IconDrawable.IconPainter() {
                    @Override
                    public void drawContent(Canvas canvas, RectF bounds, Paint paint) {
                        IconDrawable.drawCross(canvas, bounds, paint, strokeWidth, normalColor);
                    }
                }));

        ImageView closeButton = new ImageView(context);
        LinearLayout.LayoutParams closeButtonParams = new LinearLayout.LayoutParams(
                DisplayUtils.dpToPx(context, 32),
                DisplayUtils.dpToPx(context, 32)
        );
        closeButtonParams.gravity = Gravity.CENTER_VERTICAL;
        closeButton.setLayoutParams(closeButtonParams);
        closeButton.setScaleType(ImageView.ScaleType.CENTER);
        closeButton.setImageDrawable(stateListDrawable);
        closeButton.setClickable(true);

        return closeButton;
    }

    /**
     * 加载GET请求的URL
     */
    private void loadDefaultUrl() {
        // 加载WebView
        String defaultUrl = webConfig.getUrl();
        // Uses webConfig's URL directly rather than the url field, though both come from getUrl.
        webView.loadUrl(defaultUrl);
    }

    /**
     * 创建对话框内容区域布局
     */
    private FrameLayout createContentLayout(Context context) {
        // In a FrameLayout, children added later draw above earlier ones. The progress bar, error
        // panel and overlay icons are added first, and the WebView is then inserted at index 0
        // beneath them all.
        FrameLayout contentLayout = new FrameLayout(context);
        LinearLayout.LayoutParams contentLayoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        );
        // The 210dp minimum height keeps the area visible while the WebView has no content height
        // yet under the WRAP_CONTENT root.
        contentLayout.setMinimumHeight(DisplayUtils.dpToPx(context, 210));
        contentLayout.setLayoutParams(contentLayoutParams);

        // Assigns the progressBar field that onCreate and webViewListener use later.
        progressBar = createProgressBar(context);
        // 添加progressBar到contentLayout
        contentLayout.addView(progressBar);

        // The error panel starts GONE, and only onReceivedError shows it.
        errorView = createErrorView(context);
        errorView.setVisibility(View.GONE);
        contentLayout.addView(errorView);

        // 创建返回按钮
        StateListDrawable leftButtonDrawable = new StateListDrawable();

        // The overlay back icon takes its colors from the optional back getters instead of the
        // caption ones.
        final int strokeWidth = DisplayUtils.dpToPx(context, 2);
        final String normalColor = webConfig.getOptionalBackStateNormalColor("#FFFF0000");
        final String pressedColor = webConfig.getOptionalBackStatePressedColor("#FF007EA8");

        Log.d(logTag, "#* II: " + normalColor);
        Log.d(logTag, "#* II: " + pressedColor);

        // The pressed state comes first here, for the same first-match reason as in
        // createBackButton.
        leftButtonDrawable.addState(new int[]{android.R.attr.state_pressed},
                new IconDrawable(new IconDrawable.IconPainter() {
                    @Override
                    public void drawContent(Canvas canvas, RectF bounds, Paint paint) {
                        IconDrawable.drawChevron(canvas, bounds, paint, strokeWidth, pressedColor);
                    }
                }));

        leftButtonDrawable.addState(new int[]{},
                new IconDrawable(new IconDrawable.IconPainter() {
                    @Override
                    public void drawContent(Canvas canvas, RectF bounds, Paint paint) {
                        IconDrawable.drawChevron(canvas, bounds, paint, strokeWidth, normalColor);
                    }
                }));

        // 创建可选返回按钮，默认隐藏
        leftOverlayButton = new ImageView(context);
        FrameLayout.LayoutParams leftOverlayButtonParams = new FrameLayout.LayoutParams(
                DisplayUtils.dpToPx(context, 32),
                DisplayUtils.dpToPx(context, 32)
        );
        // Aligned left at the top of the frame and lowered by a configured top margin given in dp.
        leftOverlayButtonParams.gravity = Gravity.LEFT;
        leftOverlayButtonParams.topMargin = DisplayUtils.dpToPx(context, webConfig.getOptionalBackTopMargin(0));
        leftOverlayButton.setLayoutParams(leftOverlayButtonParams);
        leftOverlayButton.setScaleType(ImageView.ScaleType.CENTER);
        leftOverlayButton.setImageDrawable(leftButtonDrawable);
        leftOverlayButton.setVisibility(View.INVISIBLE);
        leftOverlayButton.setClickable(true);
        contentLayout.addView(leftOverlayButton);

        // 创建关闭按钮
        // 设置关闭按钮的展示样式
        StateListDrawable rightButtonDrawable = new StateListDrawable();

        final int closeStrokeWidth = DisplayUtils.dpToPx(context, 2);
        final String closeNormalColor = webConfig.getOptionalCloseStateNormalColor();
        final String closePressedColor = webConfig.getOptionalClosePressedColor();

        Log.d(logTag, "#* II: " + closeNormalColor);
        Log.d(logTag, "#* II: " + closePressedColor);

        // Pressed entry first again, so the catch-all normal entry does not hide it.
        rightButtonDrawable.addState(new int[]{android.R.attr.state_pressed},
                new IconDrawable(new IconDrawable.IconPainter() {
                    @Override
                    public void drawContent(Canvas canvas, RectF bounds, Paint paint) {
                        IconDrawable.drawCross(canvas, bounds, paint, closeStrokeWidth, closePressedColor);
                    }
                }));

        rightButtonDrawable.addState(new int[]{},
                new IconDrawable(new IconDrawable.IconPainter() {
                    @Override
                    public void drawContent(Canvas canvas, RectF bounds, Paint paint) {
                        IconDrawable.drawCross(canvas, bounds, paint, closeStrokeWidth, closeNormalColor);
                    }
                }));

        // 创建可选关闭按钮，默认隐藏
        rightOverlayButton = new ImageView(context);
        FrameLayout.LayoutParams rightOverlayButtonParams = new FrameLayout.LayoutParams(
                DisplayUtils.dpToPx(context, 32),
                DisplayUtils.dpToPx(context, 32)
        );
        // Aligned right at the top of the frame, offset down and inward by margins converted from
        // dp.
        rightOverlayButtonParams.gravity = Gravity.RIGHT;
        rightOverlayButtonParams.topMargin = DisplayUtils.dpToPx(context, webConfig.getOptionalCloseTopMargin(0));
        rightOverlayButtonParams.rightMargin = DisplayUtils.dpToPx(context, webConfig.getOptionalCloseTopMargin(0));
        rightOverlayButton.setLayoutParams(rightOverlayButtonParams);
        rightOverlayButton.setScaleType(ImageView.ScaleType.CENTER);
        rightOverlayButton.setImageDrawable(rightButtonDrawable);
        // onCreate decides this visibility again from isShowOptionalClose.
        rightOverlayButton.setVisibility(View.INVISIBLE);
        rightOverlayButton.setClickable(true);
        contentLayout.addView(rightOverlayButton);

        // createWebView assigns the webView field, so its return value is not needed here.
        createWebView(context);
        FrameLayout.LayoutParams webViewParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        );
        // The transparent background lets the root's white rounded background show until the page
        // paints.
        webView.setBackgroundColor(Color.TRANSPARENT);
        // Index 0 puts the WebView at the bottom of the frame's drawing order. The overlays,
        // progress bar and error panel therefore stay on top of the page.
        contentLayout.addView(webView, 0, webViewParams);

        return contentLayout;
    }

    private BridgeWebView createWebView(Context context) {

        // Because of this null check, a second call keeps the same WebView instance and only
        // applies the settings and clients again.
        if (webView == null) {
            // 初始化WebView
            webView = new BridgeWebView(context);
            // 设置WebView宿主Activity
            webView.setOwnerActivity(this);
        }

        // 设置圆角半径
        int cornerRadius = getCornerRadius();
        // The radius is in dp and is applied to all four corners. A value of zero or below skips
        // setCornerRadii.
        if (cornerRadius > 0) {
            int px = DisplayUtils.dpToPx(context, cornerRadius);
            webView.setCornerRadii(px, px, px, px);
        }

        // 设置滚动样式
        webView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // Overlay scroll bars are drawn over the content instead of taking width from it.
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);

        WebSettings webSettings = webView.getSettings();

        // Only a cache flag of exactly 255 switches to LOAD_NO_CACHE. Any other value keeps the
        // WebView's default cache mode.
        if (webConfig.getCacheFlag() == 255) {
            //不使用缓存
            webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        }

        CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
        // 混合内容使用兼容模式（允许图片等被动内容）
        webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);

        // 基本设置
        webSettings.setSupportZoom(false); // 不支持缩放
        // A wide viewport with overview mode lays the page out at its viewport width and zooms out
        // to fit the screen, while zoom support stays off.
        webSettings.setUseWideViewPort(true); // 宽视图
        webSettings.setLoadWithOverviewMode(true); // 在屏幕中加载内容
        webSettings.setBlockNetworkImage(false); // 不阻止网络图片
        webSettings.setLoadsImagesAutomatically(true); // 自动加载图片

        // 设置WebViewClient，用于拦截url
        jsBridge = new BridgeWebViewClient(webView);
        // Page events and progress events both go to webViewListener, so a single object tracks
        // the load state. That field is set when the activity is constructed, before onCreate
        // calls this method.
        jsBridge.setPageListener(webViewListener);

        // 设置ProgressChromeClient，监听progress变化
        chromeClient = new ProgressChromeClient();
        chromeClient.setListener(webViewListener);

        // 设置WebViewClient和Chrome客户端
        webView.setWebViewClient(jsBridge);
        webView.setWebChromeClient(chromeClient);

        // Cookie设置：允许第三方 Cookie
        CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);

        // 混合内容使用兼容模式（允许图片等被动内容）
        webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);

        // 禁止长按
        webView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Returning true consumes every long press, so the WebView's own long-press
                // handling, such as text selection, never starts.
                return true;
            }
        });

        // 设置返回键监听，让WebView可以回退
        webView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, android.view.KeyEvent event) {
                // Only the ACTION_DOWN of the back key is handled, so the matching ACTION_UP does
                // not cause a second goBack.
                if (event.getAction() == android.view.KeyEvent.ACTION_DOWN && keyCode == android.view.KeyEvent.KEYCODE_BACK) {
                    // With history, the key steps back inside the page and is consumed. With no
                    // history it returns false, so the activity's own back handling runs.
                    if (webView.canGoBack()) {
                        // 让WebView返回上一页
                        webView.goBack();
                        return true; // 消费事件，不传递给Activity
                    }
                }
                return false; // 不消费事件
            }
        });

        return webView;
    }

    /**
     * 以POST方式加载页面
     */
    private void postData() {
        // The body is sent as the bytes of the configured string in the platform default charset.
        // WebView.postUrl expects this body to be application/x-www-form-urlencoded.
        String postUrl = webConfig.getUrl();
        String postDataStr = webConfig.getPostData();

        // 发送请求
        webView.postUrl(postUrl, postDataStr.getBytes());
    }

    /**
     * 创建加载失败时的错误视图
     */
    private RelativeLayout createErrorView(Context context) {
        // Error panel: a full-size RelativeLayout that centers a vertical column, with the message
        // above the retry button.
        RelativeLayout errorLayout = new RelativeLayout(context);
        errorLayout.setLayoutParams(new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        LinearLayout errorContainer = new LinearLayout(context);
        RelativeLayout.LayoutParams errorContainerParams = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        errorContainerParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        errorContainer.setLayoutParams(errorContainerParams);
        errorContainer.setOrientation(LinearLayout.VERTICAL);
        errorLayout.addView(errorContainer);// 添加errorContainer到errorLayout

        TextView errorText = new TextView(context);
        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        textParams.gravity = Gravity.CENTER_HORIZONTAL;
        errorText.setLayoutParams(textParams);
        errorText.setGravity(Gravity.CENTER);
        // The configured size passes through pxToSp before setTextSize, whose default unit is sp.
        errorText.setTextSize(DisplayUtils.pxToSp(context, webConfig.getErrorLayoutTipsTextSize(54)));
        // Color.parseColor throws IllegalArgumentException on a string it cannot parse. A
        // malformed configured color therefore fails here, while onCreate is still building the
        // views.
        errorText.setTextColor(Color.parseColor(webConfig.getErrorTipsTextStateNormalColor("#ff525252")));
        errorText.setText("网络连接失败，请检查后重试");
        errorContainer.addView(errorText);

        GradientDrawable buttonNormal = new GradientDrawable();
        buttonNormal.setColor(Color.parseColor(webConfig.reloadBackgroundNormalColor("#ff43cb94")));
        // The eight radii are four corners, each given as an x and y pair, in the order top-left,
        // top-right, bottom-right, bottom-left. Setting all of them to 5dp rounds every corner
        // evenly.
        buttonNormal.setCornerRadii(new float[]{
                DisplayUtils.dpToPx(this, 5),
                DisplayUtils.dpToPx(this, 5),
                DisplayUtils.dpToPx(this, 5),
                DisplayUtils.dpToPx(this, 5),
                DisplayUtils.dpToPx(this, 5),
                DisplayUtils.dpToPx(this, 5),
                DisplayUtils.dpToPx(this, 5),
                DisplayUtils.dpToPx(this, 5)
        });

        GradientDrawable buttonPressed = new GradientDrawable();
        buttonPressed.setColor(Color.parseColor(webConfig.getReloadBackgroundStatePressedColor("#ff43cb94")));
        buttonPressed.setCornerRadii(new float[]{
                DisplayUtils.dpToPx(this, 5),
                DisplayUtils.dpToPx(this, 5),
                DisplayUtils.dpToPx(this, 5),
                DisplayUtils.dpToPx(this, 5),
                DisplayUtils.dpToPx(this, 5),
                DisplayUtils.dpToPx(this, 5),
                DisplayUtils.dpToPx(this, 5),
                DisplayUtils.dpToPx(this, 5)
        });

        StateListDrawable backgroundDrawable = new StateListDrawable();
        // The pressed background goes first for the same first-match reason as the icon drawables.
        backgroundDrawable.addState(new int[]{android.R.attr.state_pressed}, buttonPressed); //按下状态 背景色
        // The text color list below follows the same rule: the pressed spec comes first and the
        // empty spec is the catch-all.
        backgroundDrawable.addState(new int[]{}, buttonNormal); //普通状态 背景色

        //文本颜色状态列表
        ColorStateList textColorList = new ColorStateList(
                new int[][]{
                        new int[]{android.R.attr.state_pressed},
                        new int[]{}
                },
                new int[]{
                        Color.parseColor(webConfig.getReloadTextStatePressedColor("#ff007ea8")), //按下状态的文本颜色
                        Color.parseColor(webConfig.getReloadTextStateNormalColor("#ffffffff")) //普通状态的文本颜色
                }
        );

        // 设置重试按钮图标的展示样式
        StateListDrawable buttonIconDrawable = new StateListDrawable();

        // The refresh icon uses a 3dp stroke, thicker than the 2dp title bar icons.
        final int reloadStrokeWidth = DisplayUtils.dpToPx(context, 3);
        final String reloadPressedColor = webConfig.getReloadDrawableStatePressedColor("#FF007EA8");
        final String reloadNormalColor = webConfig.getReloadDrawableStateNormalColor("#FFFFFFFF");

        buttonIconDrawable.addState(new int[]{android.R.attr.state_pressed},
                new IconDrawable(new IconDrawable.IconPainter() {
                    @Override
                    public void drawContent(Canvas canvas, RectF bounds, Paint paint) {
                        // 绘制刷新箭头符号
                        IconDrawable.drawRefreshArrow(canvas, bounds, paint, reloadStrokeWidth, reloadPressedColor);
                    }
                }));

        buttonIconDrawable.addState(new int[]{},
                new IconDrawable(new IconDrawable.IconPainter() {
                    @Override
                    public void drawContent(Canvas canvas, RectF bounds, Paint paint) {
                        // 绘制刷新箭头符号
                        IconDrawable.drawRefreshArrow(canvas, bounds, paint, reloadStrokeWidth, reloadNormalColor);
                    }
                }));

        //根据配置设置按钮样式
        retryButton = new TextView(context);
        LinearLayout.LayoutParams retryButtonParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                DisplayUtils.dpToPx(context, 32));
        retryButtonParams.gravity = Gravity.CENTER_HORIZONTAL;
        retryButtonParams.topMargin = DisplayUtils.dpToPx(context, 30);
        retryButton.setLayoutParams(retryButtonParams);
        // With WRAP_CONTENT width, this padding sizes the button to the icon, the 8dp gap and the
        // text, plus 16dp on each side. The height is fixed at 32dp.
        retryButton.setPadding(DisplayUtils.dpToPx(context, 16), 0, DisplayUtils.dpToPx(context, 16), 0);
        retryButton.setCompoundDrawablePadding(DisplayUtils.dpToPx(context, 8));
        // setCompoundDrawables uses the drawable's current bounds, so the bounds must be set
        // first. A drawable without bounds would have zero size and not appear.
        buttonIconDrawable.setBounds(0, 0, DisplayUtils.dpToPx(context, 18), DisplayUtils.dpToPx(context, 18));
        retryButton.setCompoundDrawables(buttonIconDrawable, null, null, null);
        retryButton.setGravity(Gravity.CENTER);
        retryButton.setTextColor(textColorList);
        retryButton.setSingleLine(true);
        // A fixed 48 goes through pxToSp here, while the message size above is read from config.
        retryButton.setTextSize(DisplayUtils.pxToSp(context, 48));
        retryButton.setText("点击重试");
        retryButton.setBackground(backgroundDrawable); // 设置带图标和背景的TextView
        retryButton.setClickable(true);
        errorContainer.addView(retryButton);

        return errorLayout;
    }

    /**
     * 创建水平方向的填充View
     * 用于在标题栏中左右平分空间的布局
     */
    private View createSpacer(Context context) {
        // Zero width with weight 1 gives each spacer an equal share of the header width left by
        // the icons and the title. For example, 200px left over gives 100px on each side.
        View spaceView = new View(context);
        LinearLayout.LayoutParams spaceParams = new LinearLayout.LayoutParams(0, 1);
        spaceParams.weight = 1; // 设置布局权重，使获得平等空间
        spaceView.setLayoutParams(spaceParams);
        return spaceView;
    }

    /**
     * 创建进度条
     */
    private ProgressBar createProgressBar(Context context) {
        // The height comes from config, with 4dp converted to px passed in. The bar spans the full
        // width.
        final String progressColor = webConfig.getProgressBarColor("#FFB0F1FF");
        int progressBarHeight = webConfig.getContentProgressBarHeight(DisplayUtils.dpToPx(context, 4));
        ProgressBar progressBar = ProgressBarHelper.createProgressBar(context, Color.parseColor(progressColor), ViewGroup.LayoutParams.MATCH_PARENT, progressBarHeight);
        progressBar.setMinimumHeight(DisplayUtils.dpToPx(context, 1));
        progressBar.setIndeterminate(false);
        // A max of 100 matches the 0 to 100 progress range that WebChromeClient reports, so
        // progress values can be set directly.
        progressBar.setMax(100);
        return progressBar;
    }

    /**
     * 创建对话框根布局
     */
    private LinearLayout createRootLayout(Context context) {
        // Root column: full width and wrapping its height, so the card grows with the header and
        // the content frame.
        LinearLayout rootLayout = new LinearLayout(context);
        rootLayout.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        ));
        rootLayout.setOrientation(LinearLayout.VERTICAL);
        rootLayout.setGravity(Gravity.CENTER);

        // 设置圆角背景
        GradientDrawable cornerBackground = new GradientDrawable();
        cornerBackground.setShape(GradientDrawable.RECTANGLE);
        cornerBackground.setColor(Color.WHITE); // 白色背景
        int cornerRadius = getCornerRadius();
        // All four corners are rounded by getCornerRadius in dp when that is positive. Otherwise
        // the white background keeps square corners.
        if (cornerRadius > 0) {
            cornerBackground.setCornerRadii(new float[]{
                    DisplayUtils.dpToPx(this, cornerRadius),
                    DisplayUtils.dpToPx(this, cornerRadius),
                    DisplayUtils.dpToPx(this, cornerRadius),
                    DisplayUtils.dpToPx(this, cornerRadius),
                    DisplayUtils.dpToPx(this, cornerRadius),
                    DisplayUtils.dpToPx(this, cornerRadius),
                    DisplayUtils.dpToPx(this, cornerRadius),
                    DisplayUtils.dpToPx(this, cornerRadius)
            });
        }
        rootLayout.setBackground(cornerBackground);
        return rootLayout;
    }

    /**
     * 创建标题栏
     */
    private LinearLayout createTitleBar(Context context) {
        LinearLayout headerLayout = new LinearLayout(context);
        // 标题栏高度设置为40dp
        headerLayout.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                DisplayUtils.dpToPx(context, 40)
        ));
        // Horizontal, so the icons, spacers and title line up in a single row.
        headerLayout.setOrientation(LinearLayout.HORIZONTAL);

        // 设置渐变色背景
        GradientDrawable gradientDrawable = new GradientDrawable(
                webConfig.getCaptionBackgroundOrientation(0),
                new int[]{
                        Color.parseColor(webConfig.getCaptionBackgroundStartColor("#FF00BFFF")),
                        Color.parseColor(webConfig.getCaptionBackgroundCenterColor("#FF00BFFF")),
                        Color.parseColor(webConfig.getCaptionBackgroundEndColor("#FF76DDFF"))
                }
        );
        //设置渐变类型
        gradientDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        //设置渐变中心点
        gradientDrawable.setGradientCenter(webConfig.getCaptionBackgroundCenterX(0.6f), 0);

        int cornerRadius = getCornerRadius();
        // Only the first four radii, the top-left and top-right pairs, are rounded. The header's
        // top then matches the root's rounded corners, while its bottom edge meets the content
        // square.
        if (cornerRadius > 0) {
            gradientDrawable.setCornerRadii(new float[]{
                    DisplayUtils.dpToPx(this, cornerRadius),
                    DisplayUtils.dpToPx(this, cornerRadius),
                    DisplayUtils.dpToPx(this, cornerRadius),
                    DisplayUtils.dpToPx(this, cornerRadius),
                    DisplayUtils.dpToPx(this, 0),
                    DisplayUtils.dpToPx(this, 0),
                    DisplayUtils.dpToPx(this, 0),
                    DisplayUtils.dpToPx(this, 0)
            });
        }
        headerLayout.setBackground(gradientDrawable);
        return headerLayout;
    }

    /**
     * 创建标题文本
     */
    private TextView createTitleView(Context context) {
        // The title starts empty. onCreate sets the configured title once the listeners are bound.
        TextView titleView = new TextView(context);
        LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        titleParams.gravity = Gravity.CENTER_VERTICAL;
        titleView.setLayoutParams(titleParams);
        titleView.setTextColor(Color.parseColor(webConfig.getCaptionTitleTextStateNormalColor("#FFFFFF")));
        titleView.setTextSize(DisplayUtils.pxToSp(context, webConfig.getCaptionTitleTextSize(48)));
        titleView.setText("");
        return titleView;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // 获取传入的参数
        Intent intent = getIntent();
        // The config must be read before createContentView, because every builder reads webConfig.
        // It is read before super.onCreate as well.
        if (intent != null) {
            // Both values come back as HashMapParcelable under these keys. getParcelableExtra
            // returns null when a key is missing.
            config = intent.getParcelableExtra("intent_key_config");
            extras = intent.getParcelableExtra("intent_key_extras");

            webConfig = new ThemeStyle(config);
            url = webConfig.getUrl();
            title = webConfig.getTitle();
        } else {
            url = "";
            title = "";
        }

        // 锁定当前屏幕方向
        Configuration configuration = getResources().getConfiguration();
        // The orientation the activity starts in is requested as fixed, so the screen stays in it.
        // Any value other than portrait, including undefined, locks landscape.
        if (configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }

        super.onCreate(savedInstanceState);

        // 设置对话框属性
        setFinishOnTouchOutside(false); // 点击外部不关闭

        // 调用子类创建内容视图
        View contentView = createContentView();

        //根据传入的配置显示隐藏标题栏
        if (webConfig.isShowCaption()) {
            // GONE removes the header from the layout, so the content frame moves up to the top of
            // the root.
            headerLayout.setVisibility(View.VISIBLE);
        } else {
            headerLayout.setVisibility(View.GONE);
        }

        // The overlay back icon always starts hidden. The overlay close icon follows
        // isShowOptionalClose.
        leftOverlayButton.setVisibility(View.INVISIBLE);

        //根据配置判断是否显示可选关闭按钮
        if (webConfig.isShowOptionalClose()) {
            rightOverlayButton.setVisibility(View.VISIBLE);
        } else {
            rightOverlayButton.setVisibility(View.INVISIBLE);
        }

        // The progress bar starts hidden at zero, and webViewListener shows it once progress below
        // 90 arrives.
        progressBar.setVisibility(View.GONE);
        progressBar.setProgress(0);

        // 设置对话框内容视图
        setContentView(contentView);

        // 应用配置，子类可以在此设置位置
        applyConfiguration(getResources().getConfiguration());

        // 绑定点击监听器
        bindClickListeners();

        // The title is set late: after the view is attached, applyConfiguration has run and the
        // listeners are bound. loadInitialPage comes last, so every client and listener is in
        // place before the first request.
        if (titleView != null) {
            titleView.setText(title);
        }

        // 加载初始页面
        loadInitialPage();
    }

    /**
     * Static nested client, so it holds no reference to the activity. It only forwards each
     * progress value to its listener, then runs the default handling.
     */
    private static class ProgressChromeClient extends WebChromeClient {

        private WebViewListener listener = null;

        public ProgressChromeClient() {
            super();
        }

        public void setListener(WebViewListener listener) {
            this.listener = listener;
        }

        @Override
        public void onProgressChanged(WebView webView, int progress) {

            // With no listener set, progress updates only reach the default handling.
            if (listener != null) {
                listener.onProgressChanged(webView, progress);
            }

            super.onProgressChanged(webView, progress);
        }

    }

    /**
     * Single listener for both clients; it drives the progress bar, the error panel and WebView
     * visibility. As an instance field initializer, it is created with the activity, before
     * onCreate reaches createWebView.
     */
    private WebViewListener webViewListener = new WebViewListener() {

        // Per-load flag: cleared when a page starts and set by a reported error. onPageFinished
        // checks it, so a failed load does not reveal the WebView.
        private boolean errorOccurred = false;

        @Override
        public void onProgressChanged(WebView webView, int progress) {

            // Nothing happens when the progress bar is missing or the config turns progress off.
            if (progressBar != null && webConfig.isShowProgress()) {

                // At 90 or more the bar hides, before the load reaches 100. For example, 45 shows
                // the bar at 45 of 100, and 95 hides it.
                if (progress >= 90) {
                    progressBar.setVisibility(View.GONE);
                } else {

                    // Only a GONE bar is made visible, so later updates leave visibility alone and
                    // just move the progress.
                    if (progressBar.getVisibility() == View.GONE) {
                        progressBar.setVisibility(View.VISIBLE);
                    }

                    progressBar.setProgress(progress);
                }
            }
        }

        @Override
        public void onPageStarted(WebView webView, String url, Bitmap facIcon) {

            Log.d(logTag, "# II: onPageStarted: " + url);

            // A new load clears any earlier error and hides the panel. The WebView keeps whatever
            // visibility the last error left until onPageFinished runs.
            errorOccurred = false;

            errorView.setVisibility(View.GONE);
        }

        @Override
        public void onPageFinished(WebView webView, String url) {

            Log.d(logTag, "# II: onPageFinished: " + url);

            WebView pageView = H5BaseActivity.this.webView;
            // The WebView is shown again only when no error was reported for this load. The field
            // is read through H5BaseActivity.this because the parameter shadows it.
            if (pageView != null && !errorOccurred) {

                pageView.setVisibility(View.VISIBLE);
                pageLoaded = true;
            }
        }

        @Override
        public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {

            Log.d(logTag, "# II: onReceivedError: " + description + "(" + errorCode + ") url: " + failingUrl);

            // 忽略不支持的协议错误
            if (errorCode == WebViewClient.ERROR_UNSUPPORTED_SCHEME) {
                // Unsupported-scheme errors return early: they neither set the flag nor show the
                // error panel.
                return;
            }

            errorOccurred = true;

            // INVISIBLE hides the failed page, and the full-size error panel above it takes the
            // frame.
            H5BaseActivity.this.webView.setVisibility(View.INVISIBLE);
            errorView.setVisibility(View.VISIBLE);

        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String url) {

            // An empty URL returns false, leaving the load to the WebView.
            if (!TextUtils.isEmpty(url)) {

                String lowercaseUrl = url.toLowerCase();

                // Any other scheme, such as tel: or mailto:, is sent to the system as an
                // ACTION_VIEW intent, and returning true stops the WebView from loading it. If
                // opening it throws, the exception is caught and nothing opens.
                if (!lowercaseUrl.startsWith("http://") && !lowercaseUrl.startsWith("https://") && !lowercaseUrl.startsWith("sdk://")) {

                    try {
                        Uri uri = Uri.parse(url);
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        startActivity(intent);
                    } catch (Exception ex) {

                    }

                    return true;
                }
            }

            // http, https and sdk URLs return false, leaving them to the WebView.
            return false;
        }

    };

}
