package com.evdanix.clockin.widget

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import com.evdanix.clockin.R
import com.haibin.calendarview.WeekBar

/**
 * Week header that inflates its own layout. Whenever the week start day changes, it relabels the
 * TextViews in its first child group from a string array, rotating the labels to the chosen start
 * day.
 */
class ClockWeekBarView(context: Context): WeekBar(context) {

    /**
     * 如果需要点击Week发生效果,可以重写此方法
     *
     * @param weekStart 一周第一天是周几
     */
    override fun onWeekStartChange(weekStart: Int) {
        // Requires the inflated layout's first child to be a ViewGroup whose children are all
        // TextViews, one per weekday.
        val childCount = (getChildAt(0) as ViewGroup).childCount

        for (i in 0 until childCount){
            val viewGroup = getChildAt(0) as ViewGroup
            val textView = viewGroup.getChildAt(i) as TextView
            textView.text = getWeekString(i,weekStart)
        }
    }

    private fun getWeekString(pointPos:Int,weekStart: Int): String {

        var str: String

        val stringArray = context.resources.getStringArray(R.array.clock_chinese_week_string_array)

        //按一周起始日对星期文案做偏移
        when (weekStart) {
            1 -> str = stringArray[pointPos]
            2 -> str = if (pointPos == 6) stringArray[0] else stringArray[pointPos+1]
            else -> str = if (pointPos == 0) stringArray[6] else stringArray[pointPos-1]
        }
          return str
    }


    init {
        LayoutInflater.from(context).inflate(R.layout.clock_calendar_week_view,this,true)
    }
}
