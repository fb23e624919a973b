/*
 * Stand-in for com.haibin.calendarview.MultiMonthView of the CalendarView library (not served): a
 * month grid (from the calendar's week start) whose subclass draws each day's text and the
 * multi-selected days.
 */
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Canvas;
import android.view.View;

public abstract class MultiMonthView extends View implements View.OnClickListener {
    protected int mItemWidth;
    protected int mItemHeight;
    protected float mTextBaseLine;
    CalendarView mParent;

    public MultiMonthView(Context context) {
        super(context);
        setOnClickListener(this);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int h = mParent == null ? 0 : mParent.getCalendarItemHeight() * 6;
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), h);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mParent == null) return;
        mItemWidth = getWidth() / 7;
        mItemHeight = mParent.getCalendarItemHeight();
        mTextBaseLine = mItemHeight / 2f;
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.clear();
        c.set(mParent.getCurYear(), mParent.getCurMonth() - 1, 1);
        int offset = (c.get(java.util.Calendar.DAY_OF_WEEK) - mParent.weekStart + 7) % 7;
        int days = c.getActualMaximum(java.util.Calendar.DAY_OF_MONTH);
        for (int d = 1; d <= days; d++) {
            Calendar day = day(d);
            int cell = offset + d - 1;
            int x = (cell % 7) * mItemWidth;
            int y = (cell / 7) * mItemHeight;
            boolean selected = mParent.isMultiSelected(day);
            if (selected) {
                boolean left = d > 1 && mParent.isMultiSelected(day(d - 1));
                boolean right = d < days && mParent.isMultiSelected(day(d + 1));
                // Every selected day here gets hasScheme false and has onDrawScheme called
                // whenever onDrawSelected returns true, whereas the library passes hasScheme true
                // only for days that carry a scheme and draws schemes only for those days.
                if (onDrawSelected(canvas, day, x, y, false, left, right)) {
                    onDrawScheme(canvas, day, x, y, false);
                }
            }
            onDrawText(canvas, day, x, y, false, selected);
        }
    }

    private Calendar day(int d) {
        Calendar day = new Calendar();
        day.setYear(mParent.getCurYear());
        day.setMonth(mParent.getCurMonth());
        day.setDay(d);
        return day;
    }

    protected abstract boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, int y,
            boolean hasScheme, boolean isSelectedPre, boolean isSelectedNext);

    protected abstract void onDrawScheme(Canvas canvas, Calendar calendar, int x, int y, boolean isSelected);

    protected abstract void onDrawText(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme,
            boolean isSelected);
}
