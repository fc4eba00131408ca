/*
 * Builds a horizontal ProgressBar whose progress drawable is a solid color clipped from the left,
 * so the filled width follows the progress level. It has a transparent background and a fixed
 * FrameLayout size.
 */
package com.sdk.game.component;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

public class ProgressBarHelper {

    public static ProgressBar createProgressBar(Context context, int fillColor, int width, int height) {
        ProgressBar progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        setFillColor(progressBar, fillColor);
        setSize(progressBar, width, height);
        return progressBar;
    }

    private static void setFillColor(ProgressBar progressBar, int fillColor) {
        // ClipDrawable shows a left-anchored share of the color in proportion to the level that
        // ProgressBar sets from progress.
        ClipDrawable d = new ClipDrawable(new ColorDrawable(fillColor), Gravity.LEFT, ClipDrawable.HORIZONTAL);
        progressBar.setBackgroundColor(Color.parseColor("#00000000"));
        progressBar.setProgressDrawable(d);
    }

    private static void setSize(ProgressBar progressBar, int width, int height) {
        // Width and height are passed as-is, so they are pixels or layout constants such as
        // MATCH_PARENT.
        FrameLayout.LayoutParams layoutParams= new FrameLayout.LayoutParams(width, height);
        progressBar.setLayoutParams(layoutParams);
    }
}
