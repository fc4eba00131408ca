// Stand-in for TedPermission's builder: asks Android for the permissions, then always calls back.
package com.gun0912.tedpermission.normal;

import android.app.Activity;

import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.TedPermissionUtil;

import java.util.ArrayList;
import java.util.List;

public class TedPermission {
    private PermissionListener listener;
    private String[] permissions = new String[0];

    public static TedPermission create() {
        return new TedPermission();
    }

    public TedPermission setPermissionListener(PermissionListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Ignored here; TedPermission offers a button to app settings in its denial dialog.
     */
    public TedPermission setGotoSettingButton(boolean hasSettingButton) {
        return this;
    }

    public TedPermission setPermissions(String... permissions) {
        this.permissions = permissions;
        return this;
    }

    // Answers from the grant state right after asking (a test host shows no prompt).
    public void check() {
        Activity activity = TedPermissionUtil.activity.get();
        if (activity != null) {
            activity.requestPermissions(permissions, 0x7ED);
        }
        List<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            if (!TedPermissionUtil.isGranted(permission)) {
                denied.add(permission);
            }
        }
        if (denied.isEmpty()) {
            listener.onPermissionGranted();
        } else {
            listener.onPermissionDenied(denied);
        }
    }
}
