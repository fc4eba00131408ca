/*
 * Caches an Activity and its vibrator service in static fields for the static calls below.
 */
package com.cocos.game;

import android.app.Activity;
import android.app.Service;
import android.os.Vibrator;

public class VibratorPlugin {
    private static Activity activity;
    private static Vibrator vibrator;
    
    public static void init(Activity context) {
        activity = context;
        vibrator = (Vibrator)activity.getSystemService(Service.VIBRATOR_SERVICE);
    }
    
    // 仅检查设备是否支持震动，不会实际触发震动
    public static void vibrate(final long time) {

        // Before init runs, both fields are null, so the call is skipped rather than throwing.
        if (activity != null && vibrator != null) {
            vibrator.hasVibrator();
        }
    }
    
    // 空实现
    public static void cancelVibrate() {
    }
}
