/*
 * Holds one static Rect that every user of this class reads and mutates in common.
 */
package app.notch;

import android.graphics.Rect;

public class SharedRect {
    public static Rect rect = new Rect();
}
