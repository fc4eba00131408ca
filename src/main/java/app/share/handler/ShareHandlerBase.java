/*
 * Base for platform handlers. It stores the appId and the ShareCallback and routes each share call
 * to one abstract method per content type, chosen by the ShareObj. Subclasses implement the
 * per-type methods and read listener to report outcomes. The SocialPlatform hooks attachActivity,
 * setConfig, loadLastAccount and release do nothing unless overridden.
 */
package app.share.handler;

import callback2.ShareCallback;

import android.app.Activity;
import android.content.Context;

import com.sdk.socialsdk.model.ShareObj;

public abstract class ShareHandlerBase  implements ShareHandler{
    protected String appId;
    /**
     * Shared with subclasses, which read it when a share finishes; it stays null until setListener
     * is called, so subclasses check it before use.
     */
    protected ShareCallback listener;

    /**
     * Only appId is kept; context and appName are not stored.
     */
    public ShareHandlerBase(Context context, String appId, String appName) {
        this.appId = appId;
    }

    public void setListener(ShareCallback listener) {
        this.listener = listener;
    }

    @Override
    public void attachActivity(Activity activity) {

    }

    @Override
    public void share(Activity activity, int shareType, ShareObj shareObj) {
        // A null ShareObj is ignored and no listener method is called.
        if (shareObj == null) {
            return;
        }
        // 按分享对象的类型分发
        switch (shareObj.getShareType()) {
            case 65:
                shareLink(shareType, activity, shareObj);
                return;
            case 66:
                shareImage(shareType, activity, shareObj);
                return;
            case 69:
                shareVideo(shareType, activity, shareObj);
                return;
            case 70:
                shareMusic(shareType, activity, shareObj);
                return;
            case 153:
                shareMiniProgram(shareType, activity, shareObj);
                return;
            case 68:
                shareQuote(shareType, activity, shareObj);
                return;
            case 67:
                shareByType(shareType, activity, shareObj);
                return;
            default:
                break;
        }
    }

    @Override
    public void setConfig(Object config) {
    }


    @Override
    public void loadLastAccount() {

    }

    @Override
    public void release() {

    }

    protected abstract void shareImage(int shareType, Activity activity, ShareObj shareObj);

    protected abstract void shareVideo(int shareType, Activity activity, ShareObj shareObj);

    protected abstract void shareMiniProgram(int shareType, Activity activity, ShareObj shareObj);

    protected abstract void shareMusic(int shareType, Activity activity, ShareObj shareObj);

    protected abstract void shareLink(int shareType, Activity activity, ShareObj shareObj);

    protected abstract void shareQuote(int shareType, Activity activity, ShareObj shareObj);

    protected abstract void shareByType(int shareType, Activity activity, ShareObj shareObj);
}
