/*
 * Lazily created singleton whose holder class the JVM initializes once, on the first getInstance
 * call.
 */
package app.core;

import android.app.Activity;

public class AppInitializer {

    private static class InstanceHolder {
        private static final AppInitializer INSTANCE = new AppInitializer();
    }

    public static AppInitializer getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private AppInitializer() {

    }

    public void init(Activity att) {
    }

}
