/*
 * Text view that draws its glyphs with a vertical gradient shader while selected and with one flat
 * color when not. The view starts out selected, and setSel switches the state and forces a redraw.
 */
package com.sdk.game.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class XTextView extends AppCompatTextView {
    /**
     * Read on every draw to pick the shader. init sets it to true, so a new view shows the
     * gradient until setSel(false) is called.
     */
    boolean selected;
    public XTextView(Context context) {
        super(context);
        init();
    }

    public XTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }
    public XTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }
    private void init() {
        selected = true;
    }



    @Override
    protected void onDraw(Canvas canvas) {

        // The shader is rebuilt on each draw from getHeight(), so the gradient always spans the
        // view's current height from top to bottom.
        Shader shader = new LinearGradient(0, 0, 0, getHeight()
                , Color.parseColor("#FFF6DF"),
                Color.parseColor("#FD9B9F"), Shader.TileMode.CLAMP);
        if(selected){
            shader = new LinearGradient(0, 0, 0, getHeight()
                    , Color.parseColor("#FFF6DF"),
                    Color.parseColor("#FD9B9F"), Shader.TileMode.CLAMP);
        }else{
             shader = new LinearGradient(0, 0, 0, getHeight()
                    , Color.parseColor("#B19898"),
                    Color.parseColor("#B19898"), Shader.TileMode.CLAMP);
        }
        this.getPaint().setShader(shader);
        super.onDraw(canvas);
    }

    /**
     * @param val 选中
     */
    public void setSel(boolean val) {
        selected = val;
        invalidate();
    }

}
