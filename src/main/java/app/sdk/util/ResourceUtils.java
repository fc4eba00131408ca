/*
 * Resolves resource IDs by name and type, such as "layout" or "string", in the app's own package,
 * and fetches drawables and strings through those IDs. Every lookup goes through getResourceId,
 * which logs a missing name and returns 0 rather than throwing.
 */
package app.sdk.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.Log;

public class ResourceUtils {

    private static final String TAG;

    public static int getStyleId(Context context, String resName) {
        return getResourceId(context, resName, "style");
    }

    public static int getColorId(Context context, String resName) {
        return getResourceId(context, resName, "color");
    }

    /**
     * getIdentifier returns 0 when no resource of that name and type exists.
     */
    private static int getResourceId(Context context, String resName, String type) {
        Resources resource = context.getResources();
        int id = resource.getIdentifier(resName, type, context.getPackageName());
        return checkResourceId(resName, type, id);
    }

    private static int checkResourceId(String resName, String type, int id) {
        if (id == 0) {
            Log.e(TAG, "#* EE: resource " + resName + ", type " + type + ", undefined.");
        }
        return id;
    }

    public static int getDrawableId(Context context, String resName) {
        return getResourceId(context, resName, "drawable");
    }

    public static Drawable getDrawable(Context context, String resName) {
        Resources resource = context.getResources();
        int id = getDrawableId(context, resName);
        // An ID of 0 means the name was not found, so null is returned instead of asking
        // Resources, which would throw for that ID.
        if (id != 0) {
            return resource.getDrawable(id);
        }
        return null;
    }


    public static String getStringValue(Context context, String resName) {
        Resources resource = context.getResources();
        int id = getStringId(context, resName);
        if (id != 0) {
            return resource.getString(id);
        }
        return null;
    }

    public static int getLayoutId(Context context, String resName) {
        return getResourceId(context, resName, "layout");
    }

    public static int getViewId(Context context, String resName) {
        return getResourceId(context, resName, "id");
    }

    public static int getMipmapId(Context context, String resName) {
        return getResourceId(context, resName, "mipmap");
    }

    public static int getStringId(Context context, String resName) {
        return getResourceId(context, resName, "string");
    }

    static {
        // TAG is final and gets its only value here, when the class is initialized.
        TAG = "ResourceUtils";
    }
}
