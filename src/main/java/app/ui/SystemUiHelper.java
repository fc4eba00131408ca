package app.ui;

import android.util.Log;
import android.view.View;

import com.sdk.base.ReflectionHelper;

public class SystemUiHelper {
    private static final String TAG = "OooO0O0";

    public static void hideNavigationBar(View view) {
        try {
            // Each View flag is read by name and ORed into one mask, hiding navigation and status
            // bars with sticky immersive behaviour and stable layout.
            int flags = (int) ReflectionHelper.getConstantValue(View.class, "SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION") |
                    (int) ReflectionHelper.getConstantValue(View.class, "SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN") |
                    (int) ReflectionHelper.getConstantValue(View.class, "SYSTEM_UI_FLAG_HIDE_NAVIGATION") |
                    (int) ReflectionHelper.getConstantValue(View.class, "SYSTEM_UI_FLAG_FULLSCREEN") |
                    (int) ReflectionHelper.getConstantValue(View.class, "SYSTEM_UI_FLAG_IMMERSIVE_STICKY") |
                    (int) ReflectionHelper.getConstantValue(View.class, "SYSTEM_UI_FLAG_LAYOUT_STABLE");
            ReflectionHelper.invokeInstanceMethod(view, "setSystemUiVisibility", new Class[]{int.class} , new Object[]{ flags });
        } catch (NullPointerException e) {
            Log.e(TAG, "#* EE: HideVirtualButton", e);
        }
    }
}
