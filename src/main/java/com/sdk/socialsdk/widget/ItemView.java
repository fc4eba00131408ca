/*
 * One row view made of an icon, a name, an info text, a selectable mark, a more-flag view and a
 * divider, all inflated from resources looked up by name. The constructor inflates the layout into
 * this frame, finds each child by its id name and sets defaults. The setters then switch the
 * visibility or content of those children, so they rely on the constructor having found every
 * view.
 */
package com.sdk.socialsdk.widget;

import app.res.ResourceUtils;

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
    private TextView nameView;
    private TextView infoView;
    private ImageView markView;
    private View moreFlagView;
    private View dividerView;

    public ItemView(Context context) {
        this(context, null);
    }

    public ItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        int layoutId = ResourceUtils.getLayoutId(context, "xmsdk_item_view");
        // Inflated with attachToRoot true, so the layout becomes a child of this FrameLayout and
        // the findViewById calls below can reach its views.
        LayoutInflater.from(context).inflate(layoutId, this, true);

        itemIconView = findViewById(ResourceUtils.getViewId(context, "ivItemIcon"));
        nameView = findViewById(ResourceUtils.getViewId(context, "tvItemName"));
        infoView = findViewById(ResourceUtils.getViewId(context, "tvItemInfo"));
        markView = findViewById(ResourceUtils.getViewId(context, "ivItemMark"));
        moreFlagView = findViewById(ResourceUtils.getViewId(context, "ivItemMoreFlag"));
        dividerView = findViewById(ResourceUtils.getViewId(context, "vItemDivider"));

        // The name starts empty until setItemName is called.
        nameView.setText("");
        Drawable selector = ResourceUtils.getDrawable(context, "xmsdk_radio_selector");
        // When the selector resource exists, it becomes the mark image so
        // setItemMarkSelectedStatus can switch it. Without it, the mark is hidden.
        if(selector != null){
            markView.setImageDrawable(selector);
        }else {
            markView.setVisibility(GONE);
        }

        // The divider stays hidden until setDividerVisible(true). Its colour comes from a colour
        // resource found by name.
        dividerView.setVisibility(GONE);
        int lineId = ResourceUtils.getColorId(context, "xmsdk_base_dividing_line");
        dividerView.setBackgroundColor(context.getResources().getColor(lineId));

    }

    public ImageView getItemIconView() {
        return itemIconView;
    }

    public ImageView getMarkView() {
        return markView;
    }

    public void setDividerVisible(boolean visible) {
        if (visible) {
            dividerView.setVisibility(VISIBLE);
        } else {
            dividerView.setVisibility(GONE);
        }
    }
    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // Only the name text follows the enabled state; the other children are left unchanged.
        nameView.setEnabled(enabled);
    }

    public void setItemIcon(Drawable drawable) {
        if (drawable == null) {
            itemIconView.setVisibility(GONE);
        } else {
            itemIconView.setVisibility(VISIBLE);
            itemIconView.setImageDrawable(drawable);
        }
    }
    public void setItemIconByResource(int res) {
        // Zero or a negative id is treated as no icon and hides the icon view instead of loading
        // anything.
        if (res <= 0) {
            itemIconView.setVisibility(GONE);
            return;
        }
        itemIconView.setVisibility(VISIBLE);
        itemIconView.setImageResource(res);
    }
    public void setItemInfo(CharSequence info) {
        infoView.setText(info);
    }
    public void setItemInfoByResource(int res) {
        infoView.setText(res);
    }
    public void setItemMark(boolean mark) {
        if (mark) {
            // Sets a fixed checked or unchecked drawable, which replaces the selector installed by
            // the constructor.
            markView.setImageResource(ResourceUtils.getDrawableId(getContext(), "xmsdk_radio_checked"));
        } else {
            markView.setImageResource(ResourceUtils.getDrawableId(getContext(), "xmsdk_radio_unchecked"));
        }
    }
    public void setItemMarkByResource(int res) {
        markView.setImageResource(res);
    }
    public void setItemMarkSelectedStatus(boolean selected) {
        // Changes only the selected state. The image changes only while a state-list drawable,
        // such as the constructor's selector, is set.
        markView.setSelected(selected);
    }
    public void setItemName(CharSequence name) {
        nameView.setText(name);
    }
    public void setItemShowMark(boolean mark) {
        markView.setVisibility(mark ? VISIBLE : GONE);
    }
    public void setItemShowMoreFlag(boolean moreFlag) {
        moreFlagView.setVisibility(moreFlag ? VISIBLE : GONE);
    }

}
