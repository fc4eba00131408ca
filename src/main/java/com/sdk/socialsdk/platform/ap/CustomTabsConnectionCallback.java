/*
 * Connection events that WeakCustomTabsConnection forwards to CustomTabActivityHelper.
 */
package com.sdk.socialsdk.platform.ap;

import androidx.browser.customtabs.CustomTabsClient;

public interface CustomTabsConnectionCallback {
    void onServiceConnected(CustomTabsClient client);

    void onServiceDisconnected();
}
