/*
 * Adds a logo view to the activity's android.R.id.content frame at the left edge, vertically
 * centred, and builds a new FloatMenuView beside it on each tap. Builder only collects the
 * activity, logo, items, colours and backgrounds, and show needs the activity set because
 * content() reads it. onScreenTouch removes an open strip, and destroy removes the strip and then
 * the logo.
 */
package com.sdk.game.sdk.floater;

import app.notch.FloatItem;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;

/**
 * The logo ball on the activity's content view; a tap opens the item strip beside it.
 */
public class FloatMenu {
    static boolean isRight;

    private final Builder b;
    private final FloatMenuView.OnMenuClickListener listener;
    private DotImageView logoView;
    private FloatMenuView menuView;

    private FloatMenu(Builder b, FloatMenuView.OnMenuClickListener listener) {
        this.b = b;
        this.listener = listener;
    }

    public static int dpToPx(int dp, Context context) {
        // Rounds to the nearest pixel: 87 dp at density 1.5 is 130.5 + 0.5 = 131 px, and 275 dp at
        // 2.75 is 756.25 + 0.5, cut to 756 px.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    private FrameLayout content() {
        return b.activity.findViewById(android.R.id.content);
    }

    public boolean isShowing() {
        // Tracks attachment, not visibility: true while the logo has any parent.
        return logoView != null && logoView.getParent() != null;
    }

    public void show() {
        if (logoView == null) {
            logoView = new DotImageView(b.activity, b.logo);
            logoView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openMenu();
                }
            });
        }
        // Call only while isShowing() is false, because adding a view that already has a parent
        // throws IllegalStateException.
        content().addView(logoView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.LEFT | Gravity.CENTER_VERTICAL));
    }

    private void openMenu() {
        // Removes any strip still open, so repeated taps replace the menu rather than stack
        // copies.
        onScreenTouch();
        FrameLayout content = content();
        // The strip opens towards the wider side: position 3 right of the ball, 4 left of it.
        boolean right = logoView.getLeft() + logoView.getWidth() / 2 > content.getWidth() / 2;
        menuView = new FloatMenuView.FloatMenuBuilder(b.activity).setPosition(right ? 4 : 3).setItems(b.items)
                .setBackgroundColor(b.backgroundColor).setCircleBg(b.circleBg).setShowShadow(b.showShadow).build();
        menuView.setBackground(right ? b.altMenuBackground : b.menuBackground);
        menuView.setOnMenuClickListener(listener);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // On the right, the strip's left edge sits 275 dp before the logo's right edge: right 1000
        // at density 2 gives 1000 - 550 = 450. On the left, it starts at the logo's own left.
        lp.leftMargin = right ? logoView.getRight() - dpToPx(275, b.activity) : logoView.getLeft();
        // Centres an 87 dp band on the logo's vertical centre: top 400, bottom 600 and density 2
        // give (1000 - 174) / 2 = 413.
        lp.topMargin = (logoView.getTop() + logoView.getBottom() - dpToPx(87, b.activity)) / 2;
        content.addView(menuView, lp);
        // The strip overlaps the logo, so the logo is raised above it to stay visible and
        // tappable.
        logoView.bringToFront();
    }

    public void onScreenTouch() {
        if (menuView != null && menuView.getParent() != null) {
            ((ViewGroup) menuView.getParent()).removeView(menuView);
        }
    }

    public void destroy() {
        onScreenTouch();
        // The logo view object is kept, so a later show() re-adds the same view.
        if (isShowing()) {
            ((ViewGroup) logoView.getParent()).removeView(logoView);
        }
    }

    /**
     * Setters return this for chaining. Unset booleans and the colour stay false and 0, and
     * drawables and items stay null.
     */
    public static class Builder {
        private Activity activity;
        private Bitmap logo;
        private boolean showShadow, circleBg;
        private Drawable menuBackground, altMenuBackground;
        private ArrayList<FloatItem> items;
        private int backgroundColor;

        public Builder setActivity(Activity activity) {
            this.activity = activity;
            return this;
        }

        public Builder setLogo(Bitmap logo) {
            this.logo = logo;
            return this;
        }

        public Builder setShowShadow(boolean showShadow) {
            this.showShadow = showShadow;
            return this;
        }

        public Builder setMenuBackground(Drawable menuBackground) {
            this.menuBackground = menuBackground;
            return this;
        }

        public Builder setAltMenuBackground(Drawable altMenuBackground) {
            this.altMenuBackground = altMenuBackground;
            return this;
        }

        public Builder setItems(ArrayList<FloatItem> items) {
            this.items = items;
            return this;
        }

        public Builder setBackgroundColor(int backgroundColor) {
            this.backgroundColor = backgroundColor;
            return this;
        }

        public Builder setCircleBg(boolean circleBg) {
            this.circleBg = circleBg;
            return this;
        }

        /**
         * Nothing is validated here; a missing activity fails only when show or openMenu runs.
         */
        public FloatMenu build(FloatMenuView.OnMenuClickListener listener) {
            return new FloatMenu(this, listener);
        }
    }
}
