// Stand-in for androidx CustomTabsSession: keeps the callback of the session.
package androidx.browser.customtabs;

public class CustomTabsSession {
    final CustomTabsCallback callback;

    CustomTabsSession(CustomTabsCallback callback) {
        this.callback = callback;
    }
}
