/*
 * Produces stable device and advertising identifiers and a few Build values. Both identifiers are
 * cached in SharedPreferences. getUniqueId derives a UUID from ANDROID_ID and Build fields once
 * and stores it under "config"/"uuid". fetchAdvertisingId reads a cached advertising ID from
 * "googleadidconfig"/"googleadid", or fetches one on a new thread through AdvertisingIdFetcher,
 * stores it and reports it through a callback. The private getters and savers own those preference
 * names, so reads and writes must use the same file and key.
 */
package app.sdk.util;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import java.util.Random;
import java.util.UUID;
import java.util.regex.Pattern;

public class DeviceIdentity {

    /**
     * A null or empty Build.MODEL both yield "".
     */
    public static String getModel() {
        String model = android.os.Build.MODEL;
        if (!TextUtils.isEmpty(model)) {
            return model;
        } else {

            return "";
        }
    }

    /**
     * The high 64 bits come from the ANDROID_ID hash and the low 64 bits from the build
     * fingerprint hash, each int sign-extended. For hashes 1 and 2 the result is
     * "00000000-0000-0001-0000-000000000002".
     */
    private static String getAndroidIdUuid(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // A missing ID, one fixed known value, or a string made only of eleven or more zeros is
        // replaced by three random ints in hex, each one to eight digits. This path differs on
        // every run, so only the copy saved by getUniqueId keeps it stable.
        if (androidId == null || androidId.length() == 0 || androidId.equals("9774d56d682e549c") || Pattern.matches("0{11,}", androidId)) {
            Random r = new Random();
            androidId = Integer.toHexString(r.nextInt())
                    + Integer.toHexString(r.nextInt())
                    + Integer.toHexString(r.nextInt());
        }

        String buildFingerprint = getBuildFingerprint(context);
        UUID uuid = new UUID(androidId.hashCode(), buildFingerprint.hashCode());

        return uuid.toString();
    }

    /**
     * The callback runs on the caller's thread with a cached ID, or on a new background thread
     * after a fetch; failures report "".
     */
    public static void fetchAdvertisingId(final Context context, final AdvertisingIdCallback callback) {
        try {
            String oldAdId = DeviceIdentity.getSavedAdvertisingId(context);
            Log.e("aaa", oldAdId);
            // An empty cached value, including a stored all-zero ID, starts a new fetch on every
            // call.
            if (oldAdId == null || oldAdId.length() == 0) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            String id = AdvertisingIdFetcher.fetchAdvertisingId(context);
                            if (id == null) id = "";
                            // An all-zero ID is stored as "", so later calls treat it as not yet
                            // fetched.
                            if (id.equals("00000000-0000-0000-0000-000000000000")) {
                                id = "";
                            }
                            // commit writes synchronously before the callback fires, so a later
                            // call sees the cached value.
                            saveAdvertisingId(context, id);
                            Log.e("aaa", id);
                            if (callback != null) {
                                callback.onResult(id);
                            }
                        } catch (Exception e) {
                            // If the fetch itself throws, nothing was saved, so the next call
                            // tries again.
                            if (callback != null) {
                                callback.onResult("");
                            }
                        }
                    }
                }).start();
            } else {
                if (callback != null) {
                    callback.onResult(oldAdId);
                }
            }
        } catch (Exception e) {
            if (callback != null) {
                callback.onResult("");
            }
        }
    }

    private static void saveAdvertisingId(Context context, String advertisingId) {
        context
                .getSharedPreferences("googleadidconfig", Context.MODE_PRIVATE)
                .edit()
                .putString("googleadid", advertisingId)
                .commit();
    }


    public static String getOsVersion() {
        return android.os.Build.VERSION.RELEASE;
    }

    /**
     * Joins five Build values, each followed by "/", as in "brand/product/device/id/incremental/";
     * only its hash is used.
     */
    private static String getBuildFingerprint(Context context) {
        StringBuffer sb = new StringBuffer();
        sb.append(android.os.Build.BRAND + "/");
        sb.append(android.os.Build.PRODUCT + "/");
        sb.append(android.os.Build.DEVICE + "/");
        sb.append(android.os.Build.ID + "/");
        sb.append(android.os.Build.VERSION.INCREMENTAL + "/");
        return sb.toString();
    }

    private static void saveUuid(Context context, String uuid) {
        context
                .getSharedPreferences("config", Context.MODE_PRIVATE)
                .edit()
                .putString("uuid", uuid)
                .commit();
    }

    public static int getSdkVersion() {
        return Build.VERSION.SDK_INT;
    }

    /**
     * Generated once and then read back from preferences, so a random fallback ID stays the same
     * across calls.
     */
    public static String getUniqueId(Context context) {

        String uuid = getSavedUuid(context);
        if (uuid == null || uuid.length() == 0) {
            uuid = getAndroidIdUuid(context);

            saveUuid(context, uuid);
        }

        return uuid;
    }

    /**
     * Returns null when there is no WifiManager or no connection info, or on any exception;
     * otherwise it returns whatever WifiInfo reports.
     */
    public static String getWifiMacAddress(Context context) {
        try {
            WifiManager wifiMgr = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo wifiInfo = (null == wifiMgr ? null : wifiMgr.getConnectionInfo());
            if (null != wifiInfo) {
                return wifiInfo.getMacAddress();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    private static String getSavedUuid(Context context) {
        return context
                .getSharedPreferences("config", Context.MODE_PRIVATE)
                .getString("uuid", "");
    }


    private static String getSavedAdvertisingId(Context context) {
        return context
                .getSharedPreferences("googleadidconfig", Context.MODE_PRIVATE)
                .getString("googleadid", "");
    }

    /**
     * Receives the advertising ID, or "" when none could be obtained.
     */
    public static interface AdvertisingIdCallback {
        void onResult(String advertisingId);
    }
}
