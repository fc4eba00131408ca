/*
 * Exercises the floating menu on Robolectric activities. It shows the ball, taps it to open the
 * strip of items, and routes a touch on an item to the OnMenuClickListener. It also draws strips
 * built with and without FloatMenuView.FloatMenuBuilder, including an empty one, and checks the
 * canvas state afterwards.
 */
package com.sdk.game.sdk.floater;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import app.notch.FloatItem;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FloatMenuTest {

    @Test
    public void tapOnBallOpensStripWhoseItemClickReachesListener() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ArrayList<FloatItem> items = new ArrayList<>();
        items.add(new FloatItem("pay", 0, 0, null, "0", "", FloatMenu.dpToPx(40, activity), FloatMenu.dpToPx(27, activity)));
        // A one-slot array lets the anonymous listener record position followed by tag for the
        // assertion.
        String[] clicked = new String[1];
        FloatMenu menu = new FloatMenu.Builder().setActivity(activity).setItems(items)
                .setLogo(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888))
                .build(new FloatMenuView.OnMenuClickListener() {
                    public void onItemClick(int position, String tag) { clicked[0] = position + tag; }
                    public void dismiss() { }
                });
        menu.show();
        FrameLayout content = activity.findViewById(android.R.id.content);
        // show puts the ball in the content view's first slot. Clicking it is expected to leave
        // the strip in that same slot, which the next line reads.
        content.getChildAt(0).performClick();
        View strip = content.getChildAt(0);
        // Item hit areas are set while drawing; item 0 starts 90dp from the left.
        strip.draw(new Canvas(Bitmap.createBitmap(600, 300, Bitmap.Config.ARGB_8888)));
        // At 100dp across, the down event lands 10dp inside item 0, whose hit area the draw above
        // set. onItemClick then gets position 0 and tag pay, giving 0pay.
        strip.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN,
                FloatMenu.dpToPx(100, activity), FloatMenu.dpToPx(50, activity), 0));
        assertEquals("0pay", clicked[0]);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void stripDrawLeavesCanvasSavesBalanced() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Canvas canvas = new Canvas(Bitmap.createBitmap(600, 300, Bitmap.Config.ARGB_8888));
        new FloatMenuView.FloatMenuBuilder(activity).setItems(new ArrayList<>()).build().draw(canvas);
        ArrayList<FloatItem> items = new ArrayList<>();
        items.add(new FloatItem("pay", 0, 0, null, "0", "", 80, 54));
        items.add(new FloatItem("close", 0, 0, null, "0", "", 80, 54));
        new FloatMenuView.FloatMenuBuilder(activity).setItems(items).build().draw(canvas);
        assertEquals(1, canvas.getSaveCount());
    }

    @Test
    public void stripMadeWithoutBuilderDraws() {
        // There is no assertion: the test passes if a strip made by the plain constructor, with
        // only setItemList called, draws without throwing.
        FloatMenuView strip = new FloatMenuView(Robolectric.buildActivity(Activity.class).setup().get());
        ArrayList<FloatItem> items = new ArrayList<>();
        items.add(new FloatItem("pay", 0, 0, null, "0", "", 80, 54));
        strip.setItemList(items);
        strip.draw(new Canvas(Bitmap.createBitmap(600, 300, Bitmap.Config.ARGB_8888)));
    }
}
