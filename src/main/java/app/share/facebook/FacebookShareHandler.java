/*
 * Adapts the Facebook SDK to the ShareHandlerBase contract, supporting login and link or quote
 * shares; the other share types do nothing. A FacebookLoginHelper is created in the constructor
 * and replaced on each login. The share dialog registers on that helper's CallbackManager, so one
 * onActivityResult forwarding covers both login and share results. Share outcomes go to the
 * inherited ShareCallback, which is read when the SDK calls back, so a listener set after the
 * dialog was built still receives them.
 */
package app.share.facebook;

import social.SocialSdk;

import error.LoginError;

import callback2.LoginListener;

import model2.SocialSdkConfig;

import app.share.handler.ShareHandler;
import app.share.handler.ShareHandlerBase;
import app.share.handler.ShareHandlerFactory;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.sdk.socialsdk.model.ShareObj;

public class  FacebookShareHandler extends ShareHandlerBase{
    /**
     * Request code under which share dialog results are registered on the helper's
     * CallbackManager; being public and static, it is shared by every instance.
     */
    public static int requestCode = 19221;
    private FacebookLoginHelper loginHelper;
    private LoginManager loginManager;
    private ShareDialog shareDialog;


    FacebookShareHandler(Context context, String appId, String appName) {
        super(context, appId, appName);
        this.loginManager = LoginManager.getInstance();
        // The context is cast to Activity, so a non-Activity context throws ClassCastException
        // here. This first helper has no LoginListener and serves only as a CallbackManager source
        // until login replaces it.
        getLoginHelper((Activity) context);
    }

    private FacebookLoginHelper getLoginHelper(Activity activity) {
        // Lazily builds a helper with no LoginListener; after a login, this returns the helper
        // created there.
        if (loginHelper == null) {
            loginHelper = new FacebookLoginHelper(activity, loginManager, null);
        }
        return loginHelper;
    }


    /**
     * Cached until the next login; later calls ignore the activity argument.
     */
    private ShareDialog getShareDialog(Activity activity) {
        if (shareDialog == null) {
            shareDialog = new ShareDialog(activity);
            // Share results are routed through the login helper's CallbackManager under
            // requestCode; errors are wrapped as LoginError before they reach the ShareCallback.
            shareDialog.registerCallback(getLoginHelper(activity).getCallbackManager(), new FacebookCallback<Sharer.Result>() {
                public void onSuccess(Sharer.Result result) {
                    if (listener != null) {
                        listener.onSuccess();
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
            }, requestCode);
        }
        return shareDialog;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results go only to the current helper; a helper replaced by login no longer receives
        // them.
        if (loginHelper != null) {
            loginHelper.onActivityResult(requestCode, resultCode, data);
        }
    }



    @Override
    protected void shareByType(int shareType, Activity activity, ShareObj shareObj) {

    }


    @Override
    public void share(Activity activity, int shareType, ShareObj shareObj) {
        super.share(activity, shareType, shareObj);
    }

    @Override
    public void login(Activity activity, LoginListener loginListener) {
        // A new helper is built for each login so this listener gets the outcome; getLoginHelper
        // then returns it, and the share dialog is built again on its CallbackManager.
        loginHelper = new FacebookLoginHelper(activity, loginManager, loginListener);
        shareDialog = null;
        getLoginHelper(activity).login(activity);
    }

    @Override
    public boolean isAvailable(Context context) {
        // Reported as available unconditionally, with no check of the device.
        return true;
    }

    @Override
    protected void shareImage(int shareType, Activity activity, ShareObj shareObj) {

    }

    @Override
    protected void shareVideo(int shareType, Activity activity, ShareObj shareObj) {
    }

    @Override
    protected void shareMiniProgram(int shareType, Activity activity, ShareObj shareObj) {
    }

    @Override
    protected void shareMusic(int shareType, Activity activity, ShareObj shareObj) {
    }

    @Override
    protected void shareLink(int shareType, Activity activity, ShareObj shareObj) {
        // Only the ShareObj's display URL goes into the content; its text is not used here, unlike
        // in shareQuote.
        ShareLinkContent linkContent = new ShareLinkContent.Builder()
                .setContentUrl(Uri.parse(shareObj.getDisplayUrl()))
                .build();
        ShareDialog shareDialog = getShareDialog(activity);
        // When the dialog cannot show this content, nothing is shown and no ShareCallback method
        // is called.
        if (shareDialog.canShow(linkContent)) {
            shareDialog.show(linkContent);
        }
    }

    @Override
    protected void shareQuote(int shareType, Activity activity, ShareObj shareObj) {
        ShareLinkContent quote = new ShareLinkContent.Builder()
                .setContentUrl(Uri.parse(shareObj.getDisplayUrl()))
                .setQuote(shareObj.getText())
                .build();
        ShareDialog shareDialog = getShareDialog(activity);
        if (shareDialog.canShow(quote)) {
            shareDialog.show(quote);
        }
    }

    public static class FacebookHandlerFactory implements ShareHandlerFactory {
        @Override
        public ShareHandler create(Context context, int channel) {
            SocialSdkConfig socialSdkConfig = SocialSdk.getConfig();
            // The channel argument is ignored; each call builds a new handler with the app name
            // from the global SocialSdk config, and the context given must be an Activity.
            return new FacebookShareHandler(context, "", socialSdkConfig.getAppName());
        }
    }

}
