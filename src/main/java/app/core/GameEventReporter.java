/*
 * Sends game milestones (install, login, registration, roles, purchases, ad revenue, retention,
 * levels, play time, social actions) to Firebase through FirebaseHelper, to AppsFlyerTracker and
 * to a Facebook AppEventsLogger, and some of them also to ReportManager. Callers reach the single
 * instance through getInstance and must call setActivity first, because consumeOnce and baseParams
 * read the stored activity rather than the one passed to each report method. One-shot events
 * (first purchase, finish guide, join gangs, each retention day) are de-duplicated per role
 * through flags kept by SharedPrefsHelper. Most report methods wrap their sinks in one try block,
 * so a failure stops the sinks that come after it, while the revenue methods give each sink its
 * own try block.
 */
package app.core;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.appsflyer.AFInAppEventParameterName;
import com.appsflyer.AFInAppEventType;
import com.facebook.appevents.AppEventsConstants;
import com.facebook.appevents.AppEventsLogger;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.sdk.game.sdk.model.UserModel;
import com.sdk.game.sdk.open.parameters.ExtraDataParameters;

import app.sdk.lifecycle.SdkManager;
import app.sdk.util.DeviceIdentity;
import app.sdk.util.SharedPrefsHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * Game-side event reporting (Firebase / AppsFlyer / Facebook / ReportManager).
 */
public class GameEventReporter {

    /**
     * Context set by setActivity and used only by baseParams and consumeOnce; the Activity
     * arguments of the report methods go to FirebaseHelper and never replace it.
     */
    private Activity activity;

    /**
     * These are the shared AppsFlyer fields. GameSdk must hold a user, or getAccount throws and
     * the calling report is dropped by its catch.
     */
    private Map<String, Object> baseParams() {
        Map<String, Object> map = new HashMap<>();
        map.put("did", DeviceIdentity.getUniqueId(activity));
        map.put("gaid", GameSdk.getInstance().getDeviceId());
        map.put("uname", GameSdk.getInstance().getUser().getAccount());
        return map;
    }

    // Returns true only the first time the key is seen, then marks it as used.
    private boolean consumeOnce(String key) {
        // The stored flag defaults to true when the key has never been written, so the first call
        // for a key reads true, writes false and reports; every later call with the same key reads
        // false and returns false.
        boolean v = (boolean) SharedPrefsHelper.get(activity, key, true);
        if (v) {
            SharedPrefsHelper.put(activity, key, false);
            return true;
        }
        return false;
    }

    /**
     * The holder class is loaded, and the instance built, the first time this method runs, so
     * every caller shares one reporter and one stored activity.
     */
    public static GameEventReporter getInstance() {
        return SingletonHolder.instance;
    }

    public void reportPurchaseRr(Activity act, ExtraDataParameters param) {
        try {
            FirebaseHelper.getInstance().logEvent(act, "purchase_rr");
            AppsFlyerTracker.getInstance().logEvent("purchase_rr");
            // The Facebook logger is built from SdkManager's current activity, not from act, in
            // every report method that logs to Facebook.
            AppEventsLogger logger = AppEventsLogger.newLogger(SdkManager.getCurrentActivity());
            logger.logEvent("purchase_rr");
        } catch (Exception ignored) {
        }
    }

    /**
     * Events go out in order: Firebase, then AppsFlyer, then Facebook, then
     * ReportManager.reportInstall; an exception at any step skips the rest and is only printed.
     */
    public void reportInstallAndLaunch(Activity act) {
        try {
            FirebaseHelper.getInstance().logEvent(act, "own_install");
            FirebaseHelper.getInstance().logEvent(act, "launch");
            AppsFlyerTracker.getInstance().logEvent("own_install");
            AppsFlyerTracker.getInstance().logEvent("launch");
            AppEventsLogger logger = AppEventsLogger.newLogger(SdkManager.getCurrentActivity());
            logger.logEvent("own_install");
            logger.logEvent("launch");
            ReportManager.getInstance().reportInstall();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void reportRetention(Activity act, int day, ExtraDataParameters param) {
        Log.e("aaa", "retention_" + day);
        // The key combines day and role id, for example day 3 and role "r9" give
        // "logRetention3_r9", and a null param gives "logRetention3_0". It is consumed before the
        // day filter below, so a day that is never reported still uses up its key.
        boolean has = consumeOnce("logRetention" + day + "_" + (param == null ? "0" : param.getRoleId()));
        if (!has) return;
        // Only days 1 to 7, 14 and 30 reach the sinks; for example day 10 falls to the default
        // case and returns.
        if (!(day == 14 || day == 30)) {
            switch (day) {
                case 1:
                case 2:
                case 3:
                case 4:
                case 5:
                case 6:
                case 7:
                    break;
                default:
                    return;
            }
        }
        try {
            FirebaseHelper.getInstance().logEvent(act, "retention_" + day);
            AppsFlyerTracker.getInstance().logEvent("retention_" + day);
            AppEventsLogger.newLogger(SdkManager.getCurrentActivity()).logEvent("retention_" + day);
        } catch (Exception ignored) {
        }
    }

    public void reportLogin(Activity act, UserModel userInfo) {
        try {
            FirebaseHelper.getInstance().logEvent(act, "login");
            Map<String, Object> parameters = new HashMap<>();
            // A null userInfo throws here after Firebase has already logged "login", so AppsFlyer,
            // Facebook and ReportManager are skipped for that call.
            parameters.put("logintype", userInfo.getLoginType());
            parameters.put("af_customer_user_id", userInfo.getAccount());
            AppsFlyerTracker.getInstance().logEventWithParams("login", parameters);
            AppEventsLogger.newLogger(SdkManager.getCurrentActivity()).logEvent("login");
            ReportManager.getInstance().reportLogin(userInfo.getAccount(), userInfo.getLoginType());
        } catch (Exception ignored) {
        }
    }

    public void reportAcceptFriends(Activity act, ExtraDataParameters param) {
        try {
            FirebaseHelper.getInstance().logEvent(act, "accept_friends");
            AppsFlyerTracker.getInstance().logEvent("accept_friends");
            AppEventsLogger.newLogger(SdkManager.getCurrentActivity()).logEvent("accept_friends");
        } catch (Exception ignored) {
        }
    }

    public void reportRegister(Activity act, String uid) {
        try {
            FirebaseHelper.getInstance().logEvent(act, "register");
            // baseParams runs after the Firebase event, so if it throws (no activity set or no
            // GameSdk user) only Firebase records the registration. Both af_content_id and
            // af_customer_user_id carry uid.
            Map<String, Object> parameters = baseParams();
            parameters.put("af_content_id", uid);
            // regtype comes from the current GameSdk user, not from uid.
            int logintype = GameSdk.getInstance().getUser().getLoginType();
            parameters.put("regtype", logintype);
            parameters.put("af_customer_user_id", uid);
            AppsFlyerTracker.getInstance().logEventWithParams("register", parameters);
            AppEventsLogger.newLogger(SdkManager.getCurrentActivity()).logEvent("register");
            ReportManager.getInstance().reportRegister(uid, logintype);
            Log.e("aaa", "-------register ss");
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("aaa", "-------register ff");
        }
    }

    /**
     * Each of the three sinks has its own try block, so a Firebase or Facebook failure does not
     * stop the AppsFlyer revenue event. Facebook gets price under the value-to-sum parameter, and
     * AppsFlyer gets it under REVENUE.
     */
    public void reportAdRevenue(Activity activity, String currency, double price, String sku) {
        try {
            Bundle bundle = new Bundle();
            bundle.putString(FirebaseAnalytics.Param.ITEM_ID, sku);
            bundle.putString(FirebaseAnalytics.Param.CURRENCY, currency);
            bundle.putDouble(FirebaseAnalytics.Param.VALUE, price);
            FirebaseHelper.getInstance().logEventWithBundle(activity, "adRevenue", bundle);
        } catch (Exception ignored) {
        }
        try {
            Bundle facebookParams = new Bundle();
            facebookParams.putString(AppEventsConstants.EVENT_PARAM_CONTENT_ID, sku);
            facebookParams.putString(AppEventsConstants.EVENT_PARAM_CURRENCY, currency);
            facebookParams.putDouble(AppEventsConstants.EVENT_PARAM_VALUE_TO_SUM, price);
            AppEventsLogger logger = AppEventsLogger.newLogger(SdkManager.getCurrentActivity());
            logger.logEvent("adRevenue", facebookParams);
        } catch (Exception ignored) {
        }
        try {
            Map<String, Object> parameters = new HashMap<>();
            parameters.put(AFInAppEventParameterName.REVENUE, price);
            parameters.put(AFInAppEventParameterName.CONTENT_ID, sku);
            parameters.put(AFInAppEventParameterName.CURRENCY, currency);
            AppsFlyerTracker.getInstance().logEventWithParams("adRevenue", parameters);
        } catch (Exception ignored) {
        }
    }

    /**
     * Must be called before any method that relies on consumeOnce or baseParams, that is, the
     * one-shot, retention, register and role reports.
     */
    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void reportAddFriends(Activity act, ExtraDataParameters param) {
        try {
            FirebaseHelper.getInstance().logEvent(act, "add_friends");
            AppsFlyerTracker.getInstance().logEvent("add_friends");
            AppEventsLogger.newLogger(SdkManager.getCurrentActivity()).logEvent("add_friends");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike reportAdRevenue, this sends to Firebase and to AppsFlyer's standard PURCHASE event
     * type only; nothing goes to Facebook.
     */
    public void reportPurchase(Activity activity, String currency, double price, String sku) {
        try {
            Bundle bundle = new Bundle();
            bundle.putString(FirebaseAnalytics.Param.ITEM_ID, sku);
            bundle.putString(FirebaseAnalytics.Param.CURRENCY, currency);
            bundle.putDouble(FirebaseAnalytics.Param.VALUE, price);
            FirebaseHelper.getInstance().logEventWithBundle(activity, "purchase", bundle);
        } catch (Exception ignored) {
        }
        try {
            Map<String, Object> parameters = new HashMap<>();
            parameters.put(AFInAppEventParameterName.REVENUE, price);
            parameters.put(AFInAppEventParameterName.CONTENT_ID, sku);
            parameters.put(AFInAppEventParameterName.CURRENCY, currency);
            AppsFlyerTracker.getInstance().logEventWithParams(AFInAppEventType.PURCHASE, parameters);
        } catch (Exception ignored) {
        }
    }

    public void reportWatchAds(Activity act) {
        try {
            FirebaseHelper.getInstance().logEvent(act, "Watch_ads");
            Map<String, Object> parameters = new HashMap<>();
            // AppsFlyer is called with an empty map, so this event carries no parameters.
            AppsFlyerTracker.getInstance().logEventWithParams("Watch_ads", parameters);
            AppEventsLogger.newLogger(SdkManager.getCurrentActivity()).logEvent("Watch_ads");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void reportClickStore(Activity act, ExtraDataParameters param) {
        try {
            FirebaseHelper.getInstance().logEvent(act, "click_store");
            AppsFlyerTracker.getInstance().logEvent("click_store");
            AppEventsLogger.newLogger(SdkManager.getCurrentActivity()).logEvent("click_store");
        } catch (Exception ignored) {
        }
    }

    /**
     * Only Firebase receives this event, with the same sku, currency and value bundle that
     * reportPurchase builds.
     */
    public void reportPurchaseSev1(Activity activity, String currency, double price, String sku) {
        try {
            Bundle bundle = new Bundle();
            bundle.putString(FirebaseAnalytics.Param.ITEM_ID, sku);
            bundle.putString(FirebaseAnalytics.Param.CURRENCY, currency);
            bundle.putDouble(FirebaseAnalytics.Param.VALUE, price);
            FirebaseHelper.getInstance().logEventWithBundle(activity, "purchase_sev_1", bundle);
        } catch (Exception ignored) {
        }
    }

    public void reportFinishGuide(Activity act, ExtraDataParameters param) {
        // The key is per role: role "r9" gives "logFinishGuide r9" without the space, i.e.
        // "logFinishGuider9", and a null param gives "logFinishGuide0".
        boolean has = consumeOnce("logFinishGuide" + (param == null ? "0" : param.getRoleId()));
        if (has) {
            try {
                FirebaseHelper.getInstance().logEvent(act, "finish_guide");
                AppsFlyerTracker.getInstance().logEvent("finish_guide");
                AppEventsLogger.newLogger(SdkManager.getCurrentActivity()).logEvent("finish_guide");
            } catch (Exception ignored) {
            }
            FirebaseHelper.getInstance().logEvent(act, "");
        }
    }

    public void reportGameTime(Activity act, ExtraDataParameters param) {
        try {
            // Integer division by 60 means every raw value from 600 to 659 gives 10 and passes the
            // check, and the event name then uses the raw value, for example "game_time_630". A
            // null param throws here and is swallowed, so nothing is reported.
            long onlineTime = param.getOnlineTime() / 60;
            if (onlineTime == 1 || onlineTime == 10 || onlineTime == 30 || onlineTime == 60 || onlineTime == 120 || onlineTime == 180) {
                FirebaseHelper.getInstance().logEvent(act, "game_time_" + param.getOnlineTime());
                AppsFlyerTracker.getInstance().logEvent("game_time_" + param.getOnlineTime());
                AppEventsLogger.newLogger(SdkManager.getCurrentActivity()).logEvent("game_time_" + param.getOnlineTime());
            }
        } catch (Exception ignored) {
        }
    }

    public void reportFirstPurchase(Activity act, ExtraDataParameters param) {
        // A null param maps to role "0", so all null-param calls share a single first-purchase
        // flag.
        boolean has = consumeOnce("logFirstPurchase" + (param == null ? "0" : param.getRoleId()));
        if (has) {
            try {
                FirebaseHelper.getInstance().logEvent(act, "first_purchase");
                AppsFlyerTracker.getInstance().logEvent("first_purchase");
                AppEventsLogger.newLogger(SdkManager.getCurrentActivity()).logEvent("first_purchase");
            } catch (Exception ignored) {
            }
        }
    }

    public void reportJoinGangs(Activity act, ExtraDataParameters param) {
        // Same once-per-role rule as reportFirstPurchase, under keys of the form "logJoinGangs"
        // plus the role id.
        boolean has = consumeOnce("logJoinGangs" + (param == null ? "0" : param.getRoleId()));
        if (has) {
            try {
                FirebaseHelper.getInstance().logEvent(act, "join_gangs");
                AppsFlyerTracker.getInstance().logEvent("join_gangs");
                AppEventsLogger.newLogger(SdkManager.getCurrentActivity()).logEvent("join_gangs");
            } catch (Exception ignored) {
            }
        }
    }

    public void reportLevel(Activity act, ExtraDataParameters param) {
        try {
            // A role level that is not a plain integer throws NumberFormatException, which is
            // swallowed, so nothing is sent. The event name uses the raw string, so "025" parses
            // to 25 and is reported as "level_025".
            int level = Integer.parseInt(param.getRoleLevel());
            if (level == 25 || level == 75 || level == 100 || level == 120 || level == 150 || level == 200 || level == 250 || level == 300) {
                FirebaseHelper.getInstance().logEvent(act, "level_" + param.getRoleLevel());
                AppsFlyerTracker.getInstance().logEvent("level_" + param.getRoleLevel());
                AppEventsLogger.newLogger(SdkManager.getCurrentActivity()).logEvent("level_" + param.getRoleLevel());
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * The AppsFlyer payload is baseParams plus server id, role id and role creation time;
     * ReportManager gets the whole param object. A null param throws after Firebase has logged, so
     * the remaining sinks are skipped.
     */
    public void reportCreateRole(Activity act, ExtraDataParameters param) {
        try {
            FirebaseHelper.getInstance().logEvent(act, "create_role");
            Map<String, Object> parameters = baseParams();
            parameters.put("serverid", param.getServerId());
            parameters.put("roleid", param.getRoleId());
            parameters.put("roleregtime", param.getRoleCreateTime());
            AppsFlyerTracker.getInstance().logEventWithParams("create_role", parameters);
            AppEventsLogger.newLogger(SdkManager.getCurrentActivity()).logEvent("create_role");
            ReportManager.getInstance().reportRoleCreate(param);
        } catch (Exception ignored) {
        }
    }

    /**
     * Same flow as reportCreateRole without the creation time; ReportManager.reportRoleLogin runs
     * only if every earlier sink succeeded.
     */
    public void reportLoginRole(Activity act, ExtraDataParameters param) {
        try {
            FirebaseHelper.getInstance().logEvent(act, "login_role");
            Map<String, Object> parameters = baseParams();
            parameters.put("serverid", param.getServerId());
            parameters.put("roleid", param.getRoleId());
            AppsFlyerTracker.getInstance().logEventWithParams("login_role", parameters);
            AppEventsLogger.newLogger(SdkManager.getCurrentActivity()).logEvent("login_role");
            ReportManager.getInstance().reportRoleLogin(param);
        } catch (Exception ignored) {
        }
    }

    /**
     * The JVM initializes this nested class only when getInstance first reads it, which creates
     * exactly one reporter without explicit locking.
     */
    private static class SingletonHolder {
        private static final GameEventReporter instance = new GameEventReporter();
    }
}
