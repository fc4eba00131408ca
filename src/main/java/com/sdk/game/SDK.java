/*
 * Static facade that a game calls to drive the SDK. Each public method may check its arguments,
 * then forwards to the SdkManager singleton, GameSdk, ShareManager, RewardedAdManager or the Play
 * in-app review API. Most calls post their work to the activity's UI thread, so they return before
 * that work has run. Outcomes such as share results, review ratings and the Facebook like page
 * come back as EventDispatcher events keyed by SDKEventKey, not as return values. Call
 * applicationOnCreate from the Application's onCreate and init from an activity. Several methods
 * check SdkManager.isInitialized and either do nothing or treat the user as a guest until init has
 * taken effect.
 */
package com.sdk.game;

import app.core.GameSdk;
import app.core.RewardedAdManager;

import callback.ResultCallback2;

import app.sdk.lifecycle.SdkManager;

import app.sdk.util.ResourceUtils;
import app.sdk.util.NotificationHelper;

import sdk.locale.LocaleManager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;

import callback2.ShareCallback;

import error.LoginError;

import share.ShareManager;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.sdk.game.event.EventDispatcher;
import com.sdk.game.helper.AdManagerLister;
import com.sdk.game.open.exception.ParametersException;
import com.sdk.game.sdk.event.SDKEventReceiver;
import com.sdk.game.sdk.listener.LocationLister;
import com.sdk.game.sdk.open.constant.SDKEventKey;
import com.sdk.game.sdk.open.parameters.ExtraDataParameters;
import com.sdk.game.sdk.open.parameters.PaymentParameters;
import com.sdk.game.sdk.ui.FloaterActivity;
import com.sdk.game.sdk.ui.ReviewDialog;
import com.sdk.socialsdk.model.ShareObj;

import java.util.List;

import lombok.SneakyThrows;

public class SDK {
    private static final String TAG = "SDK";
    /**
     * 在入口程序Application的onCreate里面调用此方法
     *
     * @param context ApplicationContext
     */
    @SneakyThrows
    public static void applicationOnCreate(Context context) {
        // A null context is rejected before anything reaches SdkManager. @SneakyThrows rethrows
        // the ParametersException without a throws clause, so callers only catch it by naming it
        // themselves.
        if (context == null) {
            throw new ParametersException("context is null!");
        }
        // Unlike most methods below, this runs on the calling thread rather than being posted to
        // the UI thread.
        SdkManager.getInstance().attachContext(context);
    }

    /**
     * SDK初始化
     *
     * @param activity 当前Activity
     */
    @SneakyThrows
    public static void init(Activity activity) {
        Log.d(TAG,"#* II: initialize");
        // The null check runs on the caller's thread, so the exception reaches the caller
        // synchronously while the real work is deferred.
        if (activity == null) {
            throw new ParametersException("activity is null!");
        }
        // runOnUiThread runs the block at once when already on the UI thread and otherwise posts
        // it, so init can return before initialization has happened.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Within the block, initialize comes before setLanguage; uninitialize below uses
                // the reverse order, setting the language first.
                SdkManager.getInstance().initialize(activity);
                SdkManager.getInstance().setLanguage(activity);
            }
        });

    }

    public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // Only the share flow is given activity results here; the activity parameter is not used.
        ShareManager.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 反初始化SDK
     *
     * @param activity 当前Activity
     */
    @SneakyThrows
    public static void uninitialize(Activity activity) {
        if (activity == null) {
            throw new ParametersException("activity is null！");
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SdkManager.getInstance().setLanguage(activity);
                SdkManager.getInstance().uninitialize(activity);
            }
        });
    }

    /**
     * 展示自带悬浮窗
     *
     * @param activity 当前Activity
     */
    public static void showAssistor(Activity activity) {
        // Showing and hiding both go through setAssistorVisible, which does no null check, so a
        // null activity throws NullPointerException at runOnUiThread rather than
        // ParametersException.
        SDK.setAssistorVisible(activity, true);
    }

    /**
     * 去掉自带悬浮窗
     *
     * @param activity 当前Activity
     */
    public static void hideAssistor(Activity activity) {
        SDK.setAssistorVisible(activity, false);
    }

    public static void onNewIntent(Activity activity, Intent intent) {
        SdkManager.getInstance().onActivityResult(activity, intent);
    }

    /**
     * 切换语言
     *
     * @param activity 当前Activity
     */
    @SneakyThrows
    public static void changeLanguage(Activity activity, String language) {
        if (activity == null) {
            throw new ParametersException("activity is null!");
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The language string is forwarded as given; no null or format check happens on
                // this side.
                LocaleManager.applyLanguage(activity,language, true);
            }
        });

    }

    /**
     * Both parameters are final so the anonymous Runnable can capture them. True shows the default
     * floater and false hides it.
     */
    private static void setAssistorVisible(final Activity activity, final boolean visibility) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (visibility) {
                    SdkManager.getInstance().showFloaterDefault();
                } else {
                    SdkManager.getInstance().hideFloater();
                }
            }
        });
    }


    /**
     * 登录
     *
     * @param activity 当前Activity
     */
    @SneakyThrows
    public static void login(final Activity activity) {
        if (activity == null) {
            throw new ParametersException("activity is null!");
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SdkManager.getInstance().login(activity);
            }
        });

    }

    /**
     * Unlike login, there is no null check here; the language is set before the history login
     * starts.
     */
    public static void showHistoryAccount(final Activity activity) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SdkManager.getInstance().setLanguage(activity);
                SdkManager.getInstance().loginWithHistory(activity);
            }
        });
    }

    public static void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions,
                                                  int[] grantResults) {
        SdkManager.getInstance().onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
    }
    public static boolean onKeyDown(Activity activity, int keyCode, KeyEvent event) {
        // Always reports the key as unhandled, so the host activity should keep its own key
        // handling.
        return false;
    }

    @SneakyThrows
    public static String getLanguage(Activity activity) {
        if (activity == null) {
            throw new ParametersException("activity is null!");
        }
        // The activity is only checked for null; the value comes from the GameSdk config, not from
        // the activity's locale.
        return GameSdk.getInstance().getConfig().getLanguage();
    }

    public static int channelId() {
        return SdkManager.getInstance().getFloaterState();
    }

    /**
     * 切换账号
     *
     * @param activity 当前Activity
     */
    @SneakyThrows
    public static void switchAccount(final Activity activity) {
        if (activity == null) {
            throw new ParametersException("activity is null!");
        } else {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    SdkManager.getInstance().setLanguage(activity);
                    SdkManager.getInstance().switchAccount(activity);
                }
            });
        }
    }

    /**
     * 退出登录
     *
     * @param activity 当前Activity
     */
    @SneakyThrows
    public static void logout(final Activity activity) {
        if (activity == null) {
            throw new ParametersException("activity is null!");
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SdkManager.getInstance().logout(activity, false, true);
            }
        });
    }

    /**
     * 提交额外数据
     *
     * @param activity 当前Activity
     * @param args     参数
     */
    @SneakyThrows
    public static void submitExtraData(final Activity activity, final ExtraDataParameters args) {
        if (activity == null) {
            throw new ParametersException("activity is null！");
        }
        // Both activity and args are validated here. pay below checks only the activity, so a null
        // PaymentParameters is passed on to SdkManager.
        if (args == null) {
            throw new ParametersException("args is null！");
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SdkManager.getInstance().submitExtraData(activity, args);
            }
        });
    }

    /**
     * 拉起支付页面
     *
     * @param activity 当前Activity
     * @param args     支付参数
     */
    @SneakyThrows
    public static void pay(final Activity activity, final PaymentParameters args) {
        if (activity == null) {
            throw new ParametersException("activity is null!");
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SdkManager.getInstance().pay(activity, args);
            }
        });
    }

    /**
     * 注册sdk事件回调
     *
     * @param sdkEventReceiver SDK回调监听
     */
    public static void registerSDKEventReceiver(SDKEventReceiver sdkEventReceiver) {
        // Registration and removal run on the calling thread, with no UI-thread posting.
        SdkManager.getInstance().addEventReceiver(sdkEventReceiver);
    }

    /**
     * 取消回调订阅
     *
     * @param sdkEventReceiver SDK回调监听
     */
    public static void unregisterSDKEventReceiver(SDKEventReceiver sdkEventReceiver) {
        SdkManager.getInstance().removeEventReceiver(sdkEventReceiver);
    }

    /**
     * 客服
     *
     * @param activity 当前Activity
     */
    public static void showCustomer(Activity activity) {
        // Runs on the calling thread and reads the customer URL from GameSdk's init result, so it
        // depends on that result being present.
        SdkManager.getInstance().openCustomer(activity, GameSdk.getInstance().getInitResult().getCustomerUrl());
    }

    public static void showForum(final Activity activity) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SdkManager.getInstance().initNaverPlugin(activity);
            }
        });
    }

    /**
     * 打开Facebook点赞页
     *
     * @param activity 当前Activity
     */
    @SneakyThrows
    public static void facebookLike(final Activity activity) {
        if (activity == null) {
            throw new ParametersException("activity is null!");
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SdkManager.getInstance().setLanguage(activity);
                // The Facebook like URL from the init result opens in FloaterActivity, with an
                // empty string as the second argument.
                FloaterActivity.startActivity(activity,
                        GameSdk.getInstance().getInitResult().getFacebookLikeUrl(), "");
                // The like-complete event is dispatched right after the page is started, without
                // waiting for anything the user does there.
                EventDispatcher.getInstance().dispatch(SDKEventKey.ON_FACEBOOK_LIKE_COMPLETE);
            }
        });
    }

    public static void guestBind(Activity activity) {
        // Does nothing unless the SDK is initialized and a user is logged in. setLanguage runs
        // before the guest test, even when the user turns out not to be a guest.
        if (SdkManager.isInitialized() && SdkManager.getInstance().isLoggedIn()) {
            SdkManager.getInstance().setLanguage(activity);
            if (isGuest()) {
                SdkManager.getInstance().loginBindGuest(activity);
            }

        }
    }

    /**
     * 是否是游客
     */
    public static boolean isGuest() {
        // A missing session counts as a guest: before init, or with no one logged in, this returns
        // true. Only a logged-in session defers to the user's own flag.
        if (!SdkManager.isInitialized() || !SdkManager.getInstance().isLoggedIn()) {
            return true;
        }

        return GameSdk.getInstance().getUser().isGuest();

    }

    /**
     * Share
     *
     * @param activity 当前Activity
     */
    public static void shareFaceBook(Activity activity) {
        // Shares the URL taken from GameSdk's init result.
        shareFaceBook(activity, GameSdk.getInstance().getInitResult().getShareUrl());
    }

    /**
     * Share
     */
    public static void shareFaceBook(final Activity activity, String url) {
        // Before init this returns silently and dispatches no share event at all.
        if (!SdkManager.isInitialized()) {
            return;
        }
        try {
            ShareObj shareObj = new ShareObj(65);
            shareObj.setTitle(ResourceUtils.getStringValue(activity, "xmsdk_game"));
            shareObj.setText(ResourceUtils.getStringValue(activity, "xmsdk_game"));
            shareObj.setLinkUrl(url);

            // Each ShareCallback outcome becomes one event tagged with SHARE_TARGET.FaceBook and
            // an empty message.
            ShareManager.share(activity, 57, shareObj, new ShareCallback() {

                @Override
                public ShareObj prepareShare(int type, ShareObj obj) {
                    return null;
                }

                @Override
                public void onSuccess() {
                    EventDispatcher.getInstance().dispatch(SDKEventKey.ON_SHARE_SUCCESS,
                            SHARE_TARGET.FaceBook, "");

                }

                @Override
                public void onFailure(LoginError error) {
                    EventDispatcher.getInstance().dispatch(SDKEventKey.ON_SHARE_FAILED,
                            SHARE_TARGET.FaceBook, "");

                }

                @Override
                public void onCancel() {
                    EventDispatcher.getInstance().dispatch(SDKEventKey.ON_SHARE_CANCEL,
                            SHARE_TARGET.FaceBook, "");
                }
            });
        } catch (Exception e) {
            // An exception thrown while building or starting the share is reported as
            // ON_SHARE_FAILED, carrying the exception's localized message instead of the empty
            // string the callbacks use.
            EventDispatcher.getInstance().dispatch(SDKEventKey.ON_SHARE_FAILED,
                    SHARE_TARGET.FaceBook, e.getLocalizedMessage());
        }
    }

    /**
     * The target sent with every share event; FaceBook is its only value.
     */
    public enum SHARE_TARGET {
        FaceBook,
    }

    public static boolean isInitialized() {
        return SdkManager.isInitialized();

    }

    public static void loadAds(List<String> adUnitIds, Activity activity) {
        Log.e(TAG, "loadAds");
        // A null or empty list returns early and leaves any ad unit IDs set earlier in place. The
        // activity parameter is not used.
        if(adUnitIds ==null || adUnitIds.isEmpty()) {
            Log.e(TAG, "loadAds: null");
            return;
        }
        RewardedAdManager.getInstance().setAdUnitIds(adUnitIds);
    }

    public static void showAd(Context context, String adUnitId,String adPosition,String roleId,String serverId, AdManagerLister listener) {
        Log.e(TAG, "showAd");
        // The context is not used. The ad unit, position, role, server and listener are passed
        // straight to RewardedAdManager on the calling thread.
        RewardedAdManager.getInstance().showAd(adUnitId,adPosition, roleId,serverId,listener);
    }
    public static void setRegion(final Activity activity,String region ){
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SdkManager.getInstance().setRegion(activity,region);
            }
        });
    }

    /**
     * Only the request is posted to the UI thread; the location result reaches the caller through
     * the LocationLister that SdkManager receives.
     */
    public static void getLocation(Activity activity , LocationLister callback){
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SdkManager.getInstance().getLocation(activity, callback);
            }
        });
    }

    public static void getUserActiveState(final Activity activity , ResultCallback2 callback){
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SdkManager.getInstance().getUserActiveState(activity,callback);
            }
        });
    }

    public static void onBackPressed(Activity activity) {
    }

    public static void onRestart(Activity activity) {
    }

    public static void onStart(Activity activity) {
    }

    public static void onResume(Activity activity) {
        SdkManager.getInstance().onResume(activity);
    }

    public static void onPause(Activity activity) {
        SdkManager.getInstance().onStop(activity);
    }

    public static void onStop(Activity activity) {
    }

    public static void onDestroy(Activity activity) {
        SdkManager.getInstance().onDestroy(activity);
    }

    /**
     * Shows the SDK's own rating dialog and always ends by dispatching ON_IN_APP_REVIEW_COMPLETE
     * with the chosen rating, or with 0 on cancel.
     */
    public static void review(Activity activity){
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SdkManager.getInstance().setLanguage(activity);
                ReviewDialog.create(activity, new ReviewDialog.ReviewListener() {
                    @Override
                    public void onRate(float rates) {
                        // Only a rating of 5 or more goes on to Google Play's in-app review. For
                        // example, 4.5 skips it and reports 4.5 at once, while 5.0 reports only
                        // after the Play flow ends.
                        if (rates >= 5){
                            ReviewManager manager = ReviewManagerFactory.create(activity);
                            // requestReviewFlow is asynchronous; the ReviewInfo it yields is
                            // needed to launch the flow.
                            Task<ReviewInfo> request = manager.requestReviewFlow();
                            request.addOnCompleteListener(new OnCompleteListener<ReviewInfo>() {
                                @Override
                                public void onComplete(Task<ReviewInfo> task) {
                                    // Both branches report the rating, so a rating of 5 or more
                                    // yields one completion event whether the Play request
                                    // succeeds or fails.
                                    if (task.isSuccessful()) {
                                        // We got the ReviewInfo object
                                        ReviewInfo reviewInfo = task.getResult();
                                        Task<Void> flow = manager.launchReviewFlow(activity, reviewInfo);
                                        flow.addOnCompleteListener(new OnCompleteListener<Void>() {
                                            @Override
                                            public void onComplete(Task<Void> task) {
                                                // The flow has finished. The API does not indicate whether the user
                                                // reviewed or not, or even whether the review dialog was shown. Thus, no
                                                // matter the result, we continue our app flow.
                                                EventDispatcher.getInstance().dispatch(SDKEventKey.ON_IN_APP_REVIEW_COMPLETE, rates);
                                            }
                                        });
                                    } else {
                                        // There was some problem, continue regardless of the result.
                                        EventDispatcher.getInstance().dispatch(SDKEventKey.ON_IN_APP_REVIEW_COMPLETE, rates);
                                    }
                                }
                            });
                        }else{
                            EventDispatcher.getInstance().dispatch(SDKEventKey.ON_IN_APP_REVIEW_COMPLETE, rates);
                        }
                    }

                    @Override
                    public void cancel() {
                        // A dismissed dialog reports 0; there is no separate cancel event.
                        EventDispatcher.getInstance().dispatch(SDKEventKey.ON_IN_APP_REVIEW_COMPLETE, 0);
                    }
                }).show();
            }
        });

    }

    public static void onCreate(Activity activity, Bundle bundle) {
        // Only notification channel setup happens here; the Bundle is not used.
        NotificationHelper.createChannel(activity);
    }


}
