// Stand-in for the Facebook SDK settings: the flags are accepted and not used.
package com.facebook;

public class FacebookSdk {
    public static void setAutoLogAppEventsEnabled(boolean enabled) {
    }

    public static void setAdvertiserIDCollectionEnabled(boolean enabled) {
    }
}
