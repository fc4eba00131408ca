/*
 * A Drawable that hands all drawing to an IconPainter callback, plus static helpers that draw a
 * chevron, a cross or a refresh arrow inside a rectangle. setBounds keeps a float copy of the
 * bounds. draw copies that into the reused drawRect before each call, so helpers that inset or
 * offset the rectangle never shrink the stored bounds from frame to frame. setBounds must run
 * before draw, because draw reads bounds. The helpers change the shared Paint's color, stroke
 * width, cap and, for the arrow, style, and leave those settings in place.
 */
package com.sdk.game.component;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

public class IconDrawable extends Drawable {
    private IconPainter painter = null;
    private RectF drawRect = new RectF(0,0,0,0);
    private RectF bounds;
    private Paint paint;

    public IconDrawable(IconPainter painter) {
        paint = new Paint();
        paint.setARGB(255, 0, 0, 0);
        paint.setStrokeWidth(1);
        paint.setAntiAlias(true);
        this.painter = painter;
    }

    public interface IconPainter {
        public void drawContent(Canvas canvas, RectF bounds, Paint paint);
    }

    /**
     * Insets by a third of each side, shifts left by a quarter of the remaining width, then draws
     * top-right to center to bottom-right, giving a left-pointing chevron. For 0,0,90,90: the
     * inset gives 30,30,60,60, the shift gives 22.5,30,52.5,60, and the strokes are (52.5,30) to
     * (37.5,45) to (52.5,60).
     */
    public static void drawChevron(Canvas canvas, RectF bounds, Paint paint, float strokeWidth, int color) {
        bounds.inset(bounds.width() / 3, bounds.height() / 3);
        bounds.offset(bounds.width() / 4 * -1, 0);
        paint.setStrokeWidth(strokeWidth);
        paint.setStrokeCap(Paint.Cap.ROUND);
        float[] lines = new float[]{
                bounds.right, bounds.top, bounds.centerX(), bounds.centerY(),
                bounds.centerX(), bounds.centerY(), bounds.right, bounds.bottom
        };
        paint.setColor(color);
        canvas.drawLines(lines, paint);
    }

    public static void drawChevron(Canvas canvas, RectF bounds, Paint paint, float strokeWidth, String color) {
        drawChevron(canvas, bounds, paint, strokeWidth, Color.parseColor(color));
    }

    /**
     * Insets by a third of each side, then draws both diagonals of the remaining square.
     */
    public static void drawCross(Canvas canvas, RectF bounds, Paint paint, float strokeWidth, int color) {
        paint.setColor(color);
        paint.setStrokeWidth(strokeWidth);
        paint.setStrokeCap(Paint.Cap.ROUND);

        bounds.inset(bounds.width() / 3, bounds.height() / 3);
        float[] lines = new float[]{
                bounds.left, bounds.top, bounds.right, bounds.bottom,
                bounds.right, bounds.top, bounds.left, bounds.bottom
        };
        canvas.drawLines(lines, paint);
    }

    public static void drawCross(Canvas canvas, RectF bounds, Paint paint, float strokeWidth, String color) {
        drawCross(canvas, bounds, paint, strokeWidth, Color.parseColor(color));
    }

    /**
     * The radius comes from the width alone. The arc starts at 22.5 degrees and sweeps 315,
     * leaving a gap on the right. The arrowhead width is the horizontal distance from a point on
     * the circle to the right edge. A filled right triangle is then drawn, with its corner at a
     * second point on the circle and legs of that width running up and left.
     */
    public static void drawRefreshArrow(Canvas canvas, RectF bounds, Paint paint, float strokeWidth, int color) {
        paint.setColor(color);
        paint.setStrokeWidth(strokeWidth);
        paint.setStrokeCap(Paint.Cap.BUTT);
        paint.setStyle(Paint.Style.STROKE);
        final float radius = (bounds.right - bounds.left) / 2;
        final float x1 = (float) (bounds.centerX() + radius * Math.cos(5.495f));
        final float widthArrow = (bounds.right - x1);
        final float cornerX = (float) (bounds.centerX() + radius * Math.cos(5.887499809265137f));
        final float cornerY = (float) (bounds.centerY() + radius * Math.sin(5.887499809265137f));
        canvas.drawArc(bounds, 22.5f, 360 - 45, false, paint);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        Path path = new Path();
        path.moveTo(cornerX, cornerY);
        path.lineTo(cornerX, cornerY - widthArrow);
        path.lineTo(cornerX - widthArrow, cornerY);
        path.close();
        canvas.drawPath(path, paint);
    }

    public static void drawRefreshArrow(Canvas canvas, RectF bounds, Paint paint, float strokeWidth, String color) {
        drawRefreshArrow(canvas, bounds, paint, strokeWidth, Color.parseColor(color));
    }


    @Override
    public void draw(Canvas canvas) {
        if (painter != null) {
            // A fresh copy each frame, because the helpers mutate the rectangle they receive.
            drawRect.set(bounds.left, bounds.top, bounds.right, bounds.bottom);
            painter.drawContent(canvas, drawRect, paint);
        }
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setBounds(int left, int top, int right, int bottom) {
        super.setBounds(left, top, right, bottom);
        // Kept as floats for the painter. draw copies it, so this instance itself is never
        // mutated.
        bounds = new RectF(left, top, right, bottom);
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        paint.setColorFilter(cf);
    }
}
