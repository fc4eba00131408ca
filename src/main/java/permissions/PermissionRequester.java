package permissions;

import app.base.LogPrinter;
import app.base.PermissionUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

public class PermissionRequester extends LogPrinter {

    private String[] permissionNames; //申请的权限名
    private CountDownLatch latch = new CountDownLatch(1);

    /**
     * permissionNames must hold at least as many entries as grantResults, matched by index; each
     * name maps to 1 when verified, else 0.
     */
    public Map<String, Integer> checkPermissions(int[] grantResults) {
        HashMap<String, Integer> permissionsMap = new HashMap<>();
        for (int i = 0; i < grantResults.length; i++) {
            int flag = PermissionUtils.verifyPermissions(grantResults[i]) ? 1 : 0;
            permissionsMap.put(permissionNames[i], flag);
        }
        return permissionsMap;
    }

    @Override
    public void info(String... msgs) {
        for (String msg : msgs) {
            // Counts the latch down once per message, before forwarding, so waiters see one tick
            // per logged string.
            latch.countDown();
        }
        super.info(msgs);
    }

    @Override
    public void debug(String... msgs) {
        for (String msg : msgs) {
            latch.countDown();
        }
        super.debug(msgs);
    }

    @Override
    public void warn(String... msgs) {
        for (String msg : msgs) {
            latch.countDown();
        }
        super.warn(msgs);
    }

    public void setPermissionNames(String[] permissionNames) {
        // A copy is kept, so later changes to the caller's array do not change the names.
        this.permissionNames = permissionNames.clone();
    }

    // Result hooks called by PermissionHelper; the base class does nothing with them.
    public void onDenied(String[] permissions) {
    }

    public void onNeverAskAgain(String[] permissions) {
    }

    public void showRationale(String[] permissions) {
    }

}
