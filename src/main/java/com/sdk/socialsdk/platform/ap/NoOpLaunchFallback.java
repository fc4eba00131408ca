/*
 * A launch fallback that ignores the URI, so no page opens when Custom Tabs is unavailable.
 */
package com.sdk.socialsdk.platform.ap;

import android.app.Activity;
import android.net.Uri;

public class NoOpLaunchFallback implements CustomTabActivityHelper.LaunchFallback {
    @Override
    public void launch(Activity activity, Uri uri) {
    }
}
