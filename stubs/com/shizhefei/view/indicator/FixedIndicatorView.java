/*
 * Lays the adapter's tabs out at equal width, marks the current one selected and draws the scroll
 * bar as a rectangle centred under it. Unlike the library, the bar jumps from tab to tab rather
 * than sliding with the page offset, and the transition listener only ever gets 0 or 1, never a
 * fraction in between.
 */
package com.shizhefei.view.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.shizhefei.view.indicator.slidebar.ScrollBar;

/*
 * Stand-in for com.shizhefei:ViewPagerIndicator (not served): tabs of equal width; the selected
 * one gets the transition colours and the scroll bar drawn under it.
 */
public class FixedIndicatorView extends LinearLayout implements Indicator {
    private IndicatorAdapter adapter;
    private OnItemSelectedListener listener;
    private OnTransitionListener transitionListener;
    private ScrollBar scrollBar;
    private boolean itemClickable = true;
    private int current;
    private final Paint paint = new Paint();

    public FixedIndicatorView(Context context) {
        this(context, null);
    }

    public FixedIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setWillNotDraw(false);
    }

    @Override
    public void setAdapter(IndicatorAdapter adapter) {
        this.adapter = adapter;
        removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            final int position = i;
            View tab = adapter.getView(i, null, this);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!itemClickable) return;
                    int pre = current;
                    setCurrentItem(position);
                    if (listener != null) listener.onItemSelected(v, position, pre);
                }
            });
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        setCurrentItem(Math.min(current, Math.max(0, adapter.getCount() - 1)));
    }

    @Override
    public void setCurrentItem(int item) {
        current = item;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(i == item);
            if (transitionListener != null) transitionListener.onTransition(getChildAt(i), i, i == item ? 1 : 0);
        }
        invalidate();
    }

    @Override
    public View getItemView(int item) {
        return getChildAt(item);
    }

    @Override
    public void onPageScrolled(int position, float positionOffsetPercent, int positionOffsetPixels) {
        if (scrollBar != null) scrollBar.onPageScrolled(position, positionOffsetPercent, positionOffsetPixels);
    }

    public int getCurrentItem() {
        return current;
    }

    @Override
    public void setOnItemSelectListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    public void setOnTransitionListener(OnTransitionListener listener) {
        this.transitionListener = listener;
        setCurrentItem(current);
    }

    public void setScrollBar(ScrollBar scrollBar) {
        this.scrollBar = scrollBar;
        invalidate();
    }

    public void setItemClickable(boolean clickable) {
        this.itemClickable = clickable;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        View tab = getChildAt(current);
        if (scrollBar == null || tab == null) return;
        int width = scrollBar.getWidth(tab.getWidth());
        int left = tab.getLeft() + (tab.getWidth() - width) / 2;
        paint.setColor(scrollBar.getColor());
        canvas.drawRect(left, getHeight() - scrollBar.getHeight(getHeight()), left + width, getHeight(), paint);
    }
}
