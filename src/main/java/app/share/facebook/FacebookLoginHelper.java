/*
 * Wraps the Facebook SDK login flow. The constructor binds a fresh CallbackManager to the shared
 * LoginManager and turns its success, cancel and error callbacks into calls on an optional
 * LoginListener. login starts the flow, and the host must pass activity results to
 * onActivityResult so the CallbackManager can deliver them. Each helper has its own
 * CallbackManager, so only the helper that receives the activity result reports it.
 */
package app.share.facebook;

import error.LoginError;

import callback2.LoginListener;

import user.TokenUser;

import android.app.Activity;
import android.content.Intent;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

import java.lang.ref.WeakReference;
import java.util.Arrays;

public class FacebookLoginHelper {
    /**
     * Used as the code inside model2.LoginResult on success, not as an activity request code.
     */
    private int loginType = 36;
    private CallbackManager callbackManager;

    FacebookLoginHelper(Activity activity, LoginManager instance, final LoginListener listener) {
        WeakReference<Activity> activityWeakReference = new WeakReference<>(activity);
        callbackManager = CallbackManager.Factory.create();
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            public void onSuccess(LoginResult loginResult) {
                if (listener != null) {
                    // Success carries loginType as its code and a TokenUser built from the access
                    // token's user id and token string; the last argument is left null.
                    listener.onSuccess(new model2.LoginResult(loginType, new TokenUser(loginResult.getAccessToken().getUserId(), loginResult.getAccessToken().getToken()), null));
                }
            }

            public void onCancel() {
                if (listener != null) {
                    listener.onCancel();
                }
            }

            public void onError(FacebookException facebookException) {
                if (listener != null) {
                    listener.onFailure(new LoginError(facebookException.getLocalizedMessage()));
                }
            }
        });
    }

    public CallbackManager getCallbackManager() {
        return callbackManager;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Without this forwarding the callbacks registered in the constructor, and any share
        // dialog registered on this CallbackManager, never fire.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    public void login(Activity activity) {
        // Any current session is ended first, then a login is requested with only the
        // public_profile read permission.
        LoginManager.getInstance().logOut();
        LoginManager.getInstance().logInWithReadPermissions(activity, Arrays.asList("public_profile"));
    }
}
