/*
 * The screen shows a sign-in calendar, consecutive and total day counters, a reminder switch and a
 * target award list. It passes user actions to ClockInPresenter, which fills these widgets back
 * through the view methods this class overrides. initView binds every view, sets both counters to
 * an animated 0 and only then calls mPresenter.start(). Swiping to another month updates the month
 * label and asks the presenter for that month's log. One award-complete dialog instance is reused,
 * and the isShow flag keeps it from being shown twice.
 */
package com.evdanix.clockin.view

import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.AbsoluteSizeSpan
import android.text.style.StyleSpan
import android.text.style.SuperscriptSpan
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.FrameLayout
import android.widget.Switch
import android.widget.TextView
import android.widget.Toast
import androidx.core.app.NotificationManagerCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.evdanix.clockin.R
import com.evdanix.clockin.adapter.ClockInTargetAwardAdapter
import com.evdanix.clockin.dialog.ClockAwardCompleteDialog
import com.evdanix.clockin.dialog.ClockDesDialog
import com.evdanix.clockin.dialog.ClockDialogSignRemindSetting
import com.evdanix.clockin.entity.BaseAward
import com.evdanix.clockin.entity.TargetAward
import com.evdanix.clockin.presenter.ClockInPresenter
import com.evdanix.clockin.utils.ClockSignNoticeHelper
import com.evdanix.clockin.widget.AlertPopDialog
import com.evdanix.clockin.widget.ClockAnimTextView
import com.evdanix.clockin.widget.ClockCalendarView
import com.haibin.calendarview.Calendar

class ClockInActivity : ClockBaseActivity(), CompoundButton.OnCheckedChangeListener, AwardDialogAnimTargetProvider, ClockCalendarView2 {

    private lateinit var mClockDesIv: View
    private lateinit var mCalendarV: ClockCalendarView
    private lateinit var mContentVg: ViewGroup
    private lateinit var mContinuouslyNumTv: ClockAnimTextView
    private lateinit var mTotalNumTv: ClockAnimTextView
    private lateinit var mSignRemindSwitch: Switch
    private lateinit var mMonthTv: TextView
    private lateinit var mTargetAwardRv: RecyclerView
    private lateinit var mAwardRecordFl: FrameLayout
    private lateinit var mSignNoticeFl: FrameLayout

    /**
     * A value of -1 means the count has not been set yet, and goTodaySign returns early while
     * either field holds it; initView replaces both with 0 through setContinuouslyDayNum and
     * setTotalDayNum.
     */
    private var mContinuouslyNum = -1
    private var mTotalNum = -1

    /**
     * Becomes true the first time the award dialog is shown; nothing in this class sets it back to
     * false, so later calls only update the award inside the dialog.
     */
    private var isShow = false

    /**
     * The presenter is built with this activity while the object is constructed, before onCreate
     * binds any views; start() is called only after initView has bound them.
     */
    private val mPresenter = ClockInPresenter(this)
    private val mTargetAwardAdapter: ClockInTargetAwardAdapter = ClockInTargetAwardAdapter(this)
    /**
     * A single dialog instance lives as long as the activity, so each showAwardCompleteDialog call
     * reuses it.
     */
    private val mAwardCompleteDialog = ClockAwardCompleteDialog.create()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.clock_activity_clock_in)

        initView()

    }

    override fun onResume() {
        super.onResume()
        // Turns back on the click handling that initView switches off for the first entry.
        mClockDesIv.isClickable = true
    }


    private fun initView() {
        mCalendarV = findViewById(R.id.clock_calendar_v)
        mContentVg = findViewById(R.id.clock_in_content_vg)
        mContinuouslyNumTv = findViewById(R.id.clock_continuously_day_num_tv)
        mTotalNumTv = findViewById(R.id.clock_total_day_num_tv)
        mSignRemindSwitch = findViewById(R.id.clock_sign_remind_switch)
        mTargetAwardRv = findViewById(R.id.clock_target_award_rv)
        mAwardRecordFl = findViewById(R.id.clock_in_award_record_fl)
        mSignNoticeFl = findViewById(R.id.clock_sign_notice_fl)
        mClockDesIv = findViewById(R.id.clock_in_help_iv)
        mMonthTv = findViewById(R.id.clock_in_month_tv)

        //初始化设置
        mSignRemindSwitch.isChecked = ClockSignNoticeHelper.isSignNoticeEnabled() && areNotificationEnable()
        mSignRemindSwitch.setOnCheckedChangeListener(this)
        // Calendar rows are 34dp tall, converted to pixels for the current screen density.
        mCalendarV.calendarItemHeight = com.blankj.utilcode.util.ConvertUtils.dp2px(34f)
        mTargetAwardRv.layoutManager = LinearLayoutManager(this)
        mTargetAwardRv.adapter = mTargetAwardAdapter
        mAwardRecordFl.setOnClickListener{
            toAwardRecord()
        }


        //初次进入时不可点击，onResume 中恢复可点击
        mClockDesIv.isClickable = false

        setContinuouslyDayNum(0, true)
        setTotalDayNum(0, true)

        // Runs after all views, the adapter and the default counters are in place.
        mPresenter.start()

        // Each month change updates the header text and loads the sign-in log for that year and
        // month.
        mCalendarV.setOnMonthChangeListener { year, month ->
            setMonthTv(year, month)
            //切换月份的时候加载数据
            mPresenter.loadLogAndAdvanceLoadForMonth(year, month)

        }
    }

    private fun toAwardRecord() {
        val intent = Intent(this, AcquiredAwardLIstActivity::class.java)
        startActivity(intent)
    }

    override fun setMonthTv(year: Int, month: Int) {
        // The format string receives the month first and the year second.
        mMonthTv.text = getString(R.string.clock_month_tv_format, month, year)
    }

    override fun putClockDay(vararg calendars: Calendar) {
        mCalendarV.putMultiSelect(*calendars)
    }

    fun removeClockDay(vararg calendars: Calendar) {
        mCalendarV.removeMultiSelect(*calendars)
    }

    override fun setCalendarRange(minYear: Int, minYearMonth: Int, maxYear: Int, maxYearMonth: Int) {
        // Both ends of the range are pinned to day 1 of their month.
        mCalendarV.setRange(minYear, minYearMonth, 1, maxYear, maxYearMonth, 1)
    }

    override fun scrollToMonth(year: Int, month: Int) {
        // Moves the calendar to day 1 of the given month.
        mCalendarV.scrollToCalendar(year, month, 1, false)
    }

    override fun setCurMonthToCalendar(year: Int, month: Int) {
        mCalendarV.setCurMonth(month)
        mCalendarV.setCurYear(year)
        mCalendarV.removeMultiSelect()
    }

    override fun getAppContext(): Context {
        return applicationContext
    }

    override fun setContinuouslyDayNum(num: Int, anim: Boolean) {
        mContinuouslyNum = num
        // Values up to 999 are shown as plain digits; for example 999 shows "999", while 1000 or
        // more shows the styled "999+" text.
        if (num < 1000) {
            mContinuouslyNumTv.setText(num.toString(), anim)
        } else {
            mContinuouslyNumTv.setText(get999PlusSpan(), anim)
        }
    }

    override fun setTotalDayNum(num: Int, anim: Boolean) {
        mTotalNum = num
        if (num < 1000) {
            mTotalNumTv.setText(num.toString(), anim)
        } else {
            mTotalNumTv.setText(get999PlusSpan(), anim)
        }
    }

    /**
     * The three spans run from index 3 to the end of "999+", so only the "+" is raised, sized to
     * 17dp (the true flag means dip units) and made bold.
     */
    private fun get999PlusSpan(): SpannableString {
        val plus = "999+"
        val spannableStringBuilder = SpannableString(plus)
        val superscriptSpan = SuperscriptSpan()
        val absoluteSizeSpan = AbsoluteSizeSpan(17, true)
        val styleSpan = StyleSpan(Typeface.BOLD)
        spannableStringBuilder.setSpan(superscriptSpan, 3, spannableStringBuilder.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        spannableStringBuilder.setSpan(absoluteSizeSpan, 3, spannableStringBuilder.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        spannableStringBuilder.setSpan(styleSpan, 3, spannableStringBuilder.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        return spannableStringBuilder
    }

    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        // Turning reminders on while system notifications are disabled opens the settings dialog
        // instead. Resetting the switch to false calls this method again with false, so the off
        // state is what gets stored.
        if (isChecked && !areNotificationEnable()) {
            val dialogFragment = ClockDialogSignRemindSetting()
            dialogFragment.show(supportFragmentManager, "")

            mSignRemindSwitch.isChecked = false
            return
        }
        // Stores the reminder choice only when the switch state is allowed to stand.
        ClockSignNoticeHelper.setSignNoticeEnabled(isChecked)
    }

    /**
     * APP 通知总开关
     *
     * @return 用户打开的通知开关，true 打开；false 取消通知权限
     */
    private fun areNotificationEnable(): Boolean {
        val manager = NotificationManagerCompat.from(this)
        return manager.areNotificationsEnabled()
    }

    override fun setTargetAwardData(data: List<TargetAward>, userDayNum: Int) {
        // toMutableList hands the adapter a new list rather than the caller's, together with the
        // user's day count.
        mTargetAwardAdapter.setNewData(data.toMutableList(), userDayNum)
    }

    override fun setTargetAwardData(data: List<TargetAward>) {
        mTargetAwardAdapter.setNewData(data.toMutableList())
    }

    override fun showClockDesDialog(desContent: String) {
        val dialog = ClockDesDialog()
        val bundle = Bundle()
        // The dialog receives its text under the DES_CONTENT argument key.
        bundle.putString("DES_CONTENT", desContent)
        dialog.arguments = bundle
        dialog.show(supportFragmentManager, "")
    }

    fun finish(view: View) {
        finish()
    }

    fun goTodaySign(view: View) {
        // The share screen opens only after both counters have been set.
        if (mContinuouslyNum == -1 || mTotalNum == -1) {
            return
        }
        ClockShareActivity.launch(this, mContinuouslyNum, mTotalNum)
    }

    fun showSignDesDialogClick(view: View) {
        mPresenter.showDescriptionDialog()
    }

    override fun showAwardCompleteDialog(award: BaseAward) {
        // The award is updated on every call, even if the dialog is already open, so it shows the
        // latest award.
        mAwardCompleteDialog.updateAward(award)
        if (!isShow) {
            isShow = true
            mAwardCompleteDialog.show(supportFragmentManager, mAwardCompleteDialog.javaClass.simpleName)
        }
    }

    /**
     * findViewById returns null when the layout has no view with this id.
     */
    override fun getAwardDialogDismissAnimTargetView(): View? {
        return findViewById(R.id.clock_in_award_record_icon_iv)
    }


    /**
     * The notice area and the target award list are hidden and shown together.
     */
    override fun hideClockSignNoticeView() {
        mSignNoticeFl.visibility = View.GONE
        mTargetAwardRv.visibility = View.GONE

    }

    override fun showClockSignNoticeView() {
        mSignNoticeFl.visibility = View.VISIBLE
        mTargetAwardRv.visibility = View.VISIBLE
    }


    override fun hideClockDes() {
        mClockDesIv.visibility = View.GONE
    }

    override fun showClockDes() {
        mClockDesIv.visibility = View.VISIBLE
    }

    override fun showClockSuccessToast() {
        // The custom toast layout is inflated without a parent and becomes the toast's whole view,
        // centred on screen.
        val toast1 = LayoutInflater.from(this).inflate(R.layout.clock_toast_clock_success, null)
        val toast = Toast(this)
        toast.setGravity(Gravity.CENTER, 0, 0)
        toast.duration = Toast.LENGTH_LONG
        toast.view = toast1
        toast.show()
    }

    override fun showClockFailureDialog(failureCause: String?) {
        val alertPopDialog = AlertPopDialog(this,
                if (TextUtils.isEmpty(failureCause)) getString(R.string.clock_clock_failure) else failureCause,
                getString(R.string.clock_clock_failure_retry), getString(R.string.clock_clock_failure_ok),
                object : AlertPopDialog.AlertPopClickListener {
                    override fun alertPopConcelClick() {
                    }

                    // Confirming retries the sign-in through the presenter; cancelling only closes
                    // the dialog.
                    override fun alertPopComfirmClick() {
                        mPresenter.clockSign()
                    }
                })
        alertPopDialog.show()
    }
}
