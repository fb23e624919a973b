/*
 * Stand-in for com.haibin.calendarview.WeekBar of the CalendarView library (not served): the row of
 * weekday labels above the month; a subclass fills its labels in onWeekStartChange.
 */
package com.haibin.calendarview;

import android.content.Context;
import android.widget.LinearLayout;

public class WeekBar extends LinearLayout {
    public WeekBar(Context context) {
        super(context);
    }

    /** weekStart: 1 = Sunday, 2 = Monday, 7 = Saturday. */
    protected void onWeekStartChange(int weekStart) {
    }
}
