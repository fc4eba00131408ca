/*
 * Clips this layout's own drawing to a rounded rectangle, with the four corner radii held in one
 * array. The constructors give every corner 16 dp, and setCornerRadii replaces those values.
 * onMeasure records the measured size. onDraw builds the clip path from that size and the current
 * scroll offset, so a measure pass has to come before the clip covers anything.
 */
package com.sdk.socialsdk.widget;

import app.imagecache.DensityUtils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class CornersLinearLayout extends LinearLayout {
    private int mHeight, mWidth;
    /**
     * Eight values in the order Path.addRoundRect reads them: an x and a y radius for top-left,
     * top-right, bottom-right and bottom-left.
     */
    private float[] mCorners = new float[]{0, 0, 0, 0, 0, 0, 0, 0};

    public CornersLinearLayout(Context context) {
        this(context, null);
    }
    public CornersLinearLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    public CornersLinearLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        float radius = DensityUtils.dpToPx(context, 16);
        setCornerRadii(radius, radius, radius, radius);
    }
    /**
     * - * 设置四个圆角的弧度
     * - *
     * - * @param topLeft 左上角的弧度
     * - * @param topRight 右上角的弧度
     * - * @param bottomRight 右下角的弧度
     * - * @param bottomLeft 左下角的弧度
     * -
     */
    public void setCornerRadii(float topLeft, float topRight, float bottomRight, float bottomLeft) {
        // Each corner writes one value to both its x and y slot, so every corner is a circular
        // arc. For example, setCornerRadii(8, 8, 0, 0) rounds only the top edge.
        mCorners[0] = topLeft;
        mCorners[1] = topLeft;
        mCorners[2] = topRight;
        mCorners[3] = topRight;
        mCorners[4] = bottomRight;
        mCorners[5] = bottomRight;
        mCorners[6] = bottomLeft;
        mCorners[7] = bottomLeft;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int scrollX = getScrollX();
        int scrollY = getScrollY();
        Path mPath = new Path();
        // The top and bottom are shifted by the scroll Y, so the outline stays on the visible area
        // while content scrolls. While mWidth and mHeight are still 0, the clip is empty.
        mPath.addRoundRect(new RectF(0,scrollY, scrollX + mWidth, scrollY + mHeight), mCorners, Path.Direction.CW);
        canvas.clipPath(mPath);
        super.onDraw(canvas);
    }
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Cached here because onDraw needs the size but gets no measure specs. The values are
        // refreshed on every measure.
        mWidth = getMeasuredWidth();
        mHeight = getMeasuredHeight();
    }
}
