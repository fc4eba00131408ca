/*
 * Stores and reads typed values in the private "sdk_app_data" preferences file. The getter or
 * putter is chosen from the runtime type of the value or default passed in. Supported types are
 * String, Integer, Boolean, Float and Long, and put stores any other type as its toString. Writes
 * go through EditorCompat, which calls apply by reflection when that method exists and otherwise
 * commits synchronously.
 */
package app.sdk.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class SharedPrefsHelper {

    /**
     * The default's type decides which getter runs; a null or unsupported default, such as a
     * Double, matches none of them.
     */
    public static Object get(Context context, String key, Object paramObject) {
        if (context != null) {
            SharedPreferences preferences = context.getSharedPreferences("sdk_app_data", Context.MODE_PRIVATE);
            if (preferences != null) {
                try {
                    // If the stored value has a different type, the getter throws
                    // ClassCastException. That is caught, and the zero value below is returned
                    // instead of the caller's default; for example, default "x" on a key holding
                    // an int returns "".
                    if (paramObject instanceof String) {
                        return preferences.getString(key, (String) paramObject);
                    }

                    if (paramObject instanceof Integer) {
                        return preferences.getInt(key, (Integer) paramObject);
                    }

                    if (paramObject instanceof Boolean) {
                        return preferences.getBoolean(key, (Boolean) paramObject);
                    }

                    if (paramObject instanceof Float) {
                        return preferences.getFloat(key, (Float) paramObject);
                    }

                    if (paramObject instanceof Long) {
                        return preferences.getLong(key, (Long) paramObject);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        // Reached with a null context, after a caught exception, or for an unsupported type; it
        // gives that type's zero value, or null.
        if (paramObject instanceof String) {
            return "";
        } else if (paramObject instanceof Integer) {
            return 0;
        } else if (paramObject instanceof Boolean) {
            return false;
        } else if (paramObject instanceof Float) {
            return 0f;
        } else if (paramObject instanceof Long) {
            return 0L;
        } else {
            return null;
        }
    }

    public static void remove(Context context, String key) {

        if (context == null) {
            return;
        }

        try {
            SharedPreferences.Editor editor = context.getSharedPreferences("sdk_app_data", Context.MODE_PRIVATE).edit();
            editor.remove(key);
            // Every exception is caught here, unlike in put.
            EditorCompat.apply(editor);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void put(Context context, String key, Object paramObject) {
        if (context == null) {
            return;
        }

        SharedPreferences.Editor editor = context.getSharedPreferences("sdk_app_data", Context.MODE_PRIVATE).edit();
        if (paramObject instanceof String) {
            editor.putString(key, (String) paramObject);
        } else if (paramObject instanceof Integer) {
            editor.putInt(key, (Integer) paramObject);
        } else if (paramObject instanceof Boolean) {
            editor.putBoolean(key, (Boolean) paramObject);
        } else if (paramObject instanceof Float) {
            editor.putFloat(key, (Float) paramObject);
        } else if (paramObject instanceof Long) {
            editor.putLong(key, (Long) paramObject);
        } else {
            // Other types are stored as strings, so reading them back needs a String default.
            editor.putString(key, paramObject.toString());
        }

        EditorCompat.apply(editor);
    }

    /**
     * Resolves Editor.apply once, at class initialization, and reuses that Method for every write.
     */
    private static class EditorCompat {
        private static final Method applyMethod = findApplyMethod();

        private static Method findApplyMethod() {
            try {
                return SharedPreferences.Editor.class.getMethod("apply");
            } catch (NoSuchMethodException e) {
                // A null method makes every later write use commit.
                return null;
            }
        }

        public static void apply(SharedPreferences.Editor editor) {
            try {
                if (applyMethod != null) {
                    // apply queues the write and returns without waiting for storage.
                    applyMethod.invoke(editor);
                    return;
                }
            } catch (IllegalArgumentException e) {
                // fall through
            } catch (IllegalAccessException e) {
                // fall through
            } catch (InvocationTargetException e) {
                // fall through
            }
            // Reached when apply is missing or its reflective call fails; commit writes
            // synchronously.
            editor.commit();
        }
    }
}
