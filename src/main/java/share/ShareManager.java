/*
 * Looks up a share handler for a target through SocialSdk, hands it the callback, lets the
 * callback adjust the content and then starts the share. Activity results go to the last handler
 * found.
 */
package share;

import android.app.Activity;
import android.content.Intent;

import app.share.handler.ShareHandler;

import callback2.ShareCallback;

import com.sdk.socialsdk.model.ShareObj;

import error.LoginError;

import social.SocialSdk;

/**
 * Shares through a platform and hands the activity result to it.
 */
public class ShareManager {
    /**
     * Shared by all calls: a later share replaces it, and a failed lookup leaves it null, so
     * results are dropped.
     */
    private static ShareHandler platform;

    public static void share(Activity activity, int target, ShareObj shareObj, ShareCallback callback) {
        platform = SocialSdk.getPlatform(activity, target);
        if (platform == null) {
            callback.onFailure(new LoginError("share platform " + target + " is not available"));
            return;
        }
        platform.setListener(callback);
        // If prepareShare returns null, the original object is shared.
        ShareObj prepared = callback.prepareShare(target, shareObj);
        platform.share(activity, target, prepared != null ? prepared : shareObj);
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (platform != null) {
            platform.onActivityResult(requestCode, resultCode, data);
        }
    }
}
