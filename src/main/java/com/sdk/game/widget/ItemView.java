/*
 * A reusable list row inflated from a layout, with an icon, a name, info text, a selection mark, a
 * more-flag and a divider. The constructor looks up each child by resource name and sets defaults.
 * Each setter then changes the visibility or content of one child, and the others keep their
 * previous state.
 */
package com.sdk.game.widget;

import app.sdk.util.ResourceUtils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

public class ItemView extends FrameLayout {

    private ImageView itemIconView;
    private ImageView markView;
    private TextView itemNameView;
    private TextView itemInfoView;
    private View moreFlagView;
    private View dividerView;

    public ItemView(Context context) {
        this(context, null);
    }

    public ItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The layout and child ids are resolved by name at runtime. The inflated layout must
        // contain every id looked up below, or the calls on these fields throw a
        // NullPointerException.
        int layout = ResourceUtils.getLayoutId(context, "xmsdk_item_view");

        LayoutInflater.from(context).inflate(layout, this, true);

        this.itemIconView = findViewById(ResourceUtils.getViewId(context, "ivItemIcon"));
        this.itemNameView = findViewById(ResourceUtils.getViewId(context, "tvItemName"));
        this.itemInfoView = findViewById(ResourceUtils.getViewId(context, "tvItemInfo"));
        this.markView = findViewById(ResourceUtils.getViewId(context, "ivItemMark"));
        this.moreFlagView = findViewById(ResourceUtils.getViewId(context, "ivItemMoreFlag"));
        this.dividerView = findViewById(ResourceUtils.getViewId(context, "vItemDivider"));

        this.itemNameView.setText("");
        // The mark starts with the radio selector drawable when that resource exists; without it,
        // the mark stays hidden until setItemShowMark turns it on.
        Drawable radioSelector = ResourceUtils.getDrawable(context, "xmsdk_radio_selector");
        if (null != radioSelector) {
            this.markView.setImageDrawable(radioSelector);
        } else {
            this.markView.setVisibility(GONE);
        }
        // The divider starts hidden and is shown only through setDividerVisible.
        this.dividerView.setVisibility(GONE);

        this.dividerView.setBackgroundColor(context.getResources().getColor(ResourceUtils.getColorId(context, "xmsdk_base_dividing_line")));
    }

    public ImageView getItemIconView() {
        return itemIconView;
    }

    public ImageView getMarkView() {
        return markView;
    }

    public void setDividerVisible(boolean visible) {
        this.dividerView.setVisibility(visible ? VISIBLE : GONE);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        this.itemNameView.setEnabled(enabled);
    }

    public void setItemIcon(Drawable drawable) {
        // A null drawable hides the icon rather than leaving an empty slot; any non-null drawable
        // shows it again.
        if (drawable == null) {
            this.itemIconView.setVisibility(GONE);
        } else {
            this.itemIconView.setVisibility(VISIBLE);
            this.itemIconView.setImageDrawable(drawable);
        }
    }

    public void setItemIconByResource(int resId) {
        // A resource id of zero or below counts as no icon and hides it.
        if (resId <= 0) {
            this.itemIconView.setVisibility(GONE);
        } else {
            this.itemIconView.setVisibility(VISIBLE);
            this.itemIconView.setImageResource(resId);
        }
    }

    public void setItemInfo(CharSequence text) {
        this.itemInfoView.setText(text);
    }

    public void setItemInfoByResource(int resId) {
        this.itemInfoView.setText(resId);
    }

    /**
     * Replaces the mark image with an explicit checked or unchecked drawable, which overrides the
     * selector set in the constructor. setItemMarkSelectedStatus, by contrast, only flips the
     * selected state that a selector reacts to.
     */
    public void setItemMark(boolean selected) {
        if (selected) {
            this.markView.setImageResource(ResourceUtils.getDrawableId(getContext(), "xmsdk_radio_checked"));
        } else {
            this.markView.setImageResource(ResourceUtils.getDrawableId(getContext(), "xmsdk_radio_unchecked"));
        }
    }

    public void setItemMarkByResource(int resId) {
        this.markView.setImageResource(resId);
    }

    public void setItemMarkSelectedStatus(boolean selected) {
        this.markView.setSelected(selected);
    }

    public void setItemName(CharSequence text) {
        this.itemNameView.setText(text);
    }

    public void setItemShowMark(boolean visible) {
        this.markView.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setItemShowMoreFlag(boolean visible) {
        this.moreFlagView.setVisibility(visible ? VISIBLE : GONE);
    }
}
