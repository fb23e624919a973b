/*
 * Stand-in for com.haibin.calendarview.CalendarView of the CalendarView library (not served): a
 * vertical layout of the week bar and the month view named by the app:week_bar_view and
 * app:month_view attributes, showing one month within a range, with multi-selected days; the week
 * starts on the day app:week_start_with names (1 Sunday, the default, 2 Monday, 7 Saturday).
 */
package com.haibin.calendarview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import java.util.HashSet;
import java.util.Set;

/**
 * A LinearLayout showing one month at a time; the library's CalendarView is a FrameLayout that
 * pages through months and also has a year view.
 */
public class CalendarView extends LinearLayout {
    private static final String APP_NS = "http://schemas.android.com/apk/res-auto";

    public interface OnMonthChangeListener {
        void onMonthChange(int year, int month);
    }

    private final Set<Calendar> multiSelect = new HashSet<>();
    private OnMonthChangeListener monthChangeListener;
    private MultiMonthView monthView;
    private int calendarItemHeight = 100;
    private int curYear;
    private int curMonth;
    private int minYearMonth = Integer.MIN_VALUE;
    private int maxYearMonth = Integer.MAX_VALUE;
    final int weekStart;

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        java.util.Calendar now = java.util.Calendar.getInstance();
        curYear = now.get(java.util.Calendar.YEAR);
        curMonth = now.get(java.util.Calendar.MONTH) + 1;
        String weekBar = attrs == null ? null : attrs.getAttributeValue(APP_NS, "week_bar_view");
        String month = attrs == null ? null : attrs.getAttributeValue(APP_NS, "month_view");
        weekStart = attrs == null ? 1 : attrs.getAttributeIntValue(APP_NS, "week_start_with", 1);
        try {
            if (weekBar != null) {
                WeekBar bar = (WeekBar) Class.forName(weekBar).getConstructor(Context.class).newInstance(context);
                addView(bar);
                bar.onWeekStartChange(weekStart);
            }
            if (month != null) {
                monthView = (MultiMonthView) Class.forName(month).getConstructor(Context.class).newInstance(context);
                monthView.mParent = this;
                addView(monthView);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public int getCalendarItemHeight() { return calendarItemHeight; }

    public void setCalendarItemHeight(int height) {
        calendarItemHeight = height;
        requestLayout();
    }

    public int getCurYear() { return curYear; }

    public int getCurMonth() { return curMonth; }

    public void setOnMonthChangeListener(OnMonthChangeListener listener) {
        monthChangeListener = listener;
    }

    /**
     * Only the year and month of each bound are kept and the day arguments are ignored, unlike the
     * library, which limits the range to the day.
     */
    public void setRange(int minYear, int minYearMonth, int minYearDay, int maxYear, int maxYearMonth, int maxYearDay) {
        this.minYearMonth = minYear * 12 + minYearMonth;
        this.maxYearMonth = maxYear * 12 + maxYearMonth;
    }

    /**
     * smoothScroll is ignored and the month switches at once, where the library scrolls its month
     * pager.
     */
    public void scrollToCalendar(int year, int month, int day, boolean smoothScroll) {
        int target = year * 12 + month;
        if (target < minYearMonth || target > maxYearMonth) return;
        boolean changed = year != curYear || month != curMonth;
        curYear = year;
        curMonth = month;
        invalidateMonth();
        if (changed && monthChangeListener != null) monthChangeListener.onMonthChange(year, month);
    }

    public void scrollToCurrent(boolean smoothScroll) {
        java.util.Calendar now = java.util.Calendar.getInstance();
        scrollToCalendar(now.get(java.util.Calendar.YEAR), now.get(java.util.Calendar.MONTH) + 1,
                now.get(java.util.Calendar.DAY_OF_MONTH), smoothScroll);
    }

    public void putMultiSelect(Calendar... calendars) {
        for (Calendar c : calendars) multiSelect.add(c);
        invalidateMonth();
    }

    /** With no argument all selected days are cleared. */
    public void removeMultiSelect(Calendar... calendars) {
        if (calendars.length == 0) multiSelect.clear();
        for (Calendar c : calendars) multiSelect.remove(c);
        invalidateMonth();
    }

    public boolean isMultiSelected(Calendar calendar) {
        return multiSelect.contains(calendar);
    }

    private void invalidateMonth() {
        if (monthView != null) monthView.invalidate();
    }
}
