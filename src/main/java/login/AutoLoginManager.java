/*
 * Process-wide singleton, created lazily through the holder class, that reads from the private
 * "xmsdk_account" preferences whether auto-login is allowed.
 */
package login;

import app.sdk.lifecycle.SdkManager;

import android.content.Context;
import android.content.SharedPreferences;

public class AutoLoginManager {

    private static class SingletonHolder {
        private static final AutoLoginManager INSTANCE = new AutoLoginManager();

        private SingletonHolder() {
        }
    }

    private AutoLoginManager() {
    }

    public static AutoLoginManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public boolean isAutoLoginEnabled() {
        Context context = SdkManager.getAppContext();
        if (context == null) {
            return false;
        }
        SharedPreferences save = context.getSharedPreferences("xmsdk_account", Context.MODE_PRIVATE);
        // A missing "allow_auto_login" entry counts as enabled. Only a null app context or a
        // stored false disables auto-login.
        return save != null && save.getBoolean("allow_auto_login", true);
    }
}
