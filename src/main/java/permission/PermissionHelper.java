/*
 * Starts Android runtime permission requests and routes their results back to a requester object.
 * requestPermissions stores the requester in a static map keyed by request code and then asks the
 * system. onRequestPermissionsResult later looks the requester up, collects the refused
 * permissions and reports them as denied. It then either shows a rationale or reports
 * never-ask-again. The map is shared by all calls, so a new request with the same code replaces
 * the earlier requester.
 */
package permission;

import app.base.PermissionUtils;

import permissions.PermissionRequester;

import android.app.Activity;

import androidx.core.app.ActivityCompat;

import java.lang.ref.WeakReference;
import java.util.LinkedList;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class PermissionHelper {

    public static final String[] notificationPermissions = {"android.permission.POST_NOTIFICATIONS"};

    /**
     * The weak references let a requester be garbage-collected while its request is pending; a
     * cleared reference makes the result handler do nothing.
     */
    private static ConcurrentHashMap<Integer, WeakReference<Object>> pendingRequests = new ConcurrentHashMap<>();

    public static void requestPermissions(Activity activity, String[] permissions, int requestCode, PermissionRequester requester) {
        // A null activity skips everything, so nothing is stored and no request is made.
        if (activity != null) {
            requester.setPermissionNames(permissions);
            pendingRequests.put(requestCode, new WeakReference<>(requester));
            ActivityCompat.requestPermissions(activity, permissions, requestCode);
        }
    }

    // Only request code 76 is handled; results are dispatched to the requester registered under that code.
    public static void onRequestPermissionsResult(Activity activity, int requestCode, int[] grantResults) {
        if (requestCode == 76) {
            WeakReference<Object> ref = pendingRequests.get(76);
            PermissionRequester requester = null;
            if (ref != null) {
                Object obj = ref.get();
                if (obj instanceof PermissionRequester) {
                    requester = (PermissionRequester) obj;
                }
            }
            if (requester != null) {
                LinkedList<String> deniedPermissions = new LinkedList<>();
                LinkedList<String> neverAskList = new LinkedList<>();
                for (Map.Entry<String, Integer> item : requester.checkPermissions(grantResults).entrySet()) {
                    // A refused permission (checkPermissions value 0) is reported as denied and
                    // joins the never-ask group; a granted one is not reported.
                    if (item.getValue().intValue() == 0) {
                        deniedPermissions.add(item.getKey());
                        neverAskList.add(item.getKey());
                    }
                }
                if (deniedPermissions.size() > 0) {
                    requester.onDenied(deniedPermissions.toArray(new String[0]));
                }
                if (neverAskList.size() > 0) {
                    String[] neverAskPermissions = neverAskList.toArray(new String[0]);
                    // Before choosing how to follow up, the requester's names are replaced by just
                    // the refused ones.
                    requester.setPermissionNames(neverAskPermissions);
                    // If the system advises showing no rationale for the refused set, they are
                    // reported as never ask again; otherwise the rationale is shown.
                    if (!PermissionUtils.shouldShowRequestPermissionRationale(activity, neverAskPermissions)) {
                        requester.onNeverAskAgain(neverAskPermissions);
                    } else {
                        requester.showRationale(neverAskPermissions);
                    }
                }
            }
        }
    }
}
