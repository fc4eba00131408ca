/*
 * Starts a third-party login on the handler that SocialSdk returns for a target. It keeps its own
 * handler field, separate from ShareManager's, so logins and shares each send results to their own
 * most recent platform.
 */
package thirdlogin;

import android.app.Activity;
import android.content.Intent;

import app.share.handler.ShareHandler;

import callback2.LoginListener;

import error.LoginError;

import social.SocialSdk;

/**
 * Starts a third-party login and hands the activity result to the platform doing it.
 */
public class ThirdLoginHelper {
    /**
     * Overwritten on each startLogin, with null too when the lookup fails, which stops results
     * from being forwarded.
     */
    private static ShareHandler platform;

    public static void startLogin(Activity activity, int target, LoginListener listener) {
        platform = SocialSdk.getPlatform(activity, target);
        if (platform == null) {
            listener.onFailure(new LoginError("login platform " + target + " is not available"));
            return;
        }
        platform.login(activity, listener);
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (platform != null) {
            platform.onActivityResult(requestCode, resultCode, data);
        }
    }
}
