/*
 * Converts between dp, px and sp, and reads the screen size in pixels from the display metrics.
 */
package app.sdk.util;

import android.content.Context;

public class DisplayUtils {

	/**
	 * dp转px
	 */
	public static int dpToPx(Context context, int dp){
		// densityDpi/160 is the dp scale, so at 480 dpi 10 dp gives 10*3+0.5 = 30.5, which
		// truncates to 30; the added 0.5 rounds instead of flooring.
		float scale = context.getApplicationContext().getResources().getDisplayMetrics().densityDpi/160f;
		return (int) (dp*scale +0.5f);
	}


	/**
	 * px转sp
	 */
	public static int pxToSp(Context context, float pxValue) {
		final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
		// With scaledDensity 2, 25 px gives 12.5+0.5, which truncates to 13.
		return (int) (pxValue / fontScale + 0.5f);
	}
	
	/**
	 * 获得屏幕高度
	 * @return 屏幕高度
	 */
	public static int getScreenHeight(Context context){
		return context.getApplicationContext().getResources().getDisplayMetrics().heightPixels;
	}
	
	/**
	 * 获得屏幕宽度
	 * @return 屏幕宽度
	 */
	public static int getScreenWidth(Context context){
		return context.getApplicationContext().getResources().getDisplayMetrics().widthPixels;
	}
}
