/*
 * Logs throwables under one tag. t does the same as e, and a null message is logged as "null".
 */
package com.sdk.socialsdk.utils;

import android.util.Log;

public class LogUtils {

    private static final String TAG = "SocialSdk";

    public static void e(Throwable e) {
        Log.e(TAG, String.valueOf(e.getMessage()), e);
    }

    public static void t(Throwable e) {
        e(e);
    }
}
