/*
 * Custom View that draws a round floating logo: a translucent background circle, a centred bitmap
 * and an optional red badge dot with a count. updateStatus plays a three-second alpha pulse once,
 * and only after it ends does a badge number appear; later calls go straight to showNumber. status
 * picks a translation of the whole drawing, 0 centred and 1 to 4 shifted, and onDraw saves it as
 * lastStatus so the next frame can place the badge. onDraw reads bitmap's size, so a bitmap must
 * be set before the first draw.
 */
package com.sdk.game.sdk.floater;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Camera;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * 圆圈可不断增加的ImageView，用于表现未读数之类的事物
 */
public class DotImageView extends View {

    private String numberText = null;

    /**
     * Multiplied by 60 degrees for the loading rotation when useFlip is off.
     */
    private float angle = 1; //角度，用于旋转效果

    /**
     * Multiplied by 720 degrees of X rotation in flip mode, so 0.5 gives one full turn.
     */
    private float progress; //用于翻转效果

    private Paint bgPaint; //背景圆圈
    private Paint paint;

    /**
     * Set only when the pulse ends; a cancelled pulse leaves it false, so the next updateStatus
     * plays the pulse again.
     */
    private boolean animationDone = false;

    /**
     * These field initializers run after the View constructor has stored the context, which dpToPx
     * needs; at density 2 this radius is 80 px.
     */
    private final int logoBackgroundRadius = dpToPx(40);//背景图片半径
    private final int innerRadius = dpToPx(0);//内圆半径
    private final int bigDotRadius = dpToPx(6);//大角标半径
    private final int smallDotRadius = dpToPx(3);//小角标半径
    /**
     * Distance of the badge centre from the view centre on both axes.
     */
    private final int dotOffset = dpToPx(10);//角标的偏移量
    private boolean isLoading = false;  //是否处于加载状态的标记
    private final LinearInterpolator interpolator = new LinearInterpolator();
    private Bitmap bitmap;
    /**
     * Zero means no pulse is running; onDraw overrides the paint alpha only when this is nonzero.
     */
    private float alpha;
    private Camera camera;
    private Matrix matrix;
    private boolean useFlip;
    public boolean drawDarkBg = true; //暗黑色背景
    private boolean drawNum = false;
    /**
     * 0 draws centred; 1 and 2 shift sideways, 3 and 4 shift right and up or down.
     */
    private int status = 0;
    private int lastStatus = 0;
    /**
     * Semi-transparent black; onDraw sets it on bgPaint each frame, so setBgColor shows from the
     * next draw.
     */
    private int bgColor = 0x99000000;

    /**
     * The only constructor that sets bitmap; with the others, setBitmap must be called before
     * drawing.
     */
    public DotImageView(Context context, Bitmap bitmap) {
        super(context);
        this.bitmap = bitmap;
        initPaints();
    }

    public DotImageView(Context context) {
        super(context);
        initPaints();
    }

    public DotImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public DotImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }

    public int getLogoBackgroundRadius() {
        return logoBackgroundRadius;
    }

    /**
     * dp 转 px
     */
    private int dpToPx(float dp) {
        // Adding 0.5 rounds to the nearest pixel: 3 dp at density 1.5 gives 4.5 + 0.5 = 5.
        return (int) (dp * getContext().getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * sp 转 px
     */
    private int spToPx(float sp) {
        return (int) (sp * getContext().getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }

    /**
     * 初始化画笔
     */
    private void initPaints() {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setTextSize(spToPx(10));
        paint.setStyle(Paint.Style.FILL);

        bgPaint = new Paint();
        bgPaint.setAntiAlias(true);
        bgPaint.setStyle(Paint.Style.FILL);
        bgPaint.setColor(bgColor);

        camera = new Camera();
        matrix = new Matrix();
    }

    /**
     * 刷新数字
     */
    private void showNumber(int number) {
        // A positive number that differs from the current text triggers a redraw. Zero or
        // negative clears the text and redraws, so the badge disappears.
        if (number > 0) {
            String text = String.valueOf(number);
            if (!TextUtils.equals(numberText, text)) {
                numberText = text;
                invalidate();
            }
        } else {
            numberText = null;
            invalidate();
        }
    }

    private float getTextHeight(String str, Paint paint) {
        Rect rect = new Rect();
        paint.getTextBounds(str, 0, str.length(), rect);
        // Dividing by 1.1 shrinks the measured height a little; callers add half of it to the
        // badge centre to place the baseline.
        return rect.height() / 1.1f;
    }

    private float getTextWidth(String str, Paint paint) {
        return paint.measureText(str);
    }

    /**
     * 更新角标数字，动画未播放过时先播放动画
     * 供外部类调用
     */
    public void updateStatus(int badgeNumber, Animator.AnimatorListener listener) {
        // Until a pulse has ended, each call starts another animator and the number appears only
        // when it ends.
        if (!animationDone) {
            startPulseAnimation(badgeNumber, listener);
        } else {
            showNumber(badgeNumber);
        }
    }

    public void updateProgress(boolean isLoading, float progress, boolean useFlip) {
    }

    public int getStatus() {
        return status;
    }

    /**
     * A nonzero status also clears loading and forces the dark background back on.
     */
    public void setStatus(int status) {
        this.status = status;
        this.isLoading = false;
        if (status != 0) {
            setDrawNum(drawNum);
            drawDarkBg = true;
        }
        invalidate();
    }

    public void setDrawNum(boolean show) {
        drawNum = show;
    }

    /**
     * 开始圆圈透明度改变动画
     */
    public void startPulseAnimation(final int number, Animator.AnimatorListener listener) {
        // Linear keyframes 1, 0.6, 1, 0.6 over 3000 ms give three 1000 ms segments.
        ValueAnimator animator = ValueAnimator.ofFloat(1.0f, 0.6f, 1.0f, 0.6f);
        animator.setInterpolator(interpolator);
        animator.setDuration(3000);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                alpha = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        // The caller's listener is added first, so its onAnimationEnd runs before the number is
        // shown.
        animator.addListener(listener);
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                animationDone = true;
                showNumber(number);
                // Resetting to zero stops onDraw from overriding the paint alpha.
                alpha = 0f;
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                alpha = 0f;
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animator.start();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Ignores the measure specs; the view is always a square of the background diameter, 160
        // px at density 2.
        setMeasuredDimension(logoBackgroundRadius * 2, logoBackgroundRadius * 2);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Integer division happens before the float conversion: a width of 81 gives 40.
        float x = getWidth() / 2;
        float y = getHeight() / 2;
        // One save pair per frame; the branch below and the check at the end make sure it is
        // restored exactly once.
        canvas.save();
        camera.save();
        if (status == 0) {
            // On the first centred frame after a shifted one, the pair is restored at once, and
            // the final restore is skipped.
            if (lastStatus != 0) {
                canvas.restore();
                camera.restore();
            }
            if (isLoading) {
                if (useFlip) {
                    camera.save();
                    camera.rotateX(progress * 720F);
                    camera.getMatrix(matrix);
                    // Translating before and after the camera matrix puts the rotation axis
                    // through the view centre instead of the top-left corner.
                    matrix.preTranslate(-getWidth() / 2, -getHeight() / 2);
                    matrix.postTranslate(getWidth() / 2, getHeight() / 2);
                    canvas.concat(matrix);
                    camera.restore();
                } else {
                    canvas.rotate(angle * 60, getWidth() / 2, getHeight() / 2);
                }
            }
        } else if (status == 1) {
            // Moving left by 0.55 of the width puts the circle's centre at -0.05 of the width, so
            // most of it lies past the left edge.
            canvas.translate(-0.55f * getWidth(), 0);
        } else if (status == 2) {
            canvas.translate(0.55f * getWidth(), 0);
        } else if (status == 3) {
            canvas.translate(getWidth(), -0.55f * getHeight());
        } else if (status == 4) {
            canvas.translate(getWidth(), 0.55f * getHeight());
        }
        canvas.save();
        // While loading, only the rotating bitmap is drawn, without the background or inner
        // circle.
        if (!isLoading) {
            if (drawDarkBg) {
                bgPaint.setColor(bgColor);
                canvas.drawCircle(x, y, logoBackgroundRadius, bgPaint);
                paint.setColor(0x99ffffff);
            } else {
                paint.setColor(0xffffffff);
            }
            // A pulse value of 0.6 gives alpha 153.
            if (alpha != 0) paint.setAlpha((int) (alpha * 255));
            canvas.drawCircle(x, y, innerRadius, paint);
        }
        canvas.restore();
        // setColor also resets alpha, so the bitmap is drawn fully opaque whatever the pulse set.
        paint.setColor(0xffffffff);
        // Centres the bitmap: a 48 px bitmap in an 80 px view starts at 16.
        int bitmapX = (int) (x - bitmap.getWidth() / 2), bitmapY = (int) (y - bitmap.getHeight() / 2);
        canvas.drawBitmap(bitmap, bitmapX, bitmapY, paint);
        if (!TextUtils.isEmpty(numberText)) {
            int radius;
            // With a count the dot is big and holds text; without one it is a small plain dot.
            if (drawNum)
                radius = bigDotRadius;
            else
                radius = smallDotRadius;
            paint.setColor(0xffff0000);
            // Status 1 puts the dot up and to the right, status 2 up and to the left.
            if (status == 1) {
                canvas.drawCircle(x + dotOffset, y - dotOffset, radius, paint);
                if (drawNum) {
                    paint.setColor(0xffffffff);
                    // Subtracting half the text width centres the number horizontally on the dot.
                    canvas.drawText(numberText, x + dotOffset - getTextWidth(numberText, paint) / 2, y - dotOffset + getTextHeight(numberText, paint) / 2, paint);
                }
            } else if (status == 2) {
                canvas.drawCircle(x - dotOffset, y - dotOffset, radius, paint);
                if (drawNum) {
                    paint.setColor(0xffffffff);
                    canvas.drawText(numberText, x - dotOffset - getTextWidth(numberText, paint) / 2, y - dotOffset + getTextHeight(numberText, paint) / 2, paint);
                }
            } else if (lastStatus == 1) {
                canvas.drawCircle(x + dotOffset, y - dotOffset, radius, paint);
                if (drawNum) {
                    paint.setColor(0xffffffff);
                    canvas.drawText(numberText, x + dotOffset - getTextWidth(numberText, paint) / 2, y - dotOffset + getTextHeight(numberText, paint) / 2, paint);
                }
            } else if (lastStatus == 2) {
                canvas.drawCircle(x - dotOffset, y - dotOffset, radius, paint);
                if (drawNum) {
                    paint.setColor(0xffffffff);
                    canvas.drawText(numberText, x - dotOffset - getTextWidth(numberText, paint) / 2, y - dotOffset + getTextHeight(numberText, paint) / 2, paint);
                }
            }
        }
        // Skipped only when the pair was already restored at the start of this frame.
        if (status != 0 || lastStatus == 0) {
            canvas.restore();
            camera.restore();
        }
        lastStatus = status;
    }

    public void setBitmap(Bitmap bitmap) {
        // Does not invalidate; the new bitmap appears at the next draw.
        this.bitmap = bitmap;
    }

    public void setDrawDarkBg(boolean drawDarkBg) {
        this.drawDarkBg = drawDarkBg;
        invalidate();
    }

    public void setBgColor(int bgColor) {
        this.bgColor = bgColor;
    }
}
