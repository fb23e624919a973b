/*
 * Draws the month grid cells for a calendar with multi-day selection. Each day number is coloured
 * as today, past or future against TimeHelper's current time, and today also gets a filled circle.
 * Selected days get a translucent band built from a path of up to three pieces per cell: a left
 * strip, a right strip and a centre shape that is a circle, half-rounded or square. These pieces
 * let neighbouring selected days join into one pill shape. Connections are cut at the first and
 * last day of a month, and strips are dropped at row starts and ends, so bands do not spill past
 * the grid.
 */
package com.evdanix.clockin.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.util.Log
import android.view.View
import com.blankj.utilcode.util.ConvertUtils
import com.evdanix.clockin.R
import com.evdanix.clockin.utils.TimeHelper
import com.haibin.calendarview.Calendar
import com.haibin.calendarview.MultiMonthView

class ClockMonthView(mContext: Context) : MultiMonthView(mContext) {


    private val TAG = ClockMonthView::class.java.simpleName
    private val mTodayTextPaint: Paint
    private val mPastDayTextPaint: Paint
    private val mFutureDayTextPaint: Paint
    private val mTodayBgPaint: Paint
    private val mSelectedDayBgPaint: Paint
    /**
     * Radius in pixels of today's circle and of the selection band's rounded ends; the band is 2 ×
     * mRadius tall and centred in the cell.
     */
    private var mRadius: Float = ConvertUtils.dp2px(12.0f).toFloat()

    //中间选中背景类型
    private val CENTER_BG_TYPE_LEFT_ROUND = 1
    /**
     * Together with the constant above, these pick the centre shape in onDrawSelected: 1 rounds
     * the left side, 2 is a full circle, 3 rounds the right side, 4 is a plain square.
     */
    private val CENTER_BG_TYPE_ALL_ROUND = 2
    private val CENTER_BG_TYPE_RIGHT_ROUND = 3
    private val CENTER_BG_TYPE_NO_ROUND = 4

    init {
        //今日画笔
        mTodayTextPaint = Paint()
        mTodayTextPaint.textSize = ConvertUtils.sp2px(15f).toFloat()
        mTodayTextPaint.color = mContext.resources.getColor(R.color.clock_color28)
        mTodayTextPaint.isAntiAlias = true
        mTodayTextPaint.textAlign = Paint.Align.CENTER
        //已打卡和没打卡画笔
        mPastDayTextPaint = Paint()
        mPastDayTextPaint.textSize = ConvertUtils.sp2px(15f).toFloat()
        mPastDayTextPaint.color = mContext.resources.getColor(R.color.clock_color2)
        mPastDayTextPaint.isAntiAlias = true
        mPastDayTextPaint.textAlign = Paint.Align.CENTER
        //未来天画笔
        mFutureDayTextPaint = Paint()
        mFutureDayTextPaint.textSize = ConvertUtils.sp2px(15f).toFloat()
        mFutureDayTextPaint.color = mContext.resources.getColor(R.color.clock_color1)
        mFutureDayTextPaint.isAntiAlias = true
        mFutureDayTextPaint.textAlign = Paint.Align.CENTER
        //今日背景圆
        mTodayBgPaint = Paint()
        mTodayBgPaint.setColor(mContext.getResources().getColor(R.color.clock_color37))
        mTodayBgPaint.isAntiAlias = true
        //选中背景
        mSelectedDayBgPaint = Paint()
        mSelectedDayBgPaint.setAntiAlias(true)
        mSelectedDayBgPaint.setColor(mContext.getResources().getColor(R.color.clock_color37))
        // Alpha 51 of 255 makes the selection fill translucent while it shares today's colour.
        mSelectedDayBgPaint.setAlpha(51)

    }


    /**
     * Empty override: clicks on this view do nothing here.
     */
    override fun onClick(v: View?) {
    }

    //绘制文本 x 左边坐标 y 顶部坐标
    override fun onDrawText(
        canvas: Canvas?,
        calendar: Calendar?,
        x: Int,
        y: Int,
        hasScheme: Boolean,
        isSelected: Boolean
    ) {
        // The baseline is raised by ConvertUtils.sp2px(1f) from the cell's text baseline; x and y are the cell's
        // left and top.
        val baseLine = mTextBaseLine + y - ConvertUtils.sp2px(1f).toFloat() //基线往上偏移一个像素
        // Integer centre of the cell, since mItemWidth / 2 uses integer division.
        val centerX = x + mItemWidth / 2
        val centerY = y + mItemHeight / 2

        //字体颜色
        if (calendar!!.isCurrentDay) {
            //今日
            canvas!!.drawCircle(
                centerX.toFloat(),
                centerY.toFloat(),
                mRadius,
                mTodayBgPaint
            )
            canvas.drawText(calendar.day.toString(), centerX.toFloat(), baseLine, mTodayTextPaint)
        } else {
            // A day whose time equals the current time counts as past and uses the past paint.
            if (calendar.timeInMillis <= getNowTime()) {
                canvas!!.drawText(calendar.day.toString(), centerX.toFloat(), baseLine, mPastDayTextPaint)
            } else {
                //未来天
                canvas!!.drawText(calendar.day.toString(), centerX.toFloat(), baseLine, mFutureDayTextPaint)
            }
        }
    }


    /**
     * 绘制选中的日子
     *
     * @param canvas   canvas
     * @param calendar 日历日历calendar
     * @param x        日历Card x起点坐标
     * @param y        日历Card y起点坐标
     * @return true 则绘制onDrawScheme
     */
    override fun onDrawSelected(
        canvas: Canvas?,
        calendar: Calendar?,
        x: Int, y: Int,
        hasScheme: Boolean,
        leftConnected: Boolean,
        rightConnected: Boolean
    ): Boolean {
        // Copied into vars so the month edges can override the library's connection flags.
        var leftConnected = leftConnected
        var rightConnected = rightConnected
        val day = calendar!!.day

        //每月第一天不连接左侧，每月最后一天不连接右侧
        if (calendar.day == 1) {
            leftConnected = false
        }
        // For a selection from 30 April to 2 May, 30 April loses its right strip and 1 May loses
        // its left one, so the band breaks between the two months.
        if (isEndInMonth(calendar)) {
            rightConnected = false
        }

        Log.d(TAG + " onDrawSelected", "y:" + calendar.year + " M:" + calendar.month + " d:" + calendar.day)
        // A lone selected today draws nothing here, because onDrawText's filled circle already
        // marks it.
        if (calendar.isCurrentDay && !leftConnected && !rightConnected) {
            return false
        }
        val centerX = x + mItemWidth / 2
        val centerY = y + mItemHeight / 2

        //圆形已完成区域矩形
        val top = centerY - mRadius
        val bottom = centerY + mRadius

        // The left strip runs from the cell's left edge to where the centre shape begins, and the
        // right strip from where it ends to the cell's right edge. The centre box is a 2 × mRadius
        // square.
        val leftRect = RectF(x.toFloat(), top, centerX - mRadius, bottom)
        val centerRect = RectF(centerX - mRadius, top, centerX + mRadius, bottom)
        val rightRect = RectF(centerX + mRadius, top, (x + mItemWidth).toFloat(), bottom)

        var isWeekStart = false
        var isWeekEnd = false

        //月份日历换行，当新的一行是周一时，则去掉多余的左侧绘制
        if (calendar.week == 1) {
            isWeekStart = true
        }

        //月份日历换行，当这一行以周日结束时，则去掉多余的右侧绘制
        if (calendar.week == 0) {
            isWeekEnd = true
        }

        //左右边是否绘制
        var lefFlag: Int
        var rightFlag: Int
        var centerType: Int

        // For three selected days in one row, the first gets a left-rounded centre plus a right
        // strip. The middle gets strips on both sides with a square centre. The last gets a left
        // strip plus a right-rounded centre, so together they form one pill.
        if (leftConnected && rightConnected) {
            //中间全选状态
            lefFlag = View.VISIBLE
            rightFlag = View.VISIBLE
            centerType = CENTER_BG_TYPE_NO_ROUND
        } else if (leftConnected) {
            //中间是向右的半圆
            centerType = CENTER_BG_TYPE_RIGHT_ROUND
            lefFlag = View.VISIBLE
            rightFlag = View.INVISIBLE
        } else if (rightConnected) {
            //中间是向左的半圆
            centerType = CENTER_BG_TYPE_LEFT_ROUND
            lefFlag = View.INVISIBLE
            rightFlag = View.VISIBLE
        } else {
            //中间是圆形
            centerType = CENTER_BG_TYPE_ALL_ROUND
            lefFlag = View.INVISIBLE
            rightFlag = View.INVISIBLE
        }

        // At a row start the left strip is dropped so the band does not reach past the grid. Only
        // today's centre is then re-rounded on the left; other days keep a square left edge.
        if (leftConnected && isWeekStart) {
            //当前导航栏开始位置
            if (calendar.isCurrentDay) {
                if (rightConnected) {
                    centerType = CENTER_BG_TYPE_LEFT_ROUND
                } else {
                    centerType = CENTER_BG_TYPE_ALL_ROUND
                }
            }
            lefFlag = View.INVISIBLE
        }
        // At a row end only the right strip is dropped; the centre shape stays as chosen above.
        if (rightConnected && isWeekEnd) {
            //当前导航栏结束位置
            rightFlag = View.INVISIBLE
        }

        // All pieces share one path and one direction, and they are filled in a single drawPath
        // call.
        val dir = Path.Direction.CCW
        val rectPath = Path()

        if (lefFlag == View.VISIBLE) {
            rectPath.addRect(leftRect, dir)
        }
        if (rightFlag == View.VISIBLE) {
            rectPath.addRect(rightRect, dir)
        }
        if (centerType == CENTER_BG_TYPE_ALL_ROUND) {
            rectPath.addCircle(centerX.toFloat(), centerY.toFloat(), mRadius, dir)
        } else if (centerType == CENTER_BG_TYPE_LEFT_ROUND) {
            // addRoundRect takes radii in x,y pairs for top-left, top-right, bottom-right and
            // bottom-left. Rounding only the left corners by mRadius on a box 2 × mRadius wide
            // turns its left half into a semicircle.
            val radir = FloatArray(8)
            radir[0] = mRadius
            radir[1] = mRadius
            radir[2] = 0f
            radir[3] = 0f
            radir[4] = 0f
            radir[5] = 0f
            radir[6] = mRadius
            radir[7] = mRadius
            rectPath.addRoundRect(centerRect, radir, dir)
        } else if (centerType == CENTER_BG_TYPE_RIGHT_ROUND) {
            // Mirror of the case above: only the top-right and bottom-right corners are rounded.
            val radir = FloatArray(8)
            radir[0] = 0f
            radir[1] = 0f
            radir[2] = mRadius
            radir[3] = mRadius
            radir[4] = mRadius
            radir[5] = mRadius
            radir[6] = 0f
            radir[7] = 0f
            rectPath.addRoundRect(centerRect, radir, dir)
        } else if (centerType == CENTER_BG_TYPE_NO_ROUND) {
            rectPath.addRect(centerRect, dir)
        }

        canvas!!.drawPath(rectPath, mSelectedDayBgPaint)



        // Always false, so per the doc comment above, onDrawScheme is not run after a selection is
        // drawn.
        return false
    }


    //绘制标记日子
    override fun onDrawScheme(canvas: Canvas?, calendar: Calendar?, x: Int, y: Int, hasScheme: Boolean) {

        // Only logs the day; no scheme marking is drawn.
        Log.d(TAG + " onDrawScheme", "y:" + calendar!!.year + " M:" + calendar.month + " d:" + calendar.day)

    }

    /**
     * Reference time for the past and future split in onDrawText.
     */
    fun getNowTime(): Long {
        // 当前时间
        return TimeHelper.getInstance().getCurrentTime()

    }

    /**
     * 判断每月最后一天，月末补充开始完成的右边弧线
     */
    fun isEndInMonth(calendar: Calendar): Boolean {
        var isEndInMonth:Boolean
        // Handles months 1 to 12, and any other month value gives false. For example, February 28
        // is the last day only in a non-leap year; in a leap year it is February 29.
        when (calendar.month) {
            1, 3, 5, 7, 8, 10, 12 -> isEndInMonth = calendar.day == 31
            2 -> isEndInMonth = if (calendar.isLeapYear) {
                calendar.day == 29
            } else calendar.day == 28
            4, 6, 9, 11 -> isEndInMonth = calendar.day == 30
            else -> isEndInMonth = false
        }
        return isEndInMonth
    }


}
