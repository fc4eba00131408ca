/*
 * Static helpers for runtime permission results and rationale checks.
 */
package app.base;

import android.app.Activity;
import android.content.pm.PackageManager;

public class PermissionUtils {

    /**
     * Any result other than PERMISSION_GRANTED gives false.
     */
    public static boolean verifyPermissions(int grantResult) {
        return grantResult == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * True when the system would explain at least one of the permissions.
     */
    public static boolean shouldShowRequestPermissionRationale(Activity activity, String[] permissions) {
        for (String permission : permissions) {
            if (activity.shouldShowRequestPermissionRationale(permission)) {
                return true;
            }
        }
        // Reached when no permission asks for a rationale, which includes an empty array.
        return false;
    }
}
