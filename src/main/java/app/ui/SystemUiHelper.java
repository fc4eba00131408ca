/*
 * Hides the navigation and status bars on a view in sticky immersive mode, reading the View flag
 * constants and calling setSystemUiVisibility by reflection through ReflectionUtils.
 */
package app.ui;

import android.util.Log;
import android.view.View;

import app.core.ReflectionUtils;

public class SystemUiHelper {
    private static final String TAG = "SystemUiHelper";

    public static void hideNavigationBar(View view) {
        try {
            // ORs six View flag constants; if any lookup yields null, the int cast throws
            // NullPointerException before setSystemUiVisibility is called.
            int flags = (int) ReflectionUtils.getStaticField(View.class, "SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION") |
                    (int) ReflectionUtils.getStaticField(View.class, "SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN") |
                    (int) ReflectionUtils.getStaticField(View.class, "SYSTEM_UI_FLAG_HIDE_NAVIGATION") |
                    (int) ReflectionUtils.getStaticField(View.class, "SYSTEM_UI_FLAG_FULLSCREEN") |
                    (int) ReflectionUtils.getStaticField(View.class, "SYSTEM_UI_FLAG_IMMERSIVE_STICKY") |
                    (int) ReflectionUtils.getStaticField(View.class, "SYSTEM_UI_FLAG_LAYOUT_STABLE");
            ReflectionUtils.invokeMethod(view, "setSystemUiVisibility", new Class[]{int.class} , new Object[]{ flags });
        } catch (NullPointerException e) {
            // The NullPointerException is logged and the view's flags are left as they were.
            Log.e(TAG, "#* EE: HideVirtualButton", e);
        }
    }
}
