/*
 * Collects device and app attributes for reporting: an IMEI read by reflection from the telephony
 * service, a hardware-derived UUID when no IMEI is available, the Wi-Fi MAC address, locale
 * language, app version and screen size. getDeviceId chains these lookups. It prefers getImei,
 * which itself falls back to generateDeviceId, and otherwise uses getMacAddress. Permission checks
 * go through hasPermission for the app's own package, and failures mostly become fallback values
 * such as "", "UNKNOWN" or a generated ID.
 */
package app.sdk.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import java.lang.reflect.Method;
import java.util.UUID;

import app.core.ConfigStore;

public class DeviceInfo {
    /**
     * Looks up getSystemService and the named method by reflection, then calls that method with no
     * arguments on the "phone" service. Any failure, including a null service, is rethrown as a
     * RuntimeException carrying only the original message.
     */
    public static Object callTelephonyMethod(String methodName, Context context) {
        try {
            Method getSystemService = Context.class.getMethod("getSystemService", String.class);
            Object telephony = getSystemService.invoke(context, "phone");
            Method method = telephony.getClass().getMethod(methodName);
            return method.invoke(telephony);
        } catch (Exception e) {
            throw new RuntimeException(e.getMessage());
        }
    }

    public static String getPlatformName() {
        return "ANDROID";
    }

    public static String getDeviceId(Context context) {
        String imei = getImei(context);
        // getImei substitutes a generated UUID for an empty IMEI, so the MAC branch runs only when
        // the IMEI string is exactly "UNKNOWN".
        if (!imei.equals("UNKNOWN")) {
            return imei;
        } else {
            return getMacAddress(context);
        }
    }

    /**
     * Asks the package manager whether this app's package holds the permission.
     */
    public static boolean hasPermission(Context context, String permission) {
        return context.getPackageManager().checkPermission(permission, context.getPackageName()) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * An empty string counts as all zeros; getImei checks for emptiness first.
     */
    private static boolean isAllZeros(String str) {
        for (int i = 0; i < str.length(); ++i) {
            if (str.charAt(i) != '0') {
                return false;
            }
        }

        return true;
    }

    /**
     * Builds a 15-character code, "35" plus one digit for each of the 13 Build fields. For
     * example, a MODEL of length 7 adds "7" and one of length 12 adds "2". The code's hash becomes
     * the high half of the UUID and the serial's hash the low half.
     */
    public static String generateDeviceId() {
        String[] buildFields = new String[]{Build.BOARD, Build.BRAND, Build.CPU_ABI, Build.DEVICE, Build.DISPLAY, Build.HOST, Build.ID, Build.MANUFACTURER, Build.MODEL, Build.PRODUCT, Build.TAGS, Build.TYPE, Build.USER};
        Log.e("Firebase BOARD", Build.BRAND);
        Log.e("Firebase CPU_ABI", Build.CPU_ABI);
        Log.e("Firebase DEVICE", Build.DEVICE);
        Log.e("Firebase DISPLAY", Build.DISPLAY);
        Log.e("Firebase HOST", Build.HOST);
        Log.e("Firebase ID", Build.ID);
        Log.e("Firebase MANUFACTURER", Build.MANUFACTURER);
        Log.e("Firebase MODEL", Build.MODEL);
        Log.e("Firebase PRODUCT", Build.PRODUCT);
        Log.e("Firebase TAGS", Build.TAGS);
        Log.e("Firebase TYPE", Build.TYPE);
        Log.e("Firebase USER", Build.USER);
        // 每个字段长度的个位数依次拼接在"35"之后
        String deviceCode = "35";
        for (String str : buildFields) {
            deviceCode += str.length() % 10;
        }

        try {
            // SERIAL is read by reflection; if that fails, a fixed constant is used as the low
            // half so a UUID is still produced.
            String serial = Build.class.getField("SERIAL").get(null).toString();
            UUID uuid = new UUID(deviceCode.hashCode(), serial.hashCode());
            return uuid.toString();
        } catch (Exception e) {
            UUID uuid = new UUID(deviceCode.hashCode(), -905839116);
            return uuid.toString();
        }
    }

    public static String getImei(Context context) {
        String imei = null;
        // Without READ_PHONE_STATE the IMEI stays null and the generated ID is used.
        if (hasPermission(context, "android.permission.READ_PHONE_STATE")) {
            try {
                imei = (String) callTelephonyMethod("getDeviceId", context);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Empty or all-zero IMEIs are replaced. generateDeviceId reads only Build values, so the
        // logged ID and the returned ID match.
        if (TextUtils.isEmpty(imei) || isAllZeros(imei)) {
            Log.d("数据日志", "用户拒绝授权，生成IMEI为" + generateDeviceId());
            return generateDeviceId();
        }
        return imei;
    }

    public static String getLanguage(Context context) {
        try {
            // Any failure, such as a null locale, yields "".
            return context.getResources().getConfiguration().locale.getLanguage();
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Returns "UNKNOWN" without ACCESS_WIFI_STATE, when there is no connection info, or when the
     * reported address is empty.
     */
    public static String getMacAddress(Context context) {
        if (!hasPermission(context, "android.permission.ACCESS_WIFI_STATE")) {
            return "UNKNOWN";
        } else {
            WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            WifiInfo connectionInfo = wifiManager.getConnectionInfo();
            if (connectionInfo != null) {
                String macAddress = connectionInfo.getMacAddress();
                if (!TextUtils.isEmpty(macAddress)) {
                    return macAddress;
                }
            }

            return "UNKNOWN";
        }
    }


    public static String getVersionCode(Context context) {
        try {
            // The int versionCode becomes a string by concatenation; the result is "" if the app's
            // own package is not found.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode + "";
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * Reads stored dimensions from the ConfigStore singleton; the context argument is not used.
     */
    public static String getScreenSize(Context context) {
        ConfigStore configStore = ConfigStore.getInstance();
        // Formatted as "<screenHeight>x<screenWidth>".
        return configStore.getScreenHeight() + "x" + configStore.getScreenWidth();
    }

    /**
     * May be null when the manifest declares no version name.
     */
    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

}
