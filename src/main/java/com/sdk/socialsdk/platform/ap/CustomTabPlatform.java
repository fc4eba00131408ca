/*
 * Plugs a Custom Tab sign-in into the share-handler framework. Its only working action is login,
 * which hands the listener, client id and stored URL to CustomTabActivity. Every share method is
 * empty and isAvailable always answers true. The nested factory builds instances from the SDK
 * config.
 */
package com.sdk.socialsdk.platform.ap;

import callback2.LoginListener;

import model2.SocialSdkConfig;

import social.SocialSdk;

import app.imagecache.Md5Utils;

import app.share.handler.ShareHandler;
import app.share.handler.ShareHandlerBase;
import app.share.handler.ShareHandlerFactory;

import com.sdk.socialsdk.model.ShareObj;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class CustomTabPlatform extends ShareHandlerBase {


    private String url;

    /**
     * The constructor is package-private, so instances come from the factory in this package.
     */
    CustomTabPlatform(Context context, String appId, String appName, String url) {
        super(context, appId, appName);
        this.url = url;
    }

    @Override
    public void release() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    protected void shareByType(int type, Activity activity, ShareObj shareObj) {

    }

    @Override
    protected void shareImage(int type, Activity activity, ShareObj shareObj) {

    }

    @Override
    protected void shareVideo(int type, Activity activity, ShareObj shareObj) {

    }

    @Override
    protected void shareMiniProgram(int type, Activity activity, ShareObj shareObj) {

    }

    @Override
    protected void shareMusic(int type, Activity activity, ShareObj shareObj) {

    }

    @Override
    protected void shareLink(int type, Activity activity, ShareObj shareObj) {

    }

    @Override
    protected void shareQuote(int type, Activity activity, ShareObj shareObj) {

    }

    @Override
    public void share(Activity context, int shareType, ShareObj shareObj) {
        super.share(context, shareType, shareObj);
    }

    @Override
    public void login(final Activity activity, LoginListener loginListener) {
        // Returns at once; the outcome reaches loginListener later, from CustomTabActivity.
        CustomTabActivity.startActivity(activity, loginListener, appId, url);
    }

    @Override
    public boolean isAvailable(Context context) {
        // Reports availability without checking for a Custom Tabs browser, so login may start an
        // activity that opens no tab.
        return true;
    }

    public static class CustomTabPlatformFactory implements ShareHandlerFactory {

        @Override
        public ShareHandler create(Context context, int shareType) {

            SocialSdkConfig socialSdkConfig = SocialSdk.getConfig();

            // A platform is built only when Md5Utils.isAnyEmpty finds the client id present;
            // otherwise callers get null.
            if (!Md5Utils.isAnyEmpty(new String[]{socialSdkConfig.getClientId()})) {
                // The config's client secret is stored as url, which login passes on as the
                // redirect URI.
                return new CustomTabPlatform(context,
                        socialSdkConfig.getClientId(),
                        socialSdkConfig.getAppName(),
                        socialSdkConfig.getClientSecret());
            }

            return null;
        }
    }
}
