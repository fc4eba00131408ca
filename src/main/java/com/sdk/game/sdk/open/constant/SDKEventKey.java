package com.sdk.game.sdk.open.constant;

/**
 * 【常量】SDK事件码
 */
public class SDKEventKey {
	// -----------------------系统监听事件-----------------------------------

	/** 系统监听事件的基数值 */
	private static final int SDK_EVENT = 0;

	/** 监听事件：SDK初始化成功 */
	public static final int ON_INIT_SUCCESS = SDK_EVENT + 1;

	/** 监听事件：SDK初始化失败 */
	public static final int ON_INIT_FAILED = SDK_EVENT + 2;

	/** 监听事件：尚未初始化 */
	public static final int ON_NOT_INIT = SDK_EVENT + 3;

	/** 监听事件：登录成功 */
	public static final int ON_LOGIN_SUCCESS = SDK_EVENT + 4;

	/** 监听事件：登录失败 */
	public static final int ON_LOGIN_FAILED = SDK_EVENT + 5;

	/** 监听事件：取消登录 */
	public static final int ON_LOGIN_CANCEL = SDK_EVENT + 6;

	/** 监听事件：尚未登录 */
	public static final int ON_NOT_LOGIN = SDK_EVENT + 7;

	/** 监听事件：支付完成 */
	public static final int ON_PAY_COMPLETE = SDK_EVENT + 8;

	/** 监听事件：取消支付 */
	public static final int ON_PAY_CANCEL = SDK_EVENT + 9;

	/** 监听事件：支付失败 */
	public static final int ON_PAY_FAILED = SDK_EVENT + 10;

	/** 监听事件：登出成功 */
	public static final int ON_LOGOUT_SUCCESS = SDK_EVENT + 12;

	/** 监听事件：登出失败 */
	public static final int ON_LOGOUT_FAILED = SDK_EVENT + 13;

	/** 监听事件：退出成功 */
	public static final int ON_EXIT_SUCCESS = SDK_EVENT + 15;

	/** 监听事件：取消退出 */
	public static final int ON_EXIT_CANCELED = SDK_EVENT + 16;

	/** 监听事件：提交数据成功 */
	public static final int ON_SUBMIT_SUCCESS = SDK_EVENT + 17;

	/** 监听事件：提交数据失败 */
	public static final int ON_SUBMIT_FAILED = SDK_EVENT + 18;

	/** 监听事件：分享成功 */
	public static final int ON_SHARE_SUCCESS = SDK_EVENT + 19;

	/** 监听事件：分享失败 */
	public static final int ON_SHARE_FAILED = SDK_EVENT + 20;

	/** 监听事件：分享取消 */
	public static final int ON_SHARE_CANCEL = SDK_EVENT + 21;

	/** 监听事件：访客账号绑定成功 */
	public static final int ON_GUEST_BIND_SUCCESS = SDK_EVENT + 22;

	/** 监听事件：访客账号绑定失败 */
	public static final int ON_GUEST_BIND_FAIL = SDK_EVENT + 23;

	/** 监听事件：访客账号绑定取消 */
	public static final int ON_GUEST_BIND_CANCEL = SDK_EVENT + 24;

	/** 监听事件：应用内好评完成 */
	public static final int ON_IN_APP_REVIEW_COMPLETE = SDK_EVENT + 25;

	/** 监听事件：facebook点赞完成 */
	public static final int ON_FACEBOOK_LIKE_COMPLETE = SDK_EVENT + 26;

	/** 监听事件：进入用户中心成功 */
	public static final int ON_ENTER_USER_CENTER_SUCCESS = SDK_EVENT + 30;

	/** 监听事件：进入用户中心失败 */
	public static final int ON_ENTER_USER_CENTER_FAILED = SDK_EVENT + 31;

	/** 监听事件：进入UI失败 */
	public static final int ON_ENTER_UI_FAILED = SDK_EVENT + 32;

	/** 监听事件：历史账号列表取消事件 */
	public static final int ON_HISTORICAL_ACCOUNT_CANCEL = SDK_EVENT + 33;

	/** 监听事件：语言切换事件 */
	public static final int ON_CHANGE_LANGUAGE = SDK_EVENT + 34;
}
