/*
 * Tests for a decimal int by attempting the parse.
 */
package app.sdk.util;

public class NumberChecker {

    /**
     * True exactly when Integer.valueOf accepts the text.
     */
    public static boolean isNumber(String s) {
        try {
            // Out-of-range text such as "2147483648", decimals and null all give false.
            Integer.valueOf(s);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }
}
