/*
 * Shows a check-in dialog with the user's consecutive and cumulative check-in day counts and a
 * button that checks in once. newInstance stores the counts and a creation time in the arguments.
 * onActivityCreated reads them into fields, renders them and wires the button. The button first
 * asks ClockDialogFragmentPresenter to check in. The presenter answers through the ClockView
 * callbacks: startClock, showClockProgress, then clockSuccess or clockFailure. After a success,
 * the same button opens ClockInActivity instead.
 */
package com.evdanix.clockin.view

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.text.style.StyleSpan
import android.text.style.SuperscriptSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.evdanix.clockin.R
import com.evdanix.clockin.module.ClockDialogLocalModule
import com.evdanix.clockin.presenter.ClockDialogFragmentPresenter
import com.evdanix.clockin.service.ClockModuleServiceImpl
import com.evdanix.clockin.widget.ClockAnimTextView
import com.evdanix.library.duia_utils.NetworkUtils2
import com.evdanix.library.duia_utils.ToastUtils
import com.facebook.drawee.view.SimpleDraweeView
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import java.text.SimpleDateFormat

/**
 * 打卡dialog
 */
internal class ClockDialogFragment : DialogFragment(), ClockView {

    companion object {

        /**
         * Fixed tag string for this dialog. The four keys below name the argument entries that
         * newInstance writes and initData reads back.
         */
        const val FRAGMENT_TAG = "com.evdanix.clockin.view.ClockDialogFragment"
        const val NUM_OF_ALREADY_CONTINUOOUS_CLOCK_DAY = "num_of_already_continuous_clock_day"
        const val NUM_OF_ADD_UP_CLOCK_DAY = "num_of_already_add_up_clock_day"
        const val BE_ABOUT_TO_GET_REWARD_NEED_DAY_NUM = "be_about_to_add_get_reward_need_day_num"
        const val CLOCK_DIALOG_CREATE_TIME = "clock_dialog_create_time"

        /**
         * Values travel in the arguments Bundle rather than constructor parameters, because the
         * framework recreates fragments through the no-argument constructor.
         */
        fun newInstance(numOfAlreadyContinuousClockDay: Int,
                        numOfAddUpClockDay: Int,
                        beAboutToGetRewardNeedDayNum: Int,
                        clockDialogCreateTime: Long): ClockDialogFragment {
            val clockDialogFragment = ClockDialogFragment()
            val args = Bundle()
            args.putInt(NUM_OF_ALREADY_CONTINUOOUS_CLOCK_DAY, numOfAlreadyContinuousClockDay)
            args.putInt(NUM_OF_ADD_UP_CLOCK_DAY, numOfAddUpClockDay)
            args.putInt(BE_ABOUT_TO_GET_REWARD_NEED_DAY_NUM, beAboutToGetRewardNeedDayNum)
            args.putLong(CLOCK_DIALOG_CREATE_TIME, clockDialogCreateTime)
            clockDialogFragment.arguments = args
            return clockDialogFragment
        }
    }


    /**
     * These are filled in onCreateView and stay null before then, so every use goes through a safe
     * call.
     */
    var already_continuous_clock_num_of_day_tv: ClockAnimTextView? = null
    var already_add_up_clock_num_of_day_tv: ClockAnimTextView? = null
    var continuous_clock_tv: TextView? = null
    var clock_btn_sdv: SimpleDraweeView? = null
    var clock_btn_tv: TextView? = null
    var clock_btn_progress_bar: ProgressBar? = null

    /**
     * Holds each Disposable that the presenter passes to startClock, until onDestroyView clears
     * them.
     */
    val mRetrofitRequestManager: CompositeDisposable = CompositeDisposable()

    /**
     * The presenter receives this fragment as its ClockView and reports request progress and
     * results back through the overrides below.
     */
    val mPresenter: ClockDialogFragmentPresenter = ClockDialogFragmentPresenter(this)


    /**
     * Set only by clockSuccess. It switches the button from starting a check-in to opening the
     * check-in record screen.
     */
    var mAlreadyClock: Boolean = false

    /**
     * These stay -1 until initData copies the arguments, and they keep -1 if the fragment has no
     * arguments.
     */
    var mNumOfAlreadyContinuousClockDay: Int = -1
    var numOfAlreadyAddUpClockDay: Int = -1
    var beAboutToAddGetRewardNeedDayNum: Int = -1
    var mClockDialogCreateTime: Long = -1


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style has to be set before the dialog is built, which is why it happens in onCreate.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.ClockAlertDialogBackground)

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view: View = inflater.inflate(R.layout.clock_dialog, container, false)
        already_continuous_clock_num_of_day_tv = view.findViewById(R.id.already_continuous_clock_num_of_day_tv)
        already_add_up_clock_num_of_day_tv = view.findViewById(R.id.already_add_up_clock_num_of_day_tv)
        continuous_clock_tv = view.findViewById(R.id.continuous_clock_tv)
        clock_btn_sdv = view.findViewById(R.id.clock_btn_sdv)
        clock_btn_tv = view.findViewById(R.id.clock_btn_tv)
        clock_btn_progress_bar = view.findViewById(R.id.clock_btn_progress_bar)
        view.findViewById<View>(R.id.close_btn).setOnClickListener { dismiss() }
        return view
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val dialog: Dialog = dialog!!
        val window: Window = dialog.window!!
        // Makes the dialog window span the full width while its height wraps the content.
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
        // The counts are not kept in saved state, so a restored instance closes instead of showing
        // the -1 defaults.
        if (savedInstanceState != null) {
            dismiss()
        } else {
            // initData must run first because fillViewData reads the fields it sets.
            initData()
            fillViewData()
            initClickListener()
            //记录最后一次弹出打卡dialog的日期
            ClockDialogLocalModule().setLastCreateClockDialogDate(SimpleDateFormat("yyyy-MM-dd").format(mClockDialogCreateTime))
        }
    }

    override fun onDestroyView() {
        // Disposes any check-in request still pending, so its callbacks cannot touch views that
        // are gone.
        mRetrofitRequestManager.clear()
        super.onDestroyView()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Every way of closing the dialog ends here, including the close button, opening the
        // record screen and dismissal on restore.
        ClockModuleServiceImpl.CLOCK_DIALOG_IN_PUW_MANAGER_QUEUE = false
    }

    override fun getAppContext(): Context? {
        return context
    }

    override fun startClock(disposable: Disposable) {
        mRetrofitRequestManager.add(disposable)
    }

    /**
     * Disables the button while a request is in flight, so a second tap cannot start another
     * check-in.
     */
    override fun showClockProgress() {
        clock_btn_progress_bar?.visibility = View.VISIBLE
        clock_btn_tv?.visibility = View.VISIBLE
        clock_btn_sdv?.isClickable = false
        clock_btn_sdv?.isEnabled = false
    }

    override fun clockSuccess() {
        mAlreadyClock = true
        clock_btn_progress_bar?.visibility = View.GONE
        clock_btn_tv?.visibility = View.GONE
        clock_btn_sdv?.setActualImageResource(R.drawable.clock_dialog_see_clock_record_btn)
        clock_btn_sdv?.isClickable = true
        clock_btn_sdv?.isEnabled = true
        // Shows the counts plus one with the true flag. For example, 4 consecutive days is
        // displayed as 5. The fields are incremented at the end so they match what is shown.
        already_continuous_clock_num_of_day_tv?.setText(formatClockDayNum(mNumOfAlreadyContinuousClockDay + 1), true)
        already_add_up_clock_num_of_day_tv?.setText(formatClockDayNum(numOfAlreadyAddUpClockDay + 1), true)
        continuous_clock_tv?.let {
            // With 4 days done and 7 needed for the reward, this builds the label prefix, then
            // "5/7", then the day suffix.
            val stringBuilder = StringBuilder(getText(R.string.clock_continuous_clock))
            stringBuilder.append(mNumOfAlreadyContinuousClockDay + 1)
            stringBuilder.append("/")
            stringBuilder.append(beAboutToAddGetRewardNeedDayNum)
            stringBuilder.append(getText(R.string.clock_day_text))
            it.text = stringBuilder
        }
        mNumOfAlreadyContinuousClockDay++
        numOfAlreadyAddUpClockDay++
    }

    /**
     * Restores the button so the user can retry. A toast appears only when the presenter supplies
     * a message.
     */
    override fun clockFailure(failureInfo: String?) {
        clock_btn_progress_bar?.visibility = View.GONE
        clock_btn_tv?.visibility = View.VISIBLE
        clock_btn_sdv?.isClickable = true
        clock_btn_sdv?.isEnabled = true
        failureInfo?.let {
            ToastUtils.showToast(context, it)
        }
    }

    private fun initData() {
        val args: Bundle = arguments ?: return
        mNumOfAlreadyContinuousClockDay = args.getInt(NUM_OF_ALREADY_CONTINUOOUS_CLOCK_DAY)
        numOfAlreadyAddUpClockDay = args.getInt(NUM_OF_ADD_UP_CLOCK_DAY)
        beAboutToAddGetRewardNeedDayNum = args.getInt(BE_ABOUT_TO_GET_REWARD_NEED_DAY_NUM)
        // Falls back to the current time if no creation time is stored. newInstance always writes
        // one.
        mClockDialogCreateTime = args.getLong(CLOCK_DIALOG_CREATE_TIME, System.currentTimeMillis())
    }

    private fun fillViewData() {
        // Initial display passes false, while clockSuccess passes true for the updated counts.
        already_continuous_clock_num_of_day_tv?.setText(formatClockDayNum(mNumOfAlreadyContinuousClockDay), false)
        already_add_up_clock_num_of_day_tv?.setText(formatClockDayNum(numOfAlreadyAddUpClockDay), false)
        continuous_clock_tv?.let {
            val stringBuilder = StringBuilder(getText(R.string.clock_continuous_clock))
            stringBuilder.append(mNumOfAlreadyContinuousClockDay)
            stringBuilder.append("/")
            stringBuilder.append(beAboutToAddGetRewardNeedDayNum)
            stringBuilder.append(getText(R.string.clock_day_text))
            it.text = stringBuilder
        }
    }

    private fun initClickListener() {
        clock_btn_sdv?.setOnClickListener {
            if (mAlreadyClock) {
                //跳转到签到列表页面
                if (!NetworkUtils2.isNetworkConnected(context)) {
                    ToastUtils.showToast(context, R.string.clock_please_check_network)
                    return@setOnClickListener
                }
                startActivity(Intent(context, ClockInActivity::class.java))
                // The dialog closes once the record screen is launched, and onDestroy then resets
                // the queue flag.
                dismiss()
            } else {
                mPresenter.clock()
            }
        }
    }

    /**
     * 打卡天数超过999时显示为999加一个上标"+",上标字体为15sp粗体
     */
    private fun formatClockDayNum(clockDayNum: Int): CharSequence {
        // A count of 1000 becomes "999" followed by a bold superscript "+". Counts of 999 and
        // below, including -1, are shown as plain numbers.
        if (clockDayNum > 999) {
            val superscriptSpan = SuperscriptSpan()
            val spannableString = SpannableString("+")
            val absoluteSizeSpan = AbsoluteSizeSpan(15, true)
            val styleSpan = StyleSpan(Typeface.BOLD)
            // Each span covers the whole one-character "+" string.
            spannableString.setSpan(superscriptSpan, 0, spannableString.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            spannableString.setSpan(absoluteSizeSpan, 0, spannableString.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            spannableString.setSpan(styleSpan, 0, spannableString.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)

            val mutableSpannableString = SpannableStringBuilder()
                    .append("999")
                    .append(spannableString)
            return mutableSpannableString
        } else {
            return clockDayNum.toString()
        }
    }
}
