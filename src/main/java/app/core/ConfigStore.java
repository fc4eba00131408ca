/*
 * Keeps int-keyed string settings and exposes typed getters that read fixed keys and convert the
 * stored text.
 */
package app.core;

import android.text.TextUtils;
import android.util.SparseArray;

import app.sdk.util.NumberChecker;
import app.sdk.util.RandomUtils;

public class ConfigStore {

    private static class InstanceHolder {
        private static final ConfigStore INSTANCE = new ConfigStore();
    }

    public static ConfigStore getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * SparseArray has no locking of its own, so getValue and setValue both synchronize on this
     * object, making a value written on one thread visible to readers on another.
     */
    private SparseArray<String> values = new SparseArray<>();

    private ConfigStore() {
    }

    public int getScreenHeight() {
        String val = getValue(91);
        return RandomUtils.convertToNumber(val, 0);
    }

    public String getValue(int key) {
        synchronized (this) {
            return values.get(key);
        }
    }

    public void setValue(int key, String s) {
        synchronized (this) {
            values.put(key, s);
        }
    }

    public int getChannelId() {
        String val = getValue(6);
        // Missing, empty or non-numeric text gives 1: "abc" returns 1, while "7" returns 7.
        if (TextUtils.isEmpty(val) || !NumberChecker.isNumber(val)) {
            return 1;
        }

        return Integer.valueOf(val);
    }

    public int getScreenWidth() {
        String val = getValue(90);
        return RandomUtils.convertToNumber(val, 0);
    }

}
