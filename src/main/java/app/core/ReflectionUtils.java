/*
 * Looks up public members by name through reflection and turns every lookup or call failure into
 * null.
 */
package app.core;

/**
 * Reads public static fields and calls public methods by name; null when the member is missing.
 */
public class ReflectionUtils {

    public static Object getStaticField(Class<?> cls, String name) {
        try {
            // Field.get(null) works only for static fields; an instance field throws, which also
            // yields null.
            return cls.getField(name).get(null);
        } catch (Exception e) {
            return null;
        }
    }

    public static Object invokeMethod(Object target, String name, Class<?>[] types, Object[] args) {
        try {
            // A void or null-returning method also gives null, so null alone does not signal
            // failure.
            return target.getClass().getMethod(name, types).invoke(target, args);
        } catch (Exception e) {
            return null;
        }
    }
}
