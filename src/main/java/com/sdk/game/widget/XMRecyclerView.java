/*
 * A RecyclerView subclass with no behavior of its own; its three constructors only forward to the
 * matching RecyclerView constructors.
 */
package com.sdk.game.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

public class XMRecyclerView extends RecyclerView {
    public XMRecyclerView(Context context) {
        super(context);
    }

    public XMRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XMRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
