/*
 * Draws a fixed-size strip of menu items, each an icon with a title below it, and reports taps on
 * them. The constructors set offsets and a screen-sized rectangle, then initPaint prepares the one
 * shared TextPaint and a 50 ms fade-out animator. onDraw runs only for position 3 or 4. It paints
 * the background, then drawItems lays items out left to right, rebuilds one hit rectangle per item
 * and calls drawItem for the icon and text. onTouchEvent checks those rectangles on ACTION_DOWN
 * and passes the index and title to OnMenuClickListener. FloatMenuBuilder assembles a configured
 * instance.
 */
package com.sdk.game.sdk.floater;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import app.notch.FloatItem;

import java.util.ArrayList;
import java.util.List;

public class FloatMenuView extends View {
    /**
     * Used as the height of each item's background and as the box in which icon and text are
     * centred vertically.
     */
    private final int menuHeight=dpToPx(86);//菜单条高度
    /**
     * Starts at 0 and is set to 16dp in initPaint. It is the horizontal gap added between
     * consecutive items.
     */
    private int itemSpacing=0;//特定点边缘点与item的间隔
    /**
     * A value of 4 lays items out from 36dp; any other value starts them at menuOffset. Only 3 and
     * 4 draw anything.
     */
    private int position=4;//悬浮条位置，设置后需要更新布局
    private List<FloatItem> itemList;//每个特定点的属性
    /**
     * The alpha byte of 0xFFFFFF is zero, so by default the background rectangle is painted fully
     * transparent.
     */
    private int backgroundColor=0xFFFFFF;//菜单条背景色
    private int menuBackgroundColor= Color.WHITE;//单个特定点的背景色
    /**
     * Rebuilt on every draw, so taps can only hit items after at least one onDraw.
     */
    private final List<RectF>itemRects;//特定点位置
    //动画相关
    private ObjectAnimator alphaAnimator;//退出动画
    private RectF screenRect;
    /**
     * Given in dp. It sets the top of each hit rectangle and adds to its bottom.
     */
    int topOffset=24;
    private OnMenuClickListener menuClickListener;//特定点点击事件回调
    /**
     * Left x, in pixels, of the first item when the layout is not on the right.
     */
    public int menuOffset;

    public FloatMenuView(Context context) {
        super(context);
        menuOffset = dpToPx(90);
        topOffset = 24;
        itemList=new ArrayList<>();
        itemRects=new ArrayList<>();
        // Sized to the display at construction time; drawBackground fills this rectangle.
        screenRect=new RectF(0,0,getResources().getDisplayMetrics().widthPixels,getResources().getDisplayMetrics().heightPixels);
        initPaint();
    }
    public FloatMenuView(Context context,AttributeSet attrs) {
        super(context, attrs);
        menuOffset = dpToPx(90);
        topOffset = 24;
        itemList=new ArrayList<>();
        itemRects=new ArrayList<>();
        screenRect=new RectF(0,0,getResources().getDisplayMetrics().widthPixels,getResources().getDisplayMetrics().heightPixels);
        initPaint();
    }
    public FloatMenuView(Context context,AttributeSet attrs,int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        menuOffset = dpToPx(90);
        topOffset = 24;
        itemList=new ArrayList<>();
        itemRects=new ArrayList<>();
        screenRect=new RectF(0,0,getResources().getDisplayMetrics().widthPixels,getResources().getDisplayMetrics().heightPixels);
        initPaint();
    }
    /**
     * This is the only constructor that sets position; the others keep the default of 4.
     */
    public FloatMenuView(Context context,int position) {
        super(context);
        menuOffset = dpToPx(90);
        topOffset = 24;
        itemList=new ArrayList<>();
        itemRects=new ArrayList<>();
        this.position=position;
        //背景的画布范围为整个屏幕
        int screenWidth =getResources().getDisplayMetrics().widthPixels;
        int screenHeight=getResources().getDisplayMetrics().heightPixels;
        screenRect=new RectF(0,0,screenWidth,screenHeight);
        initPaint();
    }
    /**
     * The bounds height is scaled down by 1.1, so 22px of bounds gives 20px.
     */
    private float measureTextHeight(String text, Paint paint) {

        Rect bounds = new Rect();

        // 测量文本的边界框

        paint.getTextBounds(text, 0, text.length(), bounds);

        // 返回文本高度

        return (bounds.height()/1.1f);
    }

    /**
     * The result is rounded by adding 0.5 before truncating. At density 1.5, 27dp gives 40.5 +
     * 0.5, which is 41px.
     */
    private int dpToPx(float dp) {
        return (int) (dp * getContext().getResources().getDisplayMetrics().density + 0.5f);
    }

    //画笔初始化
    private void initPaint() {
        textPaint = new TextPaint();
        textPaint.setAntiAlias(true);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setTextAlign(Paint.Align.CENTER);
        // This is only the starting size; drawItem sets the size again for each item.
        textPaint.setTextSize(spToPx(6));
        //过渡动画初始化
        alphaAnimator = ObjectAnimator.ofFloat(this, "alpha", 1f, 0f);
        // When the fade ends, the listener's dismiss is called, the same callback used when the
        // window becomes GONE.
        alphaAnimator.setDuration(50);
        alphaAnimator.addListener(new SimpleAnimatorListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // 完全透明后移除
                if(menuClickListener!=null){
                    menuClickListener.dismiss();
                }
            }
        });
        itemSpacing = dpToPx(16);
    }

    private TextPaint textPaint;

    /**
     * textPaint is shared with item drawing, so its colour must be set before every use.
     */
    private void drawBackground(Canvas canvas){
        //背景绘制
        textPaint.setColor(backgroundColor);
        canvas.drawRect(screenRect,textPaint);
    }

    public void setShowShadow(boolean showShadow){
    }
    private void drawItem(Canvas canvas, int i, boolean isRight){
        //特定点绘制
        FloatItem floatItem=itemList.get(i);
        // Items without an icon get neither an icon nor a title drawn.
        if(floatItem.icon!=null){
            float dotX = 0;
            if (!isRight) {
                // This x matches the one in drawItems, so the icon sits inside the item's
                // background rectangle.
                dotX = menuOffset + (floatItem.getDotWidth() + itemSpacing) * i;
            } else {
                dotX = 0 + dpToPx(36) + (floatItem.getDotWidth() + itemSpacing) * i;
            }
            float dotWidth = floatItem.dotWidth;
            float dotHeight = floatItem.dotSize;
            // Item index 1 uses 6sp text and every other item uses 9sp.
            textPaint.setTextSize(spToPx(i == 1 ? 6 : 9));
            //测量文字高度
            float textHeight = measureTextHeight(floatItem.getTitle(), textPaint);
            // The negative spacing pulls the text 2dp up into the icon. At density 2, with
            // menuHeight 172, icon height 54 and text height 20, top is (172 - 54 - 20 + 4) / 2 =
            // 51 and textY is 51 + 54 - 4 = 101.
            float spacing = -dpToPx(2);
            float top = (menuHeight - dotHeight - textHeight - spacing) / 2;
            float textY = top + dotHeight + spacing;
            textPaint.setColor(floatItem.titleColor);
            canvas.drawBitmap(floatItem.icon, null, new RectF(dotX, top, dotX + dotWidth, top + dotHeight), new Paint());
            textPaint.setStrokeWidth(0.5f);

            textPaint.setStyle(Paint.Style.FILL_AND_STROKE);
            textPaint.baselineShift = 0;

            // save and restore keep the translation below from shifting the items drawn after this
            // one.
            canvas.save();
            // 使用StaticLayout
            StaticLayout staticLayout = new StaticLayout(floatItem.title, textPaint, (int) dotWidth, Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, true);
            // The canvas origin moves to the item's horizontal centre, just below the icon, before
            // the layout is drawn.
            canvas.translate(dotX+dotWidth / 2.0f, textY+textHeight/2.0f);
            staticLayout.draw(canvas);
            canvas.restore();
        }
    }
    /**
     * All four edges count as inside.
     */
    private boolean isPointInRect(PointF point, RectF rect) {
        if (point.x >= rect.left && point.x <= rect.right && point.y >= rect.top && point.y <= rect.bottom) {
            return true;
        }
        return false;
    }
    private int spToPx(float sp) {
        return (int) (sp * getContext().getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }
    private void drawItems(Canvas canvas){
        itemRects.clear();
        // Each draw copies the layout side into the static FloatMenu.isRight, so that flag follows
        // this view's position.
        boolean isRight = position == 4;
        Log.d("TAG", "drawFloatLeftItem_isRight: " + isRight);
        if (isRight) {
            if (!FloatMenu.isRight) {
                FloatMenu.isRight = true;
            }
        } else if (FloatMenu.isRight) {
            FloatMenu.isRight = false;
        }

        canvas.save();
        for (int i = 0; i < itemList.size(); i++) {
            textPaint.setColor(menuBackgroundColor);
            FloatItem item=itemList.get(i);
            float dotX = 0;
            if (!isRight) {
                // Items step by getDotWidth() plus itemSpacing. At density 2, menuOffset is 180
                // and itemSpacing is 32. If getDotWidth() returns 80, item 1 starts at x = 180 +
                // (80 + 32) * 1 = 292.
                dotX = menuOffset + (item.getDotWidth() + itemSpacing) * i;
            } else {
                dotX = 0 + dpToPx(36) + (item.getDotWidth() + itemSpacing) * i;
            }
            float dotY = 0;
            float dotWidth =  item.getDotWidth();
            float dotHeight = menuHeight;
            // Hit rectangles are taller than the drawn ones. At density 2 with topOffset 24, the
            // top is 48 and the bottom is 172 + 132 = 304.
            itemRects.add(new RectF(dotX, dpToPx(topOffset), dotX + dotWidth, dotY + dotHeight + dpToPx(topOffset+42)));
            textPaint.setColor(itemList.get(i).bgColor);
            // Each item's background is drawn in its own bgColor, from y 0 down to menuHeight.
            canvas.drawRect(dotX, dotY, dotX + dotWidth, dotY + dotHeight, textPaint);
            drawItem(canvas,i,isRight);
        }
        canvas.restore();
    }
    public void refresh(){
        //刷新
        if(itemList.size()==0)return;
        invalidate();
    }
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if(position==3||position==4){
            drawBackground(canvas);
            drawItems(canvas);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        boolean isRight = position == 4;
        Log.d("TAG", "drawFloatLeftItem_isRight: " + isRight);
        // The size is fixed at 275dp by 87dp, whatever the parent's measure specs; this replaces
        // the result from super.onMeasure.
        setMeasuredDimension(dpToPx(275),dpToPx(87));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Coordinates are local to the view. The first rectangle containing the point
                // wins, and its index and title go to the listener.
                for (int i = 0; i < itemRects.size(); i++) {
                    if(menuClickListener!=null&& isPointInRect(new PointF(event.getX(), event.getY()), itemRects.get(i))){
                        menuClickListener.onItemClick(i,itemList.get(i).title);
                        return true;
                    }
                }
                // Every ACTION_DOWN is consumed, even one outside all items; other actions return
                // false.
                return true;
        }
        return false;
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        // Only GONE triggers dismiss; INVISIBLE does not.
        if(visibility==View.GONE){
            if(menuClickListener!=null){
                menuClickListener.dismiss();
            }
        }
        super.onWindowVisibilityChanged(visibility);
    }

    @Override
    public void setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public void setCicleBg(boolean circleBg) {
    }

    public void setItemList(List<FloatItem> itemList) {
        // The list is kept by reference, so later changes to it appear on the next draw.
        this.itemList = itemList;
    }

    public void setMenuBackgroundColor(int menuBackgroundColor) {
        this.menuBackgroundColor = menuBackgroundColor;
    }

    /**
     * Supplies empty methods so the fade listener only needs to override onAnimationEnd.
     */
    private static abstract class SimpleAnimatorListener implements Animator.AnimatorListener {
        @Override
        public void onAnimationCancel(Animator animation) {
        }

        @Override
        public void onAnimationRepeat(Animator animation) {
        }

        @Override
        public void onAnimationStart(Animator animation) {
        }
    }

    public void setOnMenuClickListener(OnMenuClickListener menuClickListener) {
        this.menuClickListener = menuClickListener;
    }

    /**
     * onItemClick receives the item index and title. dismiss is called when the fade ends or the
     * window becomes GONE.
     */
    public interface OnMenuClickListener{
        void onItemClick(int position,String tag);
        void dismiss();
    }

    public static class FloatMenuBuilder{
        private Context context ;
        private List<FloatItem> items=new ArrayList<>();
        private int backgroundColor=Color.TRANSPARENT;
        /**
         * The builder defaults to position 3, unlike the view's default of 4, so built menus lay
         * out from menuOffset unless setPosition is called.
         */
        private int position=3;
        private boolean circleBg=false;
        private int menuBackgroundColor=Color.WHITE;
        private boolean showShadow=false;
        public FloatMenuBuilder(Context context) {
            this.context = context;
        }
        public FloatMenuBuilder setBackgroundColor(int color){
            backgroundColor=color;
            return this;
        }
        public FloatMenuBuilder setPosition(int position){
            this.position=position;
            return this;
        }

        public FloatMenuBuilder setCircleBg(boolean circle){
            circleBg=circle;
            return this;
        }

        public FloatMenuBuilder setItems(List<FloatItem> items){
            this.items=items;
            return this;
        }
        public FloatMenuBuilder setMenuBackgroundColor(int color){
            menuBackgroundColor=color;
            return this;
         }
        public FloatMenuBuilder setShowShadow(boolean show){
            this.showShadow=show;
            return this;
        }
        public FloatMenuView build(){
            // The position constructor is used so the builder's position reaches the view before
            // any measure or draw.
            FloatMenuView floatMenuView=new FloatMenuView(context,position);
            floatMenuView.setItemList(items);
            floatMenuView.setBackgroundColor(backgroundColor);
            floatMenuView.setCicleBg(circleBg);
            floatMenuView.refresh();
            floatMenuView.setShowShadow(showShadow);
            floatMenuView.setMenuBackgroundColor(menuBackgroundColor);
            return floatMenuView;
        }
    }
}
