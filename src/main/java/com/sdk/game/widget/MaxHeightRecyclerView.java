/*
 * A RecyclerView whose height is capped at 136 dp. In onMeasure it replaces the parent's height
 * spec with an AT_MOST spec of that size.
 */
package com.sdk.game.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;

import androidx.recyclerview.widget.RecyclerView;

public class MaxHeightRecyclerView extends RecyclerView {

    private int maxHeight;

    public MaxHeightRecyclerView(Context context) {
        super(context);
        initMaxHeight(context, null);
    }

    public MaxHeightRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initMaxHeight(context, attrs);
    }

    public MaxHeightRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initMaxHeight(context, attrs);
    }

    private void initMaxHeight(Context context, AttributeSet attrs) {
        maxHeight = dpToPx(context, 136);
    }

    /**
     * Converts dp to pixels with the density of the application context, rounding to the nearest
     * pixel. For example, 136 dp at 480 dpi gives 136 * 3 + 0.5 = 408.5, truncated to 408.
     */
    public int dpToPx(Context context, int dp) {
        float density = context.getApplicationContext().getResources().getDisplayMetrics().densityDpi;
        return (int) ((dp * (density / DisplayMetrics.DENSITY_DEFAULT)) + 0.5f);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // While a cap exists, the parent's height spec is dropped entirely, so the list wraps its
        // content up to the cap whatever space the parent offered.
        int maxMeasureSpec = heightMeasureSpec;
        if (maxHeight > 0) {
            maxMeasureSpec = MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthMeasureSpec, maxMeasureSpec);
    }
}
