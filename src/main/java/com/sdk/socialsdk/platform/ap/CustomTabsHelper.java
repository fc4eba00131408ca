/*
 * Picks a browser package that can show Custom Tabs. It lists the apps that open an https link and
 * returns the first one that also answers the Custom Tabs service action.
 */
package com.sdk.socialsdk.platform.ap;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;

public class CustomTabsHelper {
    /**
     * The package of an installed browser that offers a Custom Tabs service, else null.
     */
    public static String getPackageNameToUse(Context context) {
        PackageManager pm = context.getPackageManager();
        // The URL only serves to find browsers. When several qualify, the order of the resolved
        // list decides which one is returned.
        Intent browse = new Intent(Intent.ACTION_VIEW, Uri.parse("https://example.com"));
        for (ResolveInfo info : pm.queryIntentActivities(browse, 0)) {
            Intent service = new Intent("android.support.customtabs.action.CustomTabsService")
                    .setPackage(info.activityInfo.packageName);
            if (pm.resolveService(service, 0) != null) {
                return info.activityInfo.packageName;
            }
        }
        return null;
    }
}
