/*
 * Lenient string-to-number and string-to-boolean conversions that return a fallback instead of
 * throwing.
 */
package app.parse;

import android.text.TextUtils;

public class TextParser {
    public static float parseFloatOr(String num, float defaultValue) {
        try {
            if (TextUtils.isEmpty(num)) {
                return defaultValue;
            }
            // Null or empty gives the default; "3.5" gives 3.5f, while "abc" throws, is caught and
            // falls to the default.
            return Float.parseFloat(num);
        } catch (Exception ignored) {
            
        }
        return defaultValue;
    }

    public static int parseIntOr(String num, int defaultValue) {
        try {
            if (TextUtils.isEmpty(num)) {
                return defaultValue;
            }
            // "12" gives 12; "1.5" or an out-of-range value throws and falls to defaultValue.
            return Integer.parseInt(num);
        } catch (Exception ignored) {

        }
        return defaultValue;
    }

    public static boolean isTruthy(String text) {
        if (TextUtils.isEmpty(text)) {
            return false;
        }
        // Null, empty and "0" are false; any other text, even "false", is true.
        return !"0".equals(text);
    }
}
