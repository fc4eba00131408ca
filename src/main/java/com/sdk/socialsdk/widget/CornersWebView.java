/*
 * A WebView whose drawing is clipped to a rounded rectangle, with per-corner radii that every
 * constructor sets up through initCorners. setCornerRadii fills the eight-value radius array and
 * onMeasure stores the measured size. onDraw combines that size with the scroll position to build
 * a fresh clip path on each draw, so radii changed later take effect from the next frame.
 */
package com.sdk.socialsdk.widget;

import app.imagecache.DensityUtils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * 弧形WebView
 */
public class CornersWebView extends WebView {
    private int mHeight, mWidth;
    /**
     * Holds x/y radius pairs for top-left, top-right, bottom-right and bottom-left, in the layout
     * Path.addRoundRect expects.
     */
    private float[] mCorners = new float[]{0, 0, 0, 0, 0, 0, 0, 0};

    public CornersWebView(Context context) {
        super(context);
        initCorners(context, null);
    }
    public CornersWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initCorners(context, attrs);
    }
    public CornersWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initCorners(context, attrs);
    }
    /**
     * Every corner starts from a 0 dp conversion through DensityUtils.dpToPx, so rounding appears
     * only once a caller passes other radii.
     */
    private void initCorners(Context context, AttributeSet attrs) {
        float topLeftRadius = DensityUtils.dpToPx(context, 0);
        float topRightRadius = DensityUtils.dpToPx(context, 0);
        float bottomRightRadius = DensityUtils.dpToPx(context, 0);
        float bottomLeftRadius = DensityUtils.dpToPx(context, 0);

        setCornerRadii(topLeftRadius, topRightRadius, bottomRightRadius, bottomLeftRadius);
    }
    /**
     * - * 设置四个圆角的弧度
     */
    public void setCornerRadii(float topLeft, float topRight, float bottomRight, float bottomLeft) {
        // The x and y of each corner get the same value, which gives circular corners.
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
        // WebView content is drawn in scrolled coordinates, so adding scroll Y to the top and
        // bottom keeps the outline on the viewport. For example, scrolled 300 px down with height
        // 800, the clip spans y 300 to 1100.
        mPath.addRoundRect(new RectF(0,scrollY, scrollX + mWidth, scrollY + mHeight), mCorners, Path.Direction.CW);
        canvas.clipPath(mPath);
        super.onDraw(canvas);
    }
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Stored for onDraw, which needs the size but receives no measure specs.
        mWidth = getMeasuredWidth();
        mHeight = getMeasuredHeight();
    }
}
