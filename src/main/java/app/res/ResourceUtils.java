/*
 * Looks up resource IDs by name and type inside the context's own package, and fetches drawables
 * and strings through those IDs. Every lookup goes through getResourceId, which asks
 * Resources.getIdentifier and passes the result to validateResourceId. An unknown name gives 0 and
 * an error log line instead of an exception, and getDrawable and getString turn that 0 into null.
 */
package app.res;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.Log;

public class ResourceUtils {
    private static final String TAG = "ResourceUtils";

    public static int getColorId(Context context, String colorName) {
        return getResourceId(context, colorName, "color");
    }

    private static int getResourceId(Context context, String resName, String resType) {
        // The context's package name limits the search to this app's resources, so names defined
        // only in other packages resolve to 0.
        return validateResourceId(resName, resType, context.getResources().getIdentifier(resName, resType, context.getPackageName()));
    }

    private static int validateResourceId(String resName, String resType, int resId) {
        // getIdentifier returns 0 when nothing matches, and 0 is never a valid resource ID, so it
        // serves as the not-found marker that callers test.
        if (resId == 0) {
            Log.e(TAG, "#* EE: resource " + resName + ", type " + resType + ", undefined.");
        }
        return resId;
    }

    public static int getDrawableId(Context context, String imageName) {
        return getResourceId(context, imageName, "drawable");
    }

    public static Drawable getDrawable(Context context, String imageName) {
        Resources resource = context.getResources();
        Drawable d = null;
        int id = getDrawableId(context, imageName);
        if (id != 0) {
            d = resource.getDrawable(id);
        }
        return d;
    }

    public static String getString(Context context, String stringName) {
        Resources resource = context.getResources();
        String str = null;
        int id = getStringId(context, stringName);
        if (id != 0) {
            str = resource.getString(id);
        }
        return str;
    }

    public static int getLayoutId(Context context, String layoutName) {
        return getResourceId(context, layoutName, "layout");
    }

    public static int getViewId(Context context, String viewName) {
        // The id type covers view IDs declared in layouts or resource files, as used with
        // findViewById.
        return getResourceId(context, viewName, "id");
    }

    public static int getStringId(Context context, String stringName) {
        return getResourceId(context, stringName, "string");
    }
}
