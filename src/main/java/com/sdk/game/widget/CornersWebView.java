/*
 * A WebView that clips its drawing to a rounded rectangle with a separate radius for each corner.
 * The radii live in an eight-entry array in the x,y pairs that Path.addRoundRect expects. The size
 * stored in onMeasure sets the extent of the clip drawn in onDraw.
 */
package com.sdk.game.widget;

import app.sdk.util.DisplayUtils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * 四个角均可设置圆角大小
 */
public class CornersWebView extends WebView {

    private int viewWidth;
    private int viewHeight;

    private float[] cornerRadii = {
            0, 0, //左上角x，y方向的半径
            0, 0, //右上角x，y方向的半径
            0, 0, //右下角x，y方向的半径
            0, 0}; //左下角x，y方向的半径


    public CornersWebView(Context context) {
        super(context);
        initCorners(context, null);
    }

    public CornersWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initCorners(context, attrs);
    }

    public CornersWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initCorners(context, attrs);
    }

    /**
     * Starts all four corners at 0 dp, so the view draws square until setCornerRadii is called;
     * attrs is not read.
     */
    private void initCorners(Context context, AttributeSet attrs) {
        float topCorner = DisplayUtils.dpToPx(context, 0);
        float rightCorner = DisplayUtils.dpToPx(context, 0);
        float bottomCorner = DisplayUtils.dpToPx(context, 0);
        float leftCorner = DisplayUtils.dpToPx(context, 0);
        setCornerRadii(topCorner, rightCorner, bottomCorner, leftCorner);
    }

    /**
     * Gives each corner the same x and y radius in pixels, written clockwise from top-left. Top
     * maps to top-left, right to top-right, bottom to bottom-right and left to bottom-left.
     */
    public void setCornerRadii(float topCorner, float rightCorner, float bottomCorner, float leftCorner) {
        cornerRadii[0] = topCorner;
        cornerRadii[1] = topCorner;
        cornerRadii[2] = rightCorner;
        cornerRadii[3] = rightCorner;

        cornerRadii[4] = bottomCorner;
        cornerRadii[5] = bottomCorner;
        cornerRadii[6] = leftCorner;
        cornerRadii[7] = leftCorner;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int scrollX = getScrollX();
        int scrollY = getScrollY();

        Path path = new Path();
        // The clip rectangle is offset by the scroll position because the canvas is already
        // translated by the scroll when onDraw runs. Placed at 0,0, the clip would slide off the
        // visible area once the page scrolls.
        RectF rect = new RectF(scrollX, scrollY, scrollX + viewWidth, scrollY + viewHeight);
        path.addRoundRect(rect, cornerRadii, Path.Direction.CW);
        canvas.clipPath(path);
        super.onDraw(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        viewWidth = getMeasuredWidth();
        viewHeight = getMeasuredHeight();
    }

}
