// Stand-in for the Naver login SDK: reagreeAuthenticate answers onSuccess with this install's stand-in access token.
package com.navercorp.nid;

import android.content.Context;
import android.content.SharedPreferences;

import com.navercorp.nid.oauth.NidOAuthErrorCode;
import com.navercorp.nid.oauth.OAuthLoginCallback;

import java.util.UUID;

public final class NaverIdLoginSDK {
    public static final NaverIdLoginSDK INSTANCE = new NaverIdLoginSDK();
    private String accessToken;

    public void initialize(Context context, String clientId, String clientSecret, String clientName) {
    }

    public void logout() {
        accessToken = null;
    }

    /**
     * Shows no login screen and never fails; the Naver SDK opens its consent screen and may call
     * onFailure or onError.
     */
    public void reagreeAuthenticate(Context context, OAuthLoginCallback callback) {
        SharedPreferences prefs = context.getSharedPreferences("naver_standin", Context.MODE_PRIVATE);
        accessToken = prefs.getString("access_token", null);
        if (accessToken == null) {
            accessToken = UUID.randomUUID().toString();
            prefs.edit().putString("access_token", accessToken).apply();
        }
        callback.onSuccess();
    }

    public NidOAuthErrorCode getLastErrorCode() {
        return NidOAuthErrorCode.NONE;
    }

    public String getLastErrorDescription() {
        return null;
    }

    public String getAccessToken() {
        return accessToken;
    }
}
