/*
 * Wraps TextParser for string-to-number conversion with a default value, and exposes a shared
 * SecureRandom for filling byte arrays.
 */
package app.sdk.util;

import app.parse.TextParser;

import java.security.SecureRandom;

public class RandomUtils {
    public static float convertToNumber(String string, float defaultValue) {
        return TextParser.parseFloatOr(string, defaultValue);
    }

    /**
     * The overload is chosen by the default's type: 0 selects this one and 0f selects the float
     * one.
     */
    public static int convertToNumber(String string, int defaultValue) {
        return TextParser.parseIntOr(string, defaultValue);
    }

    private static SecureRandom random = new SecureRandom();


    public static void nextBytes(byte[] bytes) {
        random.nextBytes(bytes);
    }
}
