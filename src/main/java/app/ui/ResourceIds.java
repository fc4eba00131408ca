/*
 * Resolves resource IDs by name and type (id, layout, style) in the calling app's own package
 * through Resources.getIdentifier. Each public getter goes through resolveResource and then
 * checkResource, which logs an error for an undefined name and passes the ID through.
 */
package app.ui;

import android.content.Context;
import android.content.res.Resources;
import android.util.Log;

public class ResourceIds {
    private static final String TAG = "ResourceIds";

    public static int getId(Context context, String name) {
        return resolveResource(context, name, "id");
    }

    private static int resolveResource(Context context, String name, String type) {
        Resources res = context.getResources();
        int id = res.getIdentifier(name, type, context.getPackageName());
        return checkResource(name, type, id);
    }

    private static int checkResource(String name, String type, int id) {
        // getIdentifier returns 0 for an unknown name; the 0 is still returned, so callers must
        // check for it.
        if(id == 0) {
            Log.e(TAG,"#* EE: resource " + name + ", type " + type + ", undefined.");
        }
        return id;
    }

    public static int getLayoutId(Context context, String name) {
        return resolveResource(context, name, "layout");
    }

    public static int getStyleId(Context context, String name) {
        return resolveResource(context, name, "style");
    }
}
