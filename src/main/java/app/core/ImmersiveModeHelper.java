/*
 * Hides the status and navigation bars by reading View's SYSTEM_UI_FLAG constants by name through
 * ReflectionUtils and applying their OR to a decor view.
 */
package app.core;

import android.util.Log;
import android.view.View;

public class ImmersiveModeHelper {

    private static final String TAG = "ImmersiveModeHelper";

    public static int getHideNavigationFlag() {
        // Unlike hideSystemUi, nothing here catches a failed lookup; a null result throws
        // NullPointerException when unboxed.
        return (int) ReflectionUtils.getStaticField(View.class, "SYSTEM_UI_FLAG_HIDE_NAVIGATION");
    }


    public static void hideSystemUi(View decorView) {
        try {
            int actionMask = (int) ReflectionUtils.getStaticField(View.class, "SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION");
            actionMask |= (int) ReflectionUtils.getStaticField(View.class, "SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN");
            actionMask |= (int) ReflectionUtils.getStaticField(View.class, "SYSTEM_UI_FLAG_HIDE_NAVIGATION");
            actionMask |= (int) ReflectionUtils.getStaticField(View.class, "SYSTEM_UI_FLAG_FULLSCREEN");
            actionMask |= (int) ReflectionUtils.getStaticField(View.class, "SYSTEM_UI_FLAG_IMMERSIVE_STICKY");
            actionMask |= (int) ReflectionUtils.getStaticField(View.class, "SYSTEM_UI_FLAG_LAYOUT_STABLE");

            // This runs only after all six lookups succeed; a null lookup throws on the (int)
            // unboxing and the catch below logs it, leaving the view untouched.
            ReflectionUtils.invokeMethod(decorView, "setSystemUiVisibility", new Class[]{int.class}, new Object[]{actionMask});
        } catch (NullPointerException e) {
            Log.e(TAG, "#* EE: HideVirtualButton", e);
        }

    }
}
