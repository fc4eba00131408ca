/*
 * An image button whose background drawable is looked up by resource name through ResourceUtils.
 * setNormalBackgroundDrawable loads and then applies it, while applyBackground alone reapplies
 * whatever drawable was last loaded, which is null before any load.
 */
package com.sdk.game.floater.ctrl;

import app.sdk.util.ResourceUtils;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.appcompat.widget.AppCompatImageButton;

public class AssistorView extends AppCompatImageButton {

	public enum Alignment {
		NONE,
		LEFT,
		RIGHT
	}

	protected AssistorView(Context context) {
        super(context);
        this.context = context;
	}

	private Context context;

    private Drawable backgroundDrawable;

    /**
     * Shared by every instance and set to NONE by the static block below.
     */
    public static Alignment defaultAlignment;

    static {
        defaultAlignment = Alignment.NONE;
    }

	private void loadBackground(String normal, String selected) {
		backgroundDrawable = ResourceUtils.getDrawable(context.getApplicationContext(), normal);
	}

	public void applyBackground() {
		setBackgroundDrawable(backgroundDrawable);
	}


	public void setNormalBackgroundDrawable(String drawableName) {
		loadBackground(drawableName, "");
		applyBackground();
	}
}
