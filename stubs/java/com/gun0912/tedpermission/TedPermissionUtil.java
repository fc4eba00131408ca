// Stand-in for TedPermission's TedPermissionUtil: permission state of this app.
package com.gun0912.tedpermission;

import android.app.Activity;
import android.app.ActivityThread;
import android.content.pm.PackageManager;

import java.lang.ref.WeakReference;

public class TedPermissionUtil {
    // The activity last asked about; TedPermission.check() asks Android through it.
    public static WeakReference<Activity> activity = new WeakReference<>(null);

    public static boolean isGranted(String... permissions) {
        for (String permission : permissions) {
            if (ActivityThread.currentApplication().checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public static boolean isDenied(String... permissions) {
        return !isGranted(permissions);
    }

    // Always true: Android itself answers at once, without a prompt, for permissions the user blocked.
    public static boolean canRequestPermission(Activity activity, String... permissions) {
        TedPermissionUtil.activity = new WeakReference<>(activity);
        return true;
    }
}
