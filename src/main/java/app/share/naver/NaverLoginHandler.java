/*
 * Implements ShareHandlerBase over NaverIdLoginSDK and offers login only; every share method is
 * empty. The constructor initialises the SDK with the share key, secret and scope. login logs out,
 * then after a delay calls reagreeAuthenticate from the stored context. The SDK callback sorts
 * cancel from failure and reports to whichever LoginListener the field holds at that moment.
 */
package app.share.naver;

import social.SocialSdk;

import error.LoginError;

import callback2.LoginListener;

import model2.LoginResult;
import model2.SocialSdkConfig;

import user.NameUser;

import app.share.handler.ShareHandler;
import app.share.handler.ShareHandlerBase;
import app.share.handler.ShareHandlerFactory;

import app.imagecache.Md5Utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;

import com.navercorp.nid.NaverIdLoginSDK;
import com.navercorp.nid.oauth.NidOAuthErrorCode;
import com.navercorp.nid.oauth.OAuthLoginCallback;
import com.sdk.socialsdk.model.ShareObj;

public class NaverLoginHandler extends ShareHandlerBase{
    /**
     * The context from construction, not the activity passed to login, is what starts
     * authentication.
     */
    private Context context;

    NaverLoginHandler(Context context, String shareKey, String appName, String shareSecret, String shareScope) {
        super(context, shareKey, appName);
        this.context = context;
        NaverIdLoginSDK.INSTANCE.initialize(context,shareKey,shareSecret,shareScope);

    }

    @Override
    public void loadLastAccount() {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    protected void shareByType(int shareType, Activity activity, ShareObj shareObj) {

    }

    @Override
    public void share(Activity activity, int shareType, ShareObj shareObj) {
        super.share(activity, shareType, shareObj);
    }


    /**
     * Overwritten by each login call and read only when the SDK calls back, so if login runs again
     * before a callback fires, that outcome goes to the newer listener.
     */
    LoginListener loginListener;
    @Override
    public void login(Activity activity, LoginListener listener) {
        loginListener = listener;
        NaverIdLoginSDK.INSTANCE.logout();
        // 登出后延迟 500ms 再发起授权
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                NaverIdLoginSDK.INSTANCE.reagreeAuthenticate(context,new OAuthLoginCallback() {
                    @Override
                    public void onError(int errorCode, String message) {
                        Log.e("aaa", "onError:code:" + errorCode + ",msg:" + message);
                        // A message equal to the SDK's user-cancel code, or containing "cancel" in
                        // any case, counts as a cancel; for example "User Cancel" lowercases to
                        // "user cancel" and matches.
                        if (message.equals(NidOAuthErrorCode.CLIENT_USER_CANCEL.getCode()) || message.toLowerCase().contains("cancel")) {
                            if (loginListener != null) {
                                loginListener.onCancel();
                            }
                            return;
                        }
                        if (loginListener != null) {
                            loginListener.onFailure(new LoginError("fail: " + errorCode + ":" + message));
                        }
                    }

                    @Override
                    public void onFailure(int httpStatus, String message) {
                        // The callback's httpStatus and message are not used; the code and
                        // description come from the SDK's last recorded error instead.
                        String errorCode = NaverIdLoginSDK.INSTANCE.getLastErrorCode().getCode();
                        String description = NaverIdLoginSDK.INSTANCE.getLastErrorDescription();
                        Log.e("aaa", "onFailure:code:" + errorCode + ",msg:" + description);
                        // A cancel is detected when either the error code or the description
                        // equals the user-cancel code; description may be null and is checked
                        // before comparing.
                        if (errorCode.equals(NidOAuthErrorCode.CLIENT_USER_CANCEL.getCode()) || (description != null && description.equals(NidOAuthErrorCode.CLIENT_USER_CANCEL.getCode()))) {
                            if (loginListener != null) {
                                loginListener.onCancel();
                            }
                            return;
                        }
                        if (loginListener != null) {
                            loginListener.onFailure(new LoginError("fail: " + errorCode + ":" + description));
                        }
                    }

                    @Override
                    public void onSuccess() {
                        if (loginListener != null) {
                            // Success is reported with code 39 and a NameUser holding the SDK's
                            // current access token; the last argument is null.
                            loginListener.onSuccess(new LoginResult(39, new NameUser(NaverIdLoginSDK.INSTANCE.getAccessToken()), null));
                        }
                    }
                });

            }
        },500);
    }

    @Override
    public boolean isAvailable(Context context) {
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
    }

    @Override
    protected void shareQuote(int shareType, Activity activity, ShareObj shareObj) {

    }

    public static class NaverHandlerFactory implements ShareHandlerFactory {
        @Override
        public ShareHandler create(Context context, int channel) {
            SocialSdkConfig config = SocialSdk.getConfig();

            // When the share key fails this check, no handler is created and null is returned, so
            // callers of create must handle null; the channel argument is not used.
            if (!Md5Utils.isAnyEmpty(new String[]{config.getShareKey()})) {
                return new NaverLoginHandler(context, config.getShareKey(), config.getAppName(),config.getShareSecret(),config.getShareScope());
            }
            return null;
        }
    }

}
