/*
 * Forwards Custom Tabs service connection events to a callback held only through a WeakReference,
 * so the connection does not keep its callback reachable.
 */
package com.sdk.socialsdk.platform.ap;

import android.content.ComponentName;

import androidx.browser.customtabs.CustomTabsClient;
import androidx.browser.customtabs.CustomTabsServiceConnection;

import java.lang.ref.WeakReference;

public class WeakCustomTabsConnection extends CustomTabsServiceConnection {
    private WeakReference<CustomTabsConnectionCallback> callbackRef;

    public WeakCustomTabsConnection(CustomTabsConnectionCallback callback) {
        this.callbackRef = new WeakReference<>(callback);
    }

    @Override
    public void onCustomTabsServiceConnected(ComponentName componentName, CustomTabsClient client) {
        // Once the callback has been collected, get returns null and the connected client is
        // dropped. Disconnects below are handled the same way.
        CustomTabsConnectionCallback callback = this.callbackRef.get();
        if (callback != null) {
            callback.onServiceConnected(client);
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        CustomTabsConnectionCallback callback = this.callbackRef.get();
        if (callback != null) {
            callback.onServiceDisconnected();
        }
    }
}
