/*
 * Per-platform contract: each handler takes a ShareCallback for share outcomes, shares a ShareObj,
 * logs in with its own LoginListener and reports whether it is available.
 */
package app.share.handler;

import callback2.LoginListener;
import callback2.ShareCallback;
import callback2.SocialPlatform;

import android.app.Activity;
import android.content.Context;

import com.sdk.socialsdk.model.ShareObj;

/**
 * 每个平台的接口
 * */
public interface ShareHandler extends SocialPlatform {
    void setListener(ShareCallback listener);

    void share(Activity activity, int shareType, ShareObj shareObj);

    void login(Activity activity, LoginListener loginListener);

    boolean isAvailable(Context context);
}
