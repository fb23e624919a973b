/*
 * Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout, not served; the served 2.x has
 * another package). The classic header and footer: one line of text that tells the state.
 */
package com.scwang.smartrefresh.layout.internal;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;

@SuppressWarnings("unchecked")
public abstract class InternalClassics<T extends InternalClassics> extends TextView {

    protected float drawableSize;

    public InternalClassics(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        setPadding(0, padding, 0, padding);
    }

    public View getView() {
        return this;
    }

    /** The text for a state; null hides the view. */
    protected abstract CharSequence textFor(RefreshState state);

    public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {
        CharSequence text = textFor(newState);
        setVisibility(text == null ? GONE : VISIBLE);
        if (text != null) {
            setText(text);
        }
    }

    /** Title text size in dp. */
    public T setTextSizeTitle(float size) {
        setTextSize(TypedValue.COMPLEX_UNIT_DIP, size);
        return (T) this;
    }

    /** Arrow / progress size in dp (this stand-in shows text only and keeps the value). */
    public T setDrawableSize(float size) {
        drawableSize = size;
        return (T) this;
    }

    public T setAccentColor(int accentColor) {
        setTextColor(accentColor);
        return (T) this;
    }
}
