/*
 * Converts dp to whole pixels using the display's density.
 */
package app.imagecache;

import android.content.Context;

public class DensityUtils {
    public static int dpToPx(Context context, int dp) {
        // Adding 0.5 before truncating rounds to the nearest pixel: 10 dp at 240 dpi is 15.0 plus
        // 0.5, giving 15.
        return (int) ((dp * (context.getApplicationContext().getResources().getDisplayMetrics().densityDpi / 160.0f)) + 0.5f);
    }
}
