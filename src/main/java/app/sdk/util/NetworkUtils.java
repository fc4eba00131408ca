/*
 * Classifies the active connection into integer codes 257 to 262 and maps them to the labels "2G",
 * "3G", "4G", "WIFI" or the default "5G". queryNetworkType asks ConnectivityManager for the active
 * network. It codes Wi-Fi as 260 and a missing or unconnected network as 262, and for mobile data
 * it asks TelephonyManager for the radio type, which toNetworkCategory then buckets. The two
 * static manager fields are refreshed by their getters on each query and read right afterwards, so
 * each getter must run before its field is used.
 */
package app.sdk.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

public class NetworkUtils {
    /**
     * Written by getConnectivityManager; queryNetworkType reads it directly after that call.
     */
    private static ConnectivityManager connectivityManager = null;
    private static TelephonyManager telephonyManager = null;

    /**
     * Buckets telephony radio types into 257, 258 and 259 (LTE). Codes 260 and 262 pass through
     * unchanged, and anything else, including the starting 261, becomes 261.
     */
    private static int toNetworkCategory(int networkType) {
        switch (networkType) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return 257;
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
                return 258;
            case TelephonyManager.NETWORK_TYPE_LTE:
                return 259;
            case 260:
                return 260;
            case 262:
                return 262;
            default:
                return 261;
        }
    }

    /**
     * Each call does a fresh lookup and replaces the cached manager.
     */
    private static ConnectivityManager getConnectivityManager(Context context) {
        if (connectivityManager != null) {
            connectivityManager = null;
        }

        connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return connectivityManager;
    }

    private static boolean hasPermission(Context context, String permission) {
        return context.getPackageManager().checkPermission(permission, context.getPackageName()) == PackageManager.PERMISSION_GRANTED;
    }

    public static int getNetworkType(Context context) {
        return queryNetworkType(context);
    }

    private static int queryNetworkType(Context context) {
        // Starting code, kept when no branch below replaces it or when an exception is caught.
        int networkType = 261;
        try {
            if (getConnectivityManager(context) == null) {
                return networkType;
            } else {
                NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
                // A network that is missing, unavailable or not connected is coded 262.
                if (activeNetworkInfo != null && activeNetworkInfo.isAvailable() && activeNetworkInfo.isConnected()) {
                    int type = activeNetworkInfo.getType();
                    // Other connection types keep 261.
                    if (type == ConnectivityManager.TYPE_WIFI) {
                        networkType = 260;
                    } else if (type == ConnectivityManager.TYPE_MOBILE) {
                        // The mobile generation needs READ_PHONE_STATE; without it the type stays 261.
                        if (getTelephonyManager(context) == null || !hasPermission(context, "android.permission.READ_PHONE_STATE")) {
                            // This return skips toNetworkCategory, which would map 261 to itself
                            // anyway.
                            return networkType;
                        }

                        // telephonyManager is set here because getTelephonyManager ran first in
                        // the condition above. An LTE connection yields the LTE type, which
                        // becomes 259 and then "4G".
                        networkType = telephonyManager.getNetworkType();
                    }
                } else {
                    networkType = 262;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // For example, Wi-Fi gives 260, which maps to itself and later to "WIFI".
        return toNetworkCategory(networkType);
    }

    /**
     * The labels "2G", "3G", "4G" and "WIFI" come from codes 257, 258, 259 and 260.
     */
    public static String getNetworkName(Context context) {
        if (!hasPermission(context, "android.permission.ACCESS_NETWORK_STATE")) {
            // Without ACCESS_NETWORK_STATE, and for codes 261 and 262, the name stays "5G".
            return "5G";
        } else {
            String networkName = "5G";
            switch (getNetworkType(context)) {
                case 257:
                    networkName = "2G";
                    break;
                case 258:
                    networkName = "3G";
                    break;
                case 259:
                    networkName = "4G";
                    break;
                case 260:
                    networkName = "WIFI";
            }

            return networkName;
        }
    }

    /**
     * Same refresh pattern as getConnectivityManager.
     */
    private static TelephonyManager getTelephonyManager(Context context) {
        if (telephonyManager != null) {
            telephonyManager = null;
        }

        telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return telephonyManager;
    }

    /**
     * Unlike getNetworkType, this checks only isAvailable, not isConnected. It returns false when
     * there is no active network or on any exception.
     */
    public static boolean isNetworkAvailable(Context context) {
        try {
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetworkInfo = manager.getActiveNetworkInfo();
            return activeNetworkInfo == null ? false : activeNetworkInfo.isAvailable();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
