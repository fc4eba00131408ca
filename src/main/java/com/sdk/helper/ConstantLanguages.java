/*
 * Holds short language code strings as public constants for other code to compare against or pass
 * along.
 */
package com.sdk.helper;

public class ConstantLanguages {
    public static final String HONGKONG = "tw";
    public static final String VN = "vi";
    public static final String SIMPLIFIED_CHINESE = "zh";
    public static final String ENGLISH = "en";
    public static final String KO = "ko";
}
