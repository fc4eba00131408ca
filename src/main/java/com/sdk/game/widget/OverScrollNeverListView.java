/*
 * A ListView that turns off the overscroll effect and never measures taller than 128 dp.
 */
package com.sdk.game.widget;

import app.sdk.util.DisplayUtils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 自定义ListView 没有松手回弹功能
 */
public class OverScrollNeverListView extends ListView {

    public OverScrollNeverListView(Context context) {
        super(context);
        // Layout-editor previews skip the overscroll change and keep the default mode.
        if (isInEditMode()) {
            return;
        }
        setOverScrollMode(OVER_SCROLL_NEVER);
    }

    public OverScrollNeverListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (isInEditMode()) {
            return;
        }
        setOverScrollMode(OVER_SCROLL_NEVER);
    }

    public OverScrollNeverListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (isInEditMode()) {
            return;
        }
        setOverScrollMode(OVER_SCROLL_NEVER);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        //将实际测量的高度调整为指定最大值
        int maxHeightMeasureSpec = MeasureSpec.makeMeasureSpec(DisplayUtils.dpToPx(getContext(), 128), MeasureSpec.AT_MOST);
        // Any height the parent offers is replaced by an AT_MOST spec of 128 dp, recomputed on
        // every measure from the current context. The list therefore sizes to its items up to that
        // limit.
        super.onMeasure(widthMeasureSpec, maxHeightMeasureSpec);
    }
}
