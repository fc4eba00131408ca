/*
 * Lazily created process-wide holder for a single Context; getContext returns null until
 * setContext runs, and a later call replaces the stored value.
 */
package app.core;

import android.content.Context;

public class AppContext {

    private static class InstanceHolder {
        private static final AppContext INSTANCE = new AppContext();
    }

    public static AppContext getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private Context context = null;

    private AppContext() {

    }

    public Context getContext() {
        return this.context;
    }

    public void setContext(Context ctx) {
        this.context = ctx;
    }

}
