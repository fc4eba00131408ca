/*
 * Manages the connection to a Custom Tabs browser service on behalf of one listener. bind starts
 * the connection through a weakly held WeakCustomTabsConnection, and onServiceConnected warms the
 * browser up and tells the listener. getSession lazily creates a session whose navigation callback
 * reports the tab being hidden. unbind and onServiceDisconnected both clear client and session, so
 * the next bind starts afresh.
 */
package com.sdk.socialsdk.platform.ap;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import androidx.browser.customtabs.CustomTabsCallback;
import androidx.browser.customtabs.CustomTabsClient;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.browser.customtabs.CustomTabsServiceConnection;
import androidx.browser.customtabs.CustomTabsSession;

public class CustomTabActivityHelper implements CustomTabsConnectionCallback {
    private CustomTabsSession session;
    private CustomTabsClient client;
    private CustomTabsServiceConnection connection;
    private ConnectionListener listener;

    /**
     * Pins the intent to the package that CustomTabsHelper picks. With no package, the fallback
     * gets the URI if one is given; otherwise the call does nothing.
     */
    public static void launchCustomTab(Activity activity, CustomTabsIntent customTabsIntent, Uri uri, LaunchFallback launchFallback) {
        String packageNameToUse = CustomTabsHelper.getPackageNameToUse(activity);
        if (packageNameToUse == null) {
            if (launchFallback != null) {
                launchFallback.launch(activity, uri);
                return;
            }
            return;
        }
        customTabsIntent.intent.setPackage(packageNameToUse);
        customTabsIntent.launchUrl(activity, uri);
    }

    @Override
    public void onServiceDisconnected() {
        this.client = null;
        this.session = null;
        if (this.listener != null) {
            this.listener.onCustomTabsDisconnected();
        }
    }

    public void bind(Activity activity) {

        // Binding is skipped while a client exists, so repeated binds after connecting do not
        // stack connections.
        if (this.client == null) {
            String packageName = CustomTabsHelper.getPackageNameToUse(activity);
            if (packageName == null) {
                return;
            }
            // The connection holds this helper only weakly, so a pending connection does not keep
            // it reachable.
            this.connection = new WeakCustomTabsConnection(this);
            CustomTabsClient.bindCustomTabsService(activity, packageName, this.connection);
        }
    }

    @Override
    public void onServiceConnected(CustomTabsClient client) {
        this.client = client;
        // warmup(0) asks the browser to start early. The listener is told afterwards and may call
        // getSession at once.
        this.client.warmup(0);
        if (this.listener != null) {
            this.listener.onCustomTabsConnected();
        }
    }

    public void setListener(ConnectionListener listener) {
        this.listener = listener;
    }

    public CustomTabsSession getSession() {
        // Without a client, any cached session is discarded and null is returned. Otherwise one
        // session is created and reused until unbind or a disconnect clears it.
        if (this.client == null) {
            this.session = null;
        } else if (this.session == null) {
            this.session = this.client.newSession(new CustomTabsCallback() {

                @Override
                public void extraCallback(String callbackName, Bundle args) {
                    super.extraCallback(callbackName, args);
                    Log.e("aaa", "extraCallback=>" + callbackName);
                }

                @Override
                public void onMessageChannelReady(Bundle extras) {
                    super.onMessageChannelReady(extras);
                }

                @Override
                public void onNavigationEvent(int navigationEvent, Bundle extras) {
                    super.onNavigationEvent(navigationEvent, extras);
                    Log.e("aaa", "onNavigationEvent:" + navigationEvent);
                    // 6 is the event sent when the tab is hidden
                    if (navigationEvent == 6) {
                        // The listener is read when the event arrives, so a listener cleared in
                        // onDestroy receives nothing.
                        if (CustomTabActivityHelper.this.listener != null) {
                            CustomTabActivityHelper.this.listener.onCustomTabsHide();
                        }
                    }
                }

                @Override
                public void onPostMessage(String message, Bundle extras) {
                    super.onPostMessage(message, extras);
                    Log.e("aaa", "onPostMessage=>" + message);
                }

                @Override
                public void onRelationshipValidationResult(int relation, Uri requestedOrigin, boolean result, Bundle extras) {
                    super.onRelationshipValidationResult(relation, requestedOrigin, result, extras);
                }
            });
        }
        return this.session;
    }

    public void unbind(Activity activity) {
        // Acts only while a connection exists, so a second call is a no-op. Clearing all three
        // fields lets bind connect again.
        if (this.connection != null) {
            activity.unbindService(this.connection);
            this.client = null;
            this.session = null;
            this.connection = null;
        }
    }

    /**
     * onCustomTabsHide comes from the session callback; the other two come from the service
     * connection.
     */
    public interface ConnectionListener {
        void onCustomTabsConnected();

        void onCustomTabsDisconnected();

        void onCustomTabsHide();
    }

    /**
     * Receives the URI when no Custom Tabs package is available.
     */
    public interface LaunchFallback {
        void launch(Activity activity, Uri uri);
    }

}
