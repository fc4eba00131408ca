/*
 * Checks the floating ball added over the game screen and its menu. The ball is the last child of
 * the activity's content view and the menu strip the one before it, so the helpers find both by
 * position. menuItem opens the menu, draws the strip, touches one item and returns the URL loaded
 * in the page activity, or null when no page opened. content is shared by the helpers, so the test
 * sets it before calling ball or menuItem.
 */
package com.cocos.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.sdk.game.sdk.floater.DotImageView;
import com.sdk.game.sdk.floater.FloatMenu;
import com.sdk.game.sdk.ui.FloaterActivity;

import org.junit.Test;

import standin.AppTest;
import standin.BackendServer;

// One method: the floater stays with the first game screen of the JVM.
public class FloaterTest extends AppTest {
    private ViewGroup content;

    private View ball() {
        // The last child is null-checked by type only: anything other than a DotImageView, for
        // example once the ball is gone, gives null.
        View last = content.getChildAt(content.getChildCount() - 1);
        return last instanceof DotImageView ? last : null;
    }

    // Taps the ball, then item i of the strip (items are 40dp wide, 16dp apart, from 90dp); returns the page it opened.
    private String menuItem(int i) throws Exception {
        ball().performClick();
        View strip = content.getChildAt(content.getChildCount() - 2);
        strip.draw(new Canvas(Bitmap.createBitmap(600, 300, Bitmap.Config.ARGB_8888)));
        // The touch lands at the centre of item i, 90 + 56i + 20 dp across and 50dp down: item 0
        // at 110dp, item 1 at 166dp, item 2 at 222dp.
        strip.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN,
                FloatMenu.dpToPx(110 + 56 * i, strip.getContext()), FloatMenu.dpToPx(50, strip.getContext()), 0));
        // One screen step lets an activity started by the touch come to the top before it is
        // checked.
        act("screen");
        if (!(host.top() instanceof FloaterActivity)) {
            return null;
        }
        // The page's WebView is the first child of flContent; back closes the page so that the
        // next item starts again from the game screen.
        String url = shadowOf((WebView) ((ViewGroup) host.view("flContent")).getChildAt(0)).getLastLoadedUrl();
        act("back");
        return url;
    }

    @Test
    public void ballMenuOpensCustomerAndRechargePagesAndCloses() throws Exception {
        act("{\"fc\":\"Init\"}", "tap bind", "{\"fc\":\"ShowAssistor\"}");
        content = ((Activity) host.top()).findViewById(android.R.id.content);
        assertNotNull(ball());
        // Both pages carry the same query: the language, the login token and the app id.
        String query = "?lang=en&token=" + reply("Login").getString("token") + "&app_id=" + BackendServer.APP_ID;
        assertEquals(server.baseUrl() + "/page/recharge" + query, menuItem(0));
        assertEquals(server.baseUrl() + "/page/customer" + query, menuItem(1));
        // The third item opens no page and takes the ball away; ShowAssistor brings it back and
        // hideAssistor removes it again.
        assertNull(menuItem(2));
        assertNull(ball());
        act("{\"fc\":\"ShowAssistor\"}");
        assertNotNull(ball());
        act("{\"fc\":\"hideAssistor\"}");
        assertNull(ball());
    }
}
