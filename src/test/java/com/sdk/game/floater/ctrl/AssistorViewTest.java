/*
 * Checks that AssistorView, built on a Robolectric activity and given a background by name, ends
 * up with a bitmap-backed background.
 */
package com.sdk.game.floater.ctrl;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.graphics.drawable.BitmapDrawable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AssistorViewTest {

    @Test
    public void backgroundIsLoadedByName() {
        AssistorView view = new AssistorView(Robolectric.buildActivity(Activity.class).setup().get());
        view.setNormalBackgroundDrawable("bgg");
        assertTrue(view.getBackground() instanceof BitmapDrawable);
    }
}
