package com.sdk.game.network;

import app.core.GameSdk;

/**
 * Endpoint paths below start with a slash and carry no host part.
 */
public class ApiConfig {
    /**
     * Fallbacks used only when the matching GameSdk config value is empty.
     */
    public static String defaultRegion = "";
    public static String defaultApiUrl = "";
    public static String defaultApiVersion = "";


    /**
     * Each getter prefers the GameSdk config value and falls back to the default when that value
     * has length 0. A null config value throws here.
     */
    public static String getApiRegion(){
        return GameSdk.getInstance().getConfig().getApi_region().length() == 0 ? defaultRegion : GameSdk.getInstance().getConfig().getApi_region();
    }
    public static String getApiUrl(){
        return GameSdk.getInstance().getConfig().getApiUrl().length() == 0 ? defaultApiUrl : GameSdk.getInstance().getConfig().getApiUrl();
    }
    public static String getApiVersion(){
        return GameSdk.getInstance().getConfig().getApiVersion().length() == 0 ? defaultApiVersion : GameSdk.getInstance().getConfig().getApiVersion();
    }

    // 初始化 api
    public static String initializePath = "/initialize";

    // 游客登录 api
    public static String touristPath = "/member/tourist";

    // 普通注册
    public static String signupPath = "/member/signup";

    // 普通登录
    public static String signinPath = "/member/signin";

    // 身份系统令牌验证接口
    public static String verifyPath = "/member/verify";

    // 身份系统脸书令牌验证接口
    public static String facebookPath = "/member/facebook";

    // 身份系统谷歌令牌验证接口
    public static String googleMemberPath = "/member/google";

    // apple令牌验证
    public static String apMemberPath = "/member/ap";

    // 身份系统naver令牌验证接口
    public static String naverPath = "/member/naver";

    /**
     * Payment paths, one per store, plus the order path.
     */
    public static String googlePaymentPath = "/payment/google";

    public static String orderPath = "/payment/order";

    public static String onestorePaymentPath = "/payment/onestore";

    public static String samsungPaymentPath = "/payment/samsung";

    // 上报firebase token
    public static String firebaseTokenReportPath = "/report/firebase_token";

    //落地上报
    public static String userActivePath = "/user/active";

    //上报用户位置
    public static String userLocationPath = "/user/location";

    //绑定脸书
    public static String bindFacebookPath = "/member/bind/facebook";
    //绑定账号
    public static String bindMemberPath = "/member/bind/member";
    //查询历史账号
    public static String historyAccountsPath = "/member/history_accounts";
    //绑定谷歌
    public static String bindGooglePath = "/member/bind/google";
    //绑定苹果用
    public static String bindApPath = "/member/bind/ap";
    //查询帐号注销状态
    public static String askDeletePath = "/member/ask_delete";

    public static String rolePath = "/report/role";

    // 取消注销
    public static String askResumePath = "/member/ask_resume";

}
