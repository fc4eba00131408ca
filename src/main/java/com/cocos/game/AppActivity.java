/*
 * Connects the Cocos JavaScript game layer to a game SDK from within the Activity the engine runs
 * in. JS calls the static revJsMsg with a JSON string whose "fc" field picks an SDK call. Results
 * come back later through the annotated methods of the registered GameSDKEventReceiver, or through
 * per-call listeners for location and ads. Each result is a JSON reply with "fc" set to an
 * AndroidFcType name and "param1" as a result code, passed to postJsMsg for the game thread. The
 * static AAins, set in onCreate, is the shared state that revJsMsg, DebugLog and the receivers
 * read. The lifecycle overrides forward to SDKWrapper and, for most of them, to SDK as well.
 */
package com.cocos.game;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.WindowManager;
import android.widget.Toast;

import com.android.support.Main;
import com.cocos.lib.CocosActivity;
import com.cocos.lib.CocosHelper;
import com.cocos.lib.CocosJavascriptJavaBridge;
import com.cocos.service.SDKWrapper;
import com.sdk.game.SDK;
import com.sdk.game.event.SDKEventSubscribe;
import com.sdk.game.helper.AdManagerLister;
import com.sdk.game.sdk.event.SDKEventReceiver;
import com.sdk.game.sdk.listener.LocationLister;
import com.sdk.game.sdk.open.constant.SDKEventKey;
import com.sdk.game.sdk.open.parameters.ExtraDataParameters;
import com.sdk.game.sdk.open.parameters.PaymentParameters;
import com.sdk.game.sdk.open.response.LoginResponse;
import com.sdk.game.sdk.open.response.PaymentResponse;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Bridges the Cocos JS layer and the game SDK. JS sends JSON commands into revJsMsg, and results
 * go back as JSON through postJsMsg, which calls pelnofenAndroidSDK.revJavaMsg on the game thread.
 */
public class AppActivity extends CocosActivity {
    private final String TAG = "AppActivity";
    /**
     * Set to true in onCreate just before SDK.init is called, without waiting for the init
     * callback; cleared when init fails, even within SDK.init. revJsMsg "Init" uses it to choose
     * between init and login.
     */
    public boolean isSDKInit = false;
    /**
     * Set to the current Activity in onCreate. revJsMsg and DebugLog are static and reach instance
     * state only through it, so they dereference it and need onCreate to have run first; a later
     * onCreate replaces it.
     */
    public static  AppActivity AAins;
    /**
     * The only ad unit id used here. onInitSuccess, LoadAds and ShowAd all pass this value, and
     * the two load paths wrap it in a one-element list.
     */
    public String AdsId = "4c30546c3f33c543";
    /**
     * Gates DebugLog and starts false. revJsMsg logs the incoming message before the switch, so an
     * IsDebug command that turns logging on is not itself logged; the commands after it are.
     */
    public boolean isDebug = false;
    /**
     * Gates showToast the same way and is set by the IsShowTips command. Handlers that call
     * Toast.makeText directly, or show an AlertDialog, ignore it.
     */
    public boolean isShowTips = false;

    /**
     * Registered with SDK in onCreate before SDK.init is called.
     */
    GameSDKEventReceiver gameSDKEventReceiver = new GameSDKEventReceiver();


    /**
     * The SDKEventSubscribe annotation on each method ties it to an SDK event key. Each handler
     * turns the outcome into a JSON reply for JS. The meaning of param1 is set separately for each
     * fc value, so the same number can mean different things under Login, Pay or Share.
     */
    private class GameSDKEventReceiver extends SDKEventReceiver {

        /**
         * 初始化成功回调
         *
         * @param debugInfo 说明信息
         * @throws JSONException 可能
         */
        @SDKEventSubscribe(event = SDKEventKey.ON_INIT_SUCCESS)
        void onInitSuccess(String debugInfo) throws JSONException {
            showToast("SDK初始化成功: " + debugInfo);

            DebugLog("SDK初始化成功:" + debugInfo);

            // After a successful init, ads are loaded with a one-element list holding AdsId. No
            // Init message is posted to JS on success, so JS only learns of it through the events
            // that follow.
            List<String> adIds = new ArrayList<>();
            adIds.add(AAins.AdsId);
            SDK.loadAds(adIds, AAins);

        }


        /**
         * 初始化失败回调
         *
         * @param errorCode 错误码
         * @param debugInfo 说明信息
         */
        @SDKEventSubscribe(event = SDKEventKey.ON_INIT_FAILED)
        void onInitFailed(int errorCode, String debugInfo) throws JSONException {
            // A later "Init" from JS initialises again.
            isSDKInit = false;
            showToast("SDK初始化失败: " + debugInfo + "(" + errorCode + ")");
            DebugLog("SDK初始化失败:" + debugInfo + "(" + errorCode + ")");

            // Init code 1 (failure) is the only Init reply posted, with the SDK's text in
            // resultDesc.
            JSONObject obj = new JSONObject();
            obj.put("fc", AndroidFcType.Init);
            obj.put("param1", 1);
            obj.put("resultDesc", debugInfo);
            postJsMsg(obj);

        }


        /**
         * 取消登录回调(用户)
         *
         * @param isSwitchAccount true switch操作 ， false非switch操作
         * @param debugInfo       说明信息
         * @throws JSONException 可能
         */
        @SDKEventSubscribe(event = SDKEventKey.ON_LOGIN_CANCEL)
        void onLoginCancel(boolean isSwitchAccount, String debugInfo) throws JSONException {
            DebugLog(" SDK取消登录: " + "SwitchAccount:" + isSwitchAccount + debugInfo);
            JSONObject obj = new JSONObject();

            // Login param1 codes across handlers: 1 switch failed, 2 login failed or not logged
            // in, 3 switch cancelled, 4 login cancelled, 5 switch succeeded, 6 login succeeded. A
            // cancel therefore posts 3 or 4 depending on isSwitchAccount.
            obj.put("fc", AndroidFcType.Login);
            if (isSwitchAccount) {
                obj.put("param1", 3);
                obj.put("resultDesc", debugInfo);
                showToast("SDK取消切换账号" + debugInfo);

            } else {
                obj.put("param1", 4);
                obj.put("resultDesc", debugInfo);
                showToast("SDK取消登录" + debugInfo);
            }

            postJsMsg(obj);

        }

        /**
         * 登录失败
         *
         * @param isSwitchAccount true switch操作 ， false非switch操作
         * @param debugInfo       说明信息
         * @throws JSONException 可能
         */
        @SDKEventSubscribe(event = SDKEventKey.ON_LOGIN_FAILED)
        void onLoginFailed(boolean isSwitchAccount, String debugInfo) throws JSONException {
            DebugLog("SDK登录失败: " + "SwitchAccount:" + isSwitchAccount + debugInfo);
            JSONObject obj = new JSONObject();
            // Same split as the cancel handler, posting 1 for a failed switch and 2 for a failed
            // plain login.
            obj.put("fc", AndroidFcType.Login);
            if (isSwitchAccount) {
                obj.put("param1", 1);
                obj.put("resultDesc", debugInfo);
                showToast("SDK切换账号失败" + debugInfo);
            } else {
                obj.put("param1", 2);
                obj.put("resultDesc", debugInfo);
                showToast("SDK登录失败" + debugInfo);
            }
            postJsMsg(obj);

        }

        /**
         * 登录成功
         *
         * @param loginResponse   登录信息
         * @param isSwitchAccount true switch操作 ， false非switch操作
         * @param debugInfo       说明信息
         * @throws JSONException 可能
         */
        @SDKEventSubscribe(event = SDKEventKey.ON_LOGIN_SUCCESS)
        void onLoginSuccess(LoginResponse loginResponse, boolean isSwitchAccount, String debugInfo) throws JSONException {
            DebugLog("SDK登录成功: " + "SwitchAccount: " + isSwitchAccount + ",loginResponse:" + loginResponse);

            JSONObject obj = new JSONObject();
            obj.put("fc", AndroidFcType.Login);
            // A switch success stores the token under "getToken" and a plain login under "token".
            // JS has to pick the key by param1: 5 means getToken, 6 means token.
            if (isSwitchAccount) {
                obj.put("param1", 5);
                obj.put("getToken", loginResponse.getToken());
                obj.put("time", loginResponse.getTime());
                obj.put("resultDesc", debugInfo);
                showToast("SDK切换账号成功" + debugInfo);
            } else {
                obj.put("param1", 6);
                obj.put("token", loginResponse.getToken());
                obj.put("time", loginResponse.getTime());
                obj.put("resultDesc", debugInfo);
                showToast("SDK登录成功" + debugInfo);
            }
            postJsMsg(obj);

        }

        /**
         * 退出游戏
         *
         * @param debugInfo 说明信息
         * @throws JSONException 可能
         */
        @SDKEventSubscribe(event = SDKEventKey.ON_EXIT_SUCCESS)
        void onExitSuccess(String debugInfo) throws JSONException {
            System.exit(0);

            JSONObject obj = new JSONObject();
            obj.put("fc", AndroidFcType.Uninitialize);
            obj.put("resultDesc", debugInfo);
            postJsMsg(obj);

        }

        /**
         * 退出取消
         *
         * @param debugInfo 说明信息
         * @throws JSONException 可能
         */
        @SDKEventSubscribe(event = SDKEventKey.ON_EXIT_CANCELED)
        void onExitCanceled(String debugInfo) throws JSONException {
            // Tells JS the player declined to exit. No param1 is sent; fc alone identifies the
            // case.
            DebugLog("SDK游戏继续" + debugInfo);

            JSONObject obj = new JSONObject();
            obj.put("fc", AndroidFcType.ExitCanceled);
            obj.put("resultDesc", debugInfo);
            postJsMsg(obj);

        }


        /**
         * 退出登录
         *
         * @param isSwitchAccount true switch操作 ， false非switch操作
         * @param debugInfo       说明信息
         */
        @SDKEventSubscribe(event = SDKEventKey.ON_LOGOUT_SUCCESS)
        void onLogoutSuccess(boolean isSwitchAccount, String debugInfo) {

        }

        /**
         * 未登录回调
         *
         * @param debugInfo 说明信息
         * @throws JSONException 可能
         */
        @SDKEventSubscribe(event = SDKEventKey.ON_NOT_LOGIN)
        void onNotLogin(String debugInfo) throws JSONException {
            // Shows the SDK text whatever isShowTips says. It posts the same Login code 2 as a
            // failed plain login, so JS cannot tell the two cases apart by param1.
            Toast.makeText(AppActivity.this, debugInfo, Toast.LENGTH_SHORT).show();

            JSONObject obj = new JSONObject();
            obj.put("fc", AndroidFcType.Login);
            obj.put("param1", 2);
            obj.put("resultDesc", debugInfo);
            postJsMsg(obj);

        }

        /**
         * 支付取消
         *
         * @param response  付款信息
         * @param debugInfo 说明信息
         * @throws JSONException 可能
         */
        @SDKEventSubscribe(event = SDKEventKey.ON_PAY_CANCEL)
        void onPayCancel(PaymentResponse response, String debugInfo) throws JSONException {

            DebugLog("SDK支付取消" + debugInfo);
            showToast("SDK支付取消");

            // Pay param1 codes: 1 cancelled, 2 failed, 3 completed. Only completion adds param2,
            // the order id.
            JSONObject obj = new JSONObject();
            obj.put("fc", AndroidFcType.Pay);
            obj.put("param1", 1);
            obj.put("resultDesc", debugInfo);
            postJsMsg(obj);

        }

        /**
         * 支付完成
         *
         * @param response  付款信息
         * @param debugInfo 说明信息
         * @throws JSONException 可能
         */
        @SDKEventSubscribe(event = SDKEventKey.ON_PAY_COMPLETE)
        void onPayComplete(PaymentResponse response, String debugInfo) throws JSONException {
            DebugLog("SDK支付完成" + debugInfo);

            // The dialog appears whatever isShowTips says. The toast at the end of this method
            // still depends on it.
            new AlertDialog.Builder(AppActivity.this)
                    .setMessage("SDK支付完成:订单号" + response.getOrderID())
                    .setNegativeButton("ok", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                    .show();

            JSONObject obj = new JSONObject();
            obj.put("fc", AndroidFcType.Pay);
            obj.put("param1", 3);
            obj.put("param2", response.getOrderID());
            obj.put("resultDesc", debugInfo);
            postJsMsg(obj);

            showToast("SDK支付完成");

        }

        /**
         * 支付失败
         *
         * @param response  付款信息
         * @param debugInfo 说明信息
         * @throws JSONException 可能
         */
        @SDKEventSubscribe(event = SDKEventKey.ON_PAY_FAILED)
        void onPayFailed(PaymentResponse response, String debugInfo) throws JSONException {
            // JS receives the SDK's original text before it is replaced below. The substitution
            // only changes what the player sees in the dialog and toast.
            JSONObject obj = new JSONObject();
            obj.put("fc", AndroidFcType.Pay);
            obj.put("param1", 2);
            obj.put("resultDesc", debugInfo);
            postJsMsg(obj);

            String errorInfo = debugInfo;
            // A billing API version error is shown as a request to sign in, noting that
            // mainland-China accounts cannot buy yet. Any other error text is shown unchanged.
            if (errorInfo.contains("Google Play In-app Billing API version is less than 3")) {
                errorInfo = "請登陸帳號（中國地區帳號暫不支持購買）";
            }

            AlertDialog dialog = new AlertDialog.Builder(AppActivity.this)
                    .setMessage(errorInfo)
                    .setNegativeButton("ok", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                    .create();

            dialog.show();

            DebugLog("SDK支付失败：" + errorInfo);
            showToast("SDK支付失败:" + errorInfo);

        }

        /**
         * 分享取消回调
         * @param shareTarget 分享目标
         * @param debugInfo 信息回调
         * @throws JSONException
         */
        @SDKEventSubscribe(event = SDKEventKey.ON_SHARE_CANCEL)
        void onShareCancel(SDK.SHARE_TARGET shareTarget, String debugInfo) throws JSONException {
            Toast.makeText(AppActivity.this, "分享取消", Toast.LENGTH_SHORT).show();

            // Share replies all use fc ShareFaceBook whatever shareTarget is, and the target
            // itself is not sent. Codes: 1 failed, 2 cancelled, 3 succeeded.
            JSONObject obj = new JSONObject();
            obj.put("fc", AndroidFcType.ShareFaceBook);
            obj.put("param1", 2);
            obj.put("resultDesc", debugInfo);
            postJsMsg(obj);

        }

        /**
         * 分享失败回调
         * @param shareTarget target
         * @param debugInfo 错误信息
         * @throws JSONException
         */
        @SDKEventSubscribe(event = SDKEventKey.ON_SHARE_FAILED)
        void onShareFailed(SDK.SHARE_TARGET shareTarget, String debugInfo) throws JSONException {
            Toast.makeText(AppActivity.this, "分享失敗", Toast.LENGTH_SHORT).show();

            JSONObject obj = new JSONObject();
            obj.put("fc", AndroidFcType.ShareFaceBook);
            obj.put("param1", 1);
            obj.put("resultDesc", debugInfo);
            postJsMsg(obj);

        }

        /**
         * 分享成功回调
         * @param shareTarget 分享目标
         * @param debugInfo 成功信息
         * @throws JSONException
         */
        @SDKEventSubscribe(event = SDKEventKey.ON_SHARE_SUCCESS)
        void onShareSuccess(SDK.SHARE_TARGET shareTarget, String debugInfo) throws JSONException {
            Toast.makeText(AppActivity.this, "分享成功", Toast.LENGTH_SHORT).show();

            JSONObject obj = new JSONObject();
            obj.put("fc", AndroidFcType.ShareFaceBook);
            obj.put("param1", 3);
            obj.put("resultDesc", debugInfo);
            postJsMsg(obj);

        }

        /**
         * 游客绑定成功
         */
        @SDKEventSubscribe(event = SDKEventKey.ON_GUEST_BIND_SUCCESS)
        void onGuestBindSuccess() throws JSONException {
            Toast.makeText(AppActivity.this, "遊客綁定成功", Toast.LENGTH_SHORT).show();

            // GuestBind codes follow the share pattern: 1 failed, 2 cancelled, 3 succeeded. None
            // of them carries resultDesc.
            JSONObject obj = new JSONObject();
            obj.put("fc", AndroidFcType.GuestBind);
            obj.put("param1", 3);
            postJsMsg(obj);

        }

        /**
         * 游客绑定失败
         */
        @SDKEventSubscribe(event = SDKEventKey.ON_GUEST_BIND_FAIL)
        void onGuestBindFail() throws JSONException {
            Toast.makeText(AppActivity.this, "遊客綁定失敗", Toast.LENGTH_SHORT).show();

            JSONObject obj = new JSONObject();
            obj.put("fc", AndroidFcType.GuestBind);
            obj.put("param1", 1);
            postJsMsg(obj);

        }

        /**
         * 游客取消绑定
         */
        @SDKEventSubscribe(event = SDKEventKey.ON_GUEST_BIND_CANCEL)
        void onGuestBindCancel() throws JSONException {
            Toast.makeText(AppActivity.this, "遊客取消綁定", Toast.LENGTH_SHORT).show();

            JSONObject obj = new JSONObject();
            obj.put("fc", AndroidFcType.GuestBind);
            obj.put("param1", 2);
            postJsMsg(obj);

        }

        /**
         * 历史账号弹窗 取消按钮
         */
        @SDKEventSubscribe(event = SDKEventKey.ON_HISTORICAL_ACCOUNT_CANCEL)
        void onHistoricalAccountCancel() throws JSONException {
            Toast.makeText(AppActivity.this, "历史账号弹窗取消", Toast.LENGTH_SHORT).show();

            // Of the history-account popup events, only cancel is handled here, reported as code
            // 1.
            JSONObject obj = new JSONObject();
            obj.put("fc", AndroidFcType.ShowHistoryAccount);
            obj.put("param1", 1);
            postJsMsg(obj);

        }

        /**
         * 评价成功事件
         */
        @SDKEventSubscribe(event = SDKEventKey.ON_IN_APP_REVIEW_COMPLETE)
        void onReviewComplete() throws JSONException {
            Toast.makeText(AppActivity.this, "评价成功", Toast.LENGTH_SHORT).show();

            // Review completion is reported with code 1 and no text.
            JSONObject obj = new JSONObject();
            obj.put("fc", AndroidFcType.Review);
            obj.put("param1", 1 );
            postJsMsg(obj);

        }

        /**
         * FaceBook 点赞成功事件
         */
        @SDKEventSubscribe(event = SDKEventKey.ON_FACEBOOK_LIKE_COMPLETE)
        void onFacebookLikeComplete() throws JSONException {
            Toast.makeText(AppActivity.this, "FB like 成功", Toast.LENGTH_SHORT).show();

            // FacebookLike completion is reported with code 1 and no text.
            JSONObject obj = new JSONObject();
            obj.put("fc", AndroidFcType.FacebookLike);
            obj.put("param1", 1 );
            postJsMsg(obj);

        }

    }

    /**
     * Replies carry these constants in "fc". JSONObject serialises an enum through toString, so JS
     * sees the constant's name, for example "ShowAd". Commands arriving in revJsMsg are matched as
     * plain strings in its switch, not against these constants.
     */
    public enum AndroidFcType {
        Init,// 初始化
        Login,// 登录
        SwitchAccount, // 切换账号  ->合并到登录
        Logout, // 注销
        SubmitExtraData, // 角色创建
        Pay, // 支付
        SetRegion, // 设置区域
        Uninitialize, //  游戏退出
        ExitCanceled,// 退出游戏点击 取消
        ShowAssistor, // 显示悬浮窗
        HideAssistor, // 隐藏悬浮窗
        IS_GUEST, // 是否游客登录
        GuestBind, // 游客绑定
        ShowCustomer, // 显示客服
        ShareFaceBook, // 分享
        Review, // 评价
        ShowHistoryAccount, // 显示历史登录窗口
        ShowForum, // 显示论坛
        FacebookLike, // 点赞
        GetLocation, // 获取位置信息
        LoadAds,  // 加载广告
        ShowAd, // 显示广告
        IsDebug,
        IsShowTips,
    }

    // 调试模式下输出日志
    public static void DebugLog(String Msg) {
        // Drops the message unless debug logging has been turned on from JS. This reads AAins, so
        // it must not be called before onCreate.
        if(AAins.isDebug == false) return;

         Log.e("AndroidSDK lOG :", Msg);
    }

    /**
     *
     * @param msg JSON 字符串, fc 字段指定要调用的方法
     *
     */
    public static void revJsMsg(String msg) {
        // Parses msg and dispatches on its fc string. Each command does one of three things: calls
        // the SDK, whose outcome returns later through the receiver or a listener; answers at once
        // (IsGuest); or only updates a flag (IsDebug, IsShowTips). Any exception is caught at the
        // end and only logged, so a malformed command is dropped with no reply. That includes a
        // missing fc or a missing required key read with getString or getInt.
        DebugLog("revJsMsg data:" + msg);
        try {
            JSONObject obj = new JSONObject(msg);

            JSONObject postData = new JSONObject();

            switch (obj.getString("fc")) {
                case "Init": //初始化
                    // onCreate has already set isSDKInit, so after start-up an "Init" from JS
                    // results in a login rather than a second init, unless init failed.
                    if (!AAins.isSDKInit) {
                        AAins.isSDKInit = true;
                        SDK.init(AAins);
                        DebugLog("sdk 未初始化，需再次初始化");
                    }else {
                        SDK.login(AAins);
                    }

                    // Logged on both branches, before any SDK result is known.
                    DebugLog("sdk 初始化 成功");

                    break;
                case "Login": //登录
                    SDK.login(AAins);
                    break;
                case "SwitchAccount": //切换账号
                    SDK.switchAccount(AAins);
                    break;
                case "Logout": //注销
                    SDK.logout(AAins);
                    break;
                case "SubmitExtraData": // 角色创建
                    // Every key read below is required. If one is absent, or gender or createTime
                    // cannot be read as an int, the command throws and nothing is submitted. The
                    // data type is always role login, whatever JS sends.
                    ExtraDataParameters edp = new ExtraDataParameters();
                    edp.setDataType(ExtraDataParameters.DataType_RoleLogin);
                    edp.setRoleId(obj.getString("roleId"));// 角色ID
                    edp.setRoleName(obj.getString("roleName"));// 角色名称
                    edp.setRoleLevel(obj.getString("roleLevel"));// 角色等级
                    edp.setRoleGender(obj.getInt("gender"));
                    edp.setRoleCreateTime(obj.getInt("createTime"));
                    edp.setMoneyNum(obj.getString("money"));
                    edp.setPartyId(obj.getString("partyId"));
                    edp.setPartyName(obj.getString("partyName"));

                    edp.setServerId(obj.getString("serverId"));
                    edp.setServerName(obj.getString("serverName"));
                    edp.setVip(obj.getString("vip"));
                    edp.setPower(obj.getString("power"));

                    SDK.submitExtraData(AAins, edp);
                    break;
                case "Pay" :// 支付
                    // All ten keys read here are required. The first missing one aborts the
                    // command before SDK.pay is reached.
                    PaymentParameters pap = new PaymentParameters();
                    pap.setOrderNo(obj.getString("orderNo"));

                    pap.setRoleId(obj.getString("roleId"));
                    pap.setRoleName(obj.getString("roleName"));
                    pap.setRoleLevel(obj.getString("roleLevel"));

                    pap.setServerId(obj.getString("serverId"));
                    pap.setServerName(obj.getString("serverName"));

                    pap.setProductId(obj.getString("productId"));
                    pap.setProductName(obj.getString("productName"));

                    pap.setProductDesc(obj.getString("productDesc"));
                    pap.setExtend(obj.getString("extend"));
                    // These repeat the setters above with the same keys.
                    pap.setProductId(obj.getString("productId"));
                    pap.setProductName(obj.getString("productName"));

                    SDK.pay(AAins, pap);

                    break;
                case "SetRegion": //设置区域
                    SDK.setRegion(AAins, obj.getString("region"));
                    break;
                case "Uninitialize" : //游戏退出

                    SDK.uninitialize(AAins);
                    break;
                case "ShowAssistor":// 显示小助手
                    SDK.showAssistor(AAins);
                    break;
                case "hideAssistor":// 隐藏小助手
                    SDK.hideAssistor(AAins);
                    break;
                case "IsGuest": //是否GUEST登录
                    // Answered without waiting for an SDK callback. Here param1 is a JSON boolean
                    // rather than a numeric code.
                    postData.put("fc", AndroidFcType.IS_GUEST);
                    postData.put("param1", SDK.isGuest());
                    AAins.postJsMsg(postData);
                    break;
                case "GuestBind" : //游客绑定
                    // Binding is only requested for guest players. For others nothing is called
                    // and nothing is sent back to JS.
                    if (SDK.isGuest()) {
                        SDK.guestBind(AAins);
                    }
                    break;
                case "ShowCustomer":
                    SDK.showCustomer(AAins);
                    break;
                case  "ShareFaceBook":
                    SDK.shareFaceBook(AAins);
                    break;
                case "Review":
                    SDK.review(AAins);
                    break;
                case "ShowHistoryAccount":
                    SDK.showHistoryAccount(AAins);
                    break;
                case "ShowForum":
                    SDK.showForum(AAins);
                    break;
                case "FacebookLike":

                    break;
                case "Vibrate":

                    break;
                case "GetLocation": //获取地区
                    // The listener builds its reply in its own field, which shadows the command's
                    // obj. Codes: 2 success, with the country or a placeholder when the map has no
                    // "country" key; 1 failure, with the error text.
                    SDK.getLocation(AAins, new LocationLister() {
                        JSONObject obj = new JSONObject();
                        @Override
                        public void onSuccess(Map<String, Object> map) {

                            try {
                                obj.put("fc", AndroidFcType.GetLocation);
                                obj.put("param1", 2);
                                obj.put("param2", map.containsKey("country") ? map.get("country") : "暂无");
                                AAins.postJsMsg(obj);

                            } catch (JSONException e) {
                                throw new RuntimeException(e);
                            }
                        }

                        @Override
                        public void onFail(int code, String errorMsg) {

                            try {
                                obj.put("fc", AndroidFcType.GetLocation);
                                obj.put("param1", 1);
                                obj.put("param2", errorMsg);
                                AAins.postJsMsg(obj);

                            } catch (JSONException e) {
                                throw new RuntimeException(e);
                            }

                        }
                    });
                    break;
                case "LoadAds":
                    // Same one-element list of AdsId that onInitSuccess uses.
                    List<String> ids = new ArrayList<>();
                    ids.add(AAins.AdsId);
                    SDK.loadAds(ids, AAins);

                    break;
                case "ShowAd":
                    // The keys extend, roleId and serverId are required; a missing one throws
                    // before SDK.showAd is called. The listener keeps its own reply object, as in
                    // GetLocation.
                    SDK.showAd(AAins, AAins.AdsId, obj.getString("extend")
                    ,obj.getString("roleId")
                    ,obj.getString("serverId")
                    , new AdManagerLister() {
                        JSONObject obj = new JSONObject();
                        @Override
                        public void fail(int code, String error) {

                            // Fail code 2 (no ad) and code 1 (not ready) are both reported to JS
                            // with the error text in param2. Any other fail code is only logged
                            // and sends no reply.
                            if (code == 2) {
                                try {
                                    obj.put("fc", AndroidFcType.ShowAd);
                                    obj.put("param1", 2);
                                    obj.put("param2", error);
                                    AAins.postJsMsg(obj);
                                    AAins.showToast("无广告:");
                                } catch (JSONException e) {
                                    throw new RuntimeException(e);
                                }
                            }

                            if (code == 1) {
                                try {

                                    obj.put("fc", AndroidFcType.ShowAd);
                                    obj.put("param1", 1);
                                    obj.put("param2", error);
                                    AAins.postJsMsg(obj);
                                    AAins.showToast("广告未准备好:");

                                } catch (JSONException e) {
                                    throw new RuntimeException(e);
                                }
                            }

                            DebugLog( " gameSDKShowAd fail !!!!! code:"+ code + "   error:"+error);
                        }
                        @Override
                        public void success(double v) {
                            // A finished ad is reported as code 3. The double passed to success is
                            // not forwarded.
                            DebugLog( " gameSDKShowAd success !!!!!");
                            try {
                                obj.put("fc", AndroidFcType.ShowAd);
                                obj.put("param1", 3);
                                AAins.postJsMsg(obj);
                                AAins.showToast("广告观看完成:");
                                DebugLog( " gameSDKShowAd success");

                            } catch (JSONException e) {
                                throw new RuntimeException(e);
                            }
                        }
                    });
                    break;
                case "IsDebug":
                    // Any positive integer turns logging on; zero or a negative value turns it
                    // off. A missing key throws and leaves the flag unchanged.
                    AAins.isDebug = obj.getInt("IsDebug") > 0;
                    break;
                case "IsShowTips":// 开启提示
                    // Same rule as IsDebug: a positive integer enables showToast.
                    AAins.isShowTips = obj.getInt("IsShowTips") > 0;
                    break;
                default:
                    // Unknown fc values are dropped without a reply, and this line is only logged
                    // in debug mode.
                    DebugLog("revJsMsg fc not found,error: " + msg);

            }

        } catch (Exception e) {
            // Catches JSON errors and anything the SDK throws during the call itself. Listener
            // callbacks that run later are not covered by this catch.
            DebugLog("revJsMsg error:" + e);
        }
    }

    // 游戏Java回调js
    public void postJsMsg(final JSONObject obj) {
        // Callable from any thread, because the script is queued onto the game thread where the JS
        // engine runs. JS must define pelnofenAndroidSDK.revJavaMsg to receive each message.
        try {
            CocosHelper.runOnGameThread(new Runnable() {
                @Override
                public void run() {
                    DebugLog("pelnofenAndroidSDK.revJavaMsg('" + obj.toString() + "')");
                    // 转义反斜杠和单引号, 保证 JSON 在 js 单引号字符串中原样传递
                    String json = obj.toString().replace("\\", "\\\\").replace("'", "\\'");
                    CocosJavascriptJavaBridge.evalString("pelnofenAndroidSDK.revJavaMsg('" + json + "')");
                }
            });

        } catch (Exception e) {
            // Only errors raised while queuing land here. Errors inside run happen later on the
            // game thread.
            Log.e("CocosToAndroid", " postJsMsg error: " + e);
        }

    }

    private void showToast(String s){
        // Reads the flag through AAins but builds the toast with this instance's Context. Both
        // refer to the same Activity once onCreate has run.
        if(AAins.isShowTips == false) return;

        Toast.makeText(this, s, Toast.LENGTH_SHORT).show();
    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The result goes to the base class first, then to SDKWrapper, then to SDK.
        super.onActivityResult(requestCode, resultCode, data);
        SDKWrapper.shared().onActivityResult(requestCode, resultCode, data);
        SDK.onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // SDKWrapper sees the press before the default handling, which may finish the Activity.
        // SDK is told only after that.
        SDKWrapper.shared().onBackPressed();
        super.onBackPressed();
        SDK.onBackPressed(this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Configuration changes reach SDKWrapper only; SDK is not told. The same holds for
        // onLowMemory and the saved-state callbacks.
        SDKWrapper.shared().onConfigurationChanged(newConfig);
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Main.Start runs before the engine's own onCreate.
        Main.Start(this);
        super.onCreate(savedInstanceState);

        // AAins is set right after super.onCreate and before any SDK call, so DebugLog and the
        // static entry points find it.
        AAins = this;
        SDK.onCreate(this, savedInstanceState);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // The receiver is registered and isSDKInit is set before SDK.init. An init failure
        // reported from inside SDK.init then reaches onInitFailed, which clears the flag again.
        SDK.registerSDKEventReceiver(gameSDKEventReceiver);
        AAins.isSDKInit = true;
        SDK.init(this);

        SDKWrapper.shared().init(this);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // SDKWrapper and SDK are torn down only when this Activity is the task root. Otherwise the
        // method returns after the base cleanup.
        if (!isTaskRoot()) {
            return;
        }
        SDKWrapper.shared().onDestroy();
        SDK.onDestroy(this);
    }

    @Override
    public void onLowMemory() {
        SDKWrapper.shared().onLowMemory();
        super.onLowMemory();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        SDKWrapper.shared().onNewIntent(intent);
        SDK.onNewIntent(this, intent);
    }

    @Override
    protected void onPause() {
        super.onPause();
        SDKWrapper.shared().onPause();
        SDK.onPause(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Restart follows the pattern of resume, pause and stop: the base class first, then
        // SDKWrapper, then SDK.
        SDKWrapper.shared().onRestart();
        SDK.onRestart(this);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // SDKWrapper gets the saved state before the base class restores it. onSaveInstanceState
        // below keeps the same order, SDKWrapper first.
        SDKWrapper.shared().onRestoreInstanceState(savedInstanceState);
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        SDKWrapper.shared().onResume();
        SDK.onResume(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        SDKWrapper.shared().onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onStart() {
        // Start is the one callback where SDKWrapper runs before the base class; SDK still runs
        // after it.
        SDKWrapper.shared().onStart();
        super.onStart();
        SDK.onStart(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        SDKWrapper.shared().onStop();
        SDK.onStop(this);
    }

 }
