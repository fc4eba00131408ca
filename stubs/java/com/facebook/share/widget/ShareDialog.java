// Stand-in for Facebook's ShareDialog: show opens the stand-in FacebookActivity for a result.
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;

import com.facebook.CallbackManager;
import com.facebook.FacebookActivity;
import com.facebook.FacebookCallback;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;

public class ShareDialog {
    private final Activity activity;
    private int requestCode;

    public ShareDialog(Activity activity) {
        this.activity = activity;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<Sharer.Result> callback, int requestCode) {
        this.requestCode = requestCode;
        callbackManager.registerCallback(requestCode, callback,
                data -> new Sharer.Result(data.getStringExtra(FacebookActivity.EXTRA_POST_ID)));
    }

    /**
     * Always true here; the Facebook SDK answers false when no share mode can show the content.
     */
    public boolean canShow(ShareLinkContent content) {
        return true;
    }

    public void show(ShareLinkContent content) {
        activity.startActivityForResult(new Intent(activity, FacebookActivity.class)
                .putExtra(FacebookActivity.EXTRA_SHARE, true), requestCode);
    }
}
