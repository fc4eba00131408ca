/*
 * Keeps a global configuration and a registry of social login and share handler factories, keyed
 * by integer platform ID. init stores the config and registers each factory only when its setting
 * is present. getPlatform later looks up a factory and asks it for a handler bound to a context.
 * init must run before getConfig or getPlatform.
 */
package social;

import android.content.Context;
import android.util.SparseArray;

import com.facebook.FacebookSdk;

import sdk.net.FileDownloader;

import model2.SocialSdkConfig;

import app.share.handler.ShareHandler;
import app.share.handler.ShareHandlerFactory;

import app.share.naver.NaverLoginHandler;

import app.share.facebook.FacebookShareHandler;

import google.GoogleLogin;

import com.sdk.socialsdk.platform.ap.CustomTabPlatform;

import download.Downloader;

public class SocialSdk {

    private static SocialSdkConfig config;

    private static SparseArray<ShareHandlerFactory> platforms;

    /**
     * Throws until init has stored a config.
     */
    public static SocialSdkConfig getConfig() {
        if (config == null) {
            throw new IllegalStateException("invoke SocialSdk.init() first please");
        }

        return config;
    }

    /**
     * Returns null for an ID with no registered factory; the platforms registry is created only in
     * init.
     */
    public static ShareHandler getPlatform(Context context, int platformId) {
        ShareHandlerFactory factory = platforms.get(platformId);
        if (factory == null) {
            return null;
        }

        return factory.create(context, platformId);
    }

    /**
     * One factory may serve several IDs, and a later registration under the same ID replaces the
     * earlier one.
     */
    private static void registerPlatform(ShareHandlerFactory factory, int... ids) {
        for (int id : ids) {
            platforms.put(id, factory);
        }
    }

    /**
     * Each call replaces the config and the whole registry, discarding earlier registrations.
     */
    public static void init(Context context, SocialSdkConfig config) {
        SocialSdk.config = config;
        // init platform
        platforms = new SparseArray<ShareHandlerFactory>();
        // Facebook is registered under IDs 36 and 57, and its app-event and advertiser ID
        // collection is enabled, only in debug mode.
        if(config.isDebug()){
            registerPlatform(new FacebookShareHandler.FacebookHandlerFactory(), 36, 57);
            // init Facebook
            FacebookSdk.setAutoLogAppEventsEnabled(true);
            FacebookSdk.setAdvertiserIDCollectionEnabled(true);
        }
        // An empty string for a setting skips that platform's registration.
        if (config.getAppId().length() > 0) {
            registerPlatform(new GoogleLogin.GoogleLoginFactory(), 37);
        }
        if (config.getClientId().length() > 0) {
            registerPlatform(new CustomTabPlatform.CustomTabPlatformFactory(), 38);
        }
        if (config.getShareKey().length() > 0) {
            registerPlatform(new NaverLoginHandler.NaverHandlerFactory(), 39);
        }
    }

    private static Downloader downloader;

    /**
     * Created on the first call and reused afterwards.
     */
    public static Downloader getDownloader() {
        if (downloader == null) {
            downloader = new FileDownloader();
        }
        return downloader;
    }
}
