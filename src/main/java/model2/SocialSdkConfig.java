/*
 * Holds app, client and share credentials for the social SDK, plus a cache directory for shared
 * files. Setters return this, so calls can be chained. Credential getters return "" in place of
 * null, so callers can test for emptiness without a null check.
 */
package model2;

import android.content.Context;

import java.io.File;

public class SocialSdkConfig {
    /**
     * No setter exists, so getAppName always returns this default.
     */
    private String appName = "sdk_social_lib";
    private String appId;
    private String clientId, clientSecret, redirectUrl;
    private String shareKey, shareSecret, shareScope;
    private String cacheDir;

    private boolean debug;

    public SocialSdkConfig(Context context) {
        // When getExternalCacheDir returns null, File(null, child) yields the relative path
        // "toShare".
        File toShareFile = new File(context.getExternalCacheDir(), "toShare");
        toShareFile.mkdirs();
        // cacheDir is fixed at construction; no setter changes it later.
        cacheDir = toShareFile.getAbsolutePath();
    }

    public boolean isDebug() {
        return debug;
    }

    public SocialSdkConfig setAppId(String appId) {
        this.appId = appId;
        return this;
    }

    /**
     * All three values are replaced together; passing null for one clears it, and its getter then
     * returns "".
     */
    public SocialSdkConfig setClientCredentials(String clientId, String clientSecret, String redirectUrl) {
        this.clientId = clientId;
        this.clientSecret = clientSecret;
        this.redirectUrl = redirectUrl;
        return this;
    }

    public SocialSdkConfig setDebug(boolean debug) {
        this.debug = debug;
        return this;
    }

    public String getAppName() {
        return appName;
    }

    /**
     * Like setClientCredentials, this replaces all three share values at once.
     */
    public SocialSdkConfig setShareCredentials(String shareKey, String shareSecret, String shareScope) {
        this.shareKey = shareKey;
        this.shareSecret = shareSecret;
        this.shareScope = shareScope;
        return this;
    }

    public SocialSdkConfig setLogging(boolean on) {
        return this;
    }

    public String getClientId() {
        return clientId == null ? "" : clientId;
    }

    public String getClientSecret() {
        return clientSecret == null ? "" : clientSecret;
    }

    public String getRedirectUrl() {
        return redirectUrl == null ? "" : redirectUrl;
    }

    public String getAppId() {
        return appId == null ? "" : appId;
    }

    public String getShareSecret() {
        return shareSecret == null ? "" : shareSecret;
    }

    public String getShareKey() {
        return shareKey == null ? "" : shareKey;
    }

    public String getShareScope() {
        return shareScope == null ? "" : shareScope;
    }

    /**
     * Unlike the credential getters, this returns the stored path with no empty-string
     * substitution.
     */
    public String getCacheDir() {
        return cacheDir;
    }

    @Override
    public String toString() {
        // Only appName is printed, so logging the config does not expose IDs, secrets or keys.
        return "SocialSdkConfig{" +
                "appName='" + appName + '\'' +
                '}';
    }
}
