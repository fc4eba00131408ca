/*
 * Runs Google Sign-In as a ShareHandlerBase and reports the outcome to a LoginListener. The
 * factory builds one only when the SDK config has a non-empty app ID, and that ID is used as the
 * server client ID for the ID token. login signs out, stores the listener and starts the sign-in
 * activity. The host must then forward its activity result to onActivityResult. That method maps
 * the result to onSuccess with a FullUser, onCancel, or onFailure with a localized error.
 */
package google;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import app.imagecache.Md5Utils;
import app.res.ResourceUtils;
import app.share.handler.ShareHandler;
import app.share.handler.ShareHandlerBase;
import app.share.handler.ShareHandlerFactory;

import callback2.LoginListener;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.sdk.socialsdk.model.ShareObj;

import model2.LoginResult;
import model2.SocialSdkConfig;

import error.LoginError;

import social.SocialSdk;

import user.FullUser;

public class GoogleLogin extends ShareHandlerBase {
    public static final String TAG = "GoogleLogin";
    /**
     * Used for GoogleSignIn calls and for looking up the localized login error string.
     */
    private Context context;
    /**
     * Set when sign-out completes in login and never cleared, so it stays in place for later
     * results.
     */
    LoginListener loginListener;
    GoogleSignInClient client;
    /**
     * Only results with this code are handled in onActivityResult; any other code is ignored.
     */
    private int requestCode = 87212;

    GoogleLogin(Context context, String serverClientId, String appName) {
        super(context, serverClientId, appName);
        this.context = context;
        // The ID token is requested for serverClientId, so that value must be the server client ID
        // registered with Google for this app.
        GoogleSignInOptions signInOptions = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .requestId()
                .requestProfile()
                .requestIdToken(serverClientId)
                .build();

        // The client is built once and shared by login's sign-out and sign-in intent.
        client = GoogleSignIn.getClient(context, signInOptions);
    }

    /**
     * A non-null account becomes a FullUser from its ID, ID token and email. A null account is
     * reported as the same failure used for a non-cancel ApiException.
     */
    private void handleAccount(GoogleSignInAccount account) {
        if (account != null) {
            // 获取信息
            if (loginListener != null)
                loginListener.onSuccess(new LoginResult(37, new FullUser(account.getId(), account.getIdToken(), account.getEmail()), null));
        } else {
            if (loginListener != null)
                loginListener.onFailure(new LoginError(ResourceUtils.getString(context, "xmsdk_login_error")));
        }
    }

    @Override
    public void loadLastAccount() {
        GoogleSignIn.getLastSignedInAccount(context);
    }

    @Override
    protected void shareLink(int target, Activity activity, ShareObj shareObj) {

    }

    @Override
    protected void shareImage(int target, Activity activity, ShareObj shareObj) {
    }

    @Override
    protected void shareQuote(int target, Activity activity, ShareObj shareObj) {
    }

    @Override
    protected void shareVideo(int target, Activity activity, ShareObj shareObj) {
    }

    @Override
    protected void shareMiniProgram(int target, Activity activity, ShareObj shareObj) {
    }

    @Override
    protected void shareMusic(int target, Activity activity, ShareObj shareObj) {
    }

    @Override
    protected void shareByType(int target, Activity activity, ShareObj shareObj) {
    }

    /**
     * Adds nothing to the base class behaviour; the share methods above have empty bodies here.
     */
    @Override
    public void share(Activity activity, int target, ShareObj shareObj) {
        super.share(activity, target, shareObj);
    }

    /**
     * Signs out the cached account before each attempt, so every login runs a fresh sign-in flow
     * and does not silently reuse the last account.
     */
    @Override
    public void login(final Activity activity, LoginListener listener) {
        client.signOut().addOnCompleteListener(new OnCompleteListener<Void>() {
            @Override
            public void onComplete(Task<Void> task) {
                // OnCompleteListener runs whether or not sign-out succeeded, so the sign-in intent
                // still starts after a failed sign-out.
                loginListener = listener;
                Intent signInIntent = client.getSignInIntent();
                //发起登录
                activity.startActivityForResult(signInIntent, requestCode);
            }
        });
    }

    /**
     * Must be called from the hosting activity with the result of the intent started in login, or
     * no listener callback happens.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == this.requestCode) {
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            try {
                // getResult throws ApiException when sign-in did not succeed, so a normal return
                // means the task produced an account.
                GoogleSignInAccount account = task.getResult(ApiException.class);
                Log.d(TAG, "firebaseAuthWithGoogle:" + account.getId());
                handleAccount(account);
            } catch (ApiException e) {
                // 用户取消了弹出框
                if (e.getStatusCode() == 12501) {
                    // Status 12501 goes only to onCancel and returns early, skipping the failure
                    // logs and onFailure.
                    if (loginListener != null) loginListener.onCancel();
                    return;
                }
                // Any other status code is logged and turned into a generic localized failure; the
                // code itself is not passed to the listener.
                Log.w(TAG, "signInResult:failed code=" + e.getStatusCode());
                Log.e(TAG, "signInResult:failed message=" + e.getMessage());
                if (loginListener != null)
                    loginListener.onFailure(new LoginError(ResourceUtils.getString(context, "xmsdk_login_error")));
            }
        }
    }

    /**
     * Reads the global SDK config on each create call; the target argument is not used.
     */
    public static class GoogleLoginFactory implements ShareHandlerFactory {
        @Override
        public ShareHandler create(Context context, int target) {
            SocialSdkConfig shareConfig = SocialSdk.getConfig();
            // getAppId returns "" for a null ID, so an unset ID takes the null branch instead of
            // reaching the sign-in options.
            if (!Md5Utils.isAnyEmpty(shareConfig.getAppId()))
                return new GoogleLogin(context, shareConfig.getAppId(), shareConfig.getAppName());

            // Callers must handle a null handler when no app ID is configured.
            return null;
        }
    }

    /**
     * Reports availability without checking the given context or device.
     */
    @Override
    public boolean isAvailable(Context context) {
        return true;
    }
}
