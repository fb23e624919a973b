/*
 * Collects and confirms a QQ number for redeeming a gift, then returns the gift id to the caller.
 * onCreate reads the extras written by buildIntent, binds views, and either locks the QQ field and
 * asks the presenter to load stored consignee info (state 1) or leaves the field editable. A save
 * click must pass validation and a confirmation dialog before the presenter's convertCourse runs.
 * The other overrides are ConvertRewardView callbacks that drive the loading layout, the save
 * spinner and the QQ field.
 */
package com.evdanix.clockin.view

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.UnderlineSpan
import android.view.View
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.TextView
import com.evdanix.clockin.R
import com.evdanix.clockin.presenter.ConvertCourseActivityPresenter
import com.evdanix.clockin.presenter.ConvertCoursePresenter
import com.evdanix.clockin.service.ClockModuleServiceImpl
import com.evdanix.clockin.widget.AlertPopDialog
import com.evdanix.frame.AccountManager
import com.evdanix.library.duia_utils.NetworkUtils2
import com.evdanix.library.duia_utils.ToastUtils
import com.facebook.drawee.view.SimpleDraweeView
import io.reactivex.disposables.Disposable

/**
 * 领取奖励的通用页面，礼物图腾图片由子类提供
 */
abstract class ConvertRewardActivity : ClockBaseActivity(),ConvertRewardView {

    /** 礼物图腾的图片 */
    abstract val giftTotemDrawableId : Int

    /**
     * Covers the page while consignee info loads; its no-network and error states turn white and
     * make a tap retry the load.
     */
    var loading_layout: LoaddingLayout? = null

    /**
     * Built during instance initialization, before onCreate binds any view, so every view field is
     * still null at that point.
     */
    val mConvertCourseActivityPresenter: ConvertCoursePresenter = ConvertCourseActivityPresenter(this)
    var save_btn: TextView? = null
    var qq_et: EditText? = null
    var saveing_pb: ProgressBar? = null
    /**
     * Kept so a save click while the confirmation is still showing is ignored rather than stacking
     * a second dialog.
     */
    var mSaveAlertPop: AlertPopDialog? = null
    var user_account_tv: TextView? = null

    /** 当前的礼物id */
    var mGiftId: Long = -1
    var mStateOfUse = -1

    /**
     * Shown unchanged in alert_info_tv, while mGiftExplain is the text that initExplainTextView
     * turns into spans.
     */
    var mGiftDesc: String? = null
    var mGiftExplain: String? = null
    var explain_tv: TextView? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.clock_activity_convert_course)
        findViewById<View>(R.id.clock_action_bar_back_btn_layout).setOnClickListener { finish() }
        (findViewById<View>(R.id.clock_action_bar_title_tv) as TextView).text = getText(R.string.clock_award_convert)


        mGiftId = intent.getLongExtra(GIFT_ID, -1)
        mStateOfUse = intent.getIntExtra(STATE_OF_USE, -1)
        mGiftDesc = intent.getStringExtra(GIFT_DESC)
        mGiftExplain = intent.getStringExtra(GIFT_EXPLAIN)
        qq_et = findViewById<EditText>(R.id.user_qq_et)
        save_btn = findViewById<TextView>(R.id.save_btn)
        saveing_pb = findViewById<ProgressBar>(R.id.save_btn_progress_bar)
        explain_tv = findViewById<TextView>(R.id.explain_tv)
        findViewById<SimpleDraweeView>(R.id.clock_convert_totem_sdv).setActualImageResource(giftTotemDrawableId)
        // ClickableSpan only receives taps when the TextView uses LinkMovementMethod; the
        // transparent highlight removes the pressed-link background.
        explain_tv?.movementMethod = LinkMovementMethod.getInstance()
        explain_tv?.highlightColor = Color.TRANSPARENT
        user_account_tv = findViewById<TextView>(R.id.user_account_tv)
        loading_layout = findViewById<LoaddingLayout>(R.id.loading_layout)
        user_account_tv?.text = AccountManager.getUserAccount() ?: ""

        // The listener captures mGiftId as read above, from the launching intent.
        initClickListener(mGiftId)
        // Only state 1 disables the QQ field, hides save and fetches stored info; any other value,
        // including -1, leaves the form editable.
        if (mStateOfUse == 1) {
            setBtnStateByUserQQ(false)
            mConvertCourseActivityPresenter.loadConsigneeInfo(mGiftId)
        } else {
            setBtnStateByUserQQ(true)
        }
        initExplainTextView()
    }

   /**
    * A transparent label hides the text while keeping the button's size as the spinner shows.
    */
   open override fun startSave() {
        saveing_pb?.visibility = View.VISIBLE
        save_btn?.setTextColor(Color.TRANSPARENT)
    }

   /**
    * Success locks the QQ field, hides save and sets result 11023 with the gift id; failure
    * re-enables the form and sets no result, so the caller gets the default canceled result unless
    * one was set earlier.
    */
   open override fun endSave(success: Boolean) {
        saveing_pb?.visibility = View.GONE
        save_btn?.setTextColor(Color.BLACK)
        setBtnStateByUserQQ(!success)
        if (success) {
            val resultIntent = Intent()
            resultIntent.putExtra(RESULT_INTENT_KEY_GIFT_ID, mGiftId)
            setResult(11023, resultIntent)
        }
    }

   open override fun saveBtnClickble(clickble: Boolean) {
        save_btn?.isClickable = clickble
    }

   /**
    * Hands the subscription to ClockBaseActivity's addDisposable, so the base activity holds it.
    */
   open override fun onAsyncSubscribe(disposable: Disposable) {
        super@ConvertRewardActivity.addDisposable(disposable)
    }

   open override  fun showToast(toastInfoStringId: Int) {
        ToastUtils.showToast(applicationContext, toastInfoStringId)
    }

   open override fun setBtnStateByUserQQ(editableQqEt: Boolean) {
        qq_et?.isEnabled = editableQqEt
        save_btn?.visibility = if (editableQqEt) View.VISIBLE else View.GONE
    }

   /**
    * Clears the white background that showNoNet and showLoadingException set, so a retried load
    * does not show it.
    */
   open override fun showLoading() {
        loading_layout?.background = null
        loading_layout?.visibility = View.VISIBLE
        loading_layout?.startLoading()
    }

   open override fun hideLoading() {
        loading_layout?.background = null
        loading_layout?.stopLoading()
        loading_layout?.visibility = View.GONE
    }

   open override fun showNoNet() {
        loading_layout?.setBackgroundColor(Color.WHITE)
        loading_layout?.showNoNet()
        loading_layout?.setOnClickListener { mConvertCourseActivityPresenter.loadConsigneeInfo(mGiftId) }
    }

   open override fun showLoadingException() {
        loading_layout?.setBackgroundColor(Color.WHITE)

        loading_layout?.showError()
        loading_layout?.setOnClickListener { mConvertCourseActivityPresenter.loadConsigneeInfo(mGiftId) }
    }

   open override fun setUserQq(qqNum: String?) {
        qq_et?.setText(qqNum)
    }


    /**
     * Checks stop at the first failure: empty text, fewer than 5 characters, no network, then a
     * confirmation already showing; for example "1234" gets the format toast, while "12345" with
     * network opens the dialog.
     */
    private fun initClickListener(giftId: Long) {
        save_btn?.setOnClickListener {
            val qq = qq_et?.text?.toString()
            if (TextUtils.isEmpty(qq)) {
                ToastUtils.showToast(applicationContext, R.string.clock_please_input_your_qq)
                return@setOnClickListener
            }
            if ((qq?.length ?: 0) < 5) {
                ToastUtils.showToast(applicationContext, R.string.clock_qq_format_error)
                return@setOnClickListener
            }
            if (!NetworkUtils2.isNetworkAvailable(applicationContext)) {
                ToastUtils.showToast(applicationContext, R.string.clock_please_check_network_connection)
                return@setOnClickListener
            }

            if (mSaveAlertPop != null && mSaveAlertPop!!.isShowing()) {
                return@setOnClickListener
            }
            mSaveAlertPop = AlertPopDialog(this@ConvertRewardActivity, this@ConvertRewardActivity.getString(R.string.clock_can_not_edit_alert), "", "",
                    object : AlertPopDialog.AlertPopClickListener {
                        // qq was read before the dialog opened, so edits made while it shows are
                        // not sent; it is non-null because isEmpty treats null as empty and
                        // returned earlier.
                        override fun alertPopComfirmClick() {
                            mConvertCourseActivityPresenter.convertCourse(giftId, qq!!)
                        }

                        override fun alertPopConcelClick() {

                        }
                    })
            mSaveAlertPop?.show()
        }
    }

    /**
     * The explanation's feedback phrase, from clock_convert_course_explain_feedback, is made
     * tappable, colored and underlined.
     */
    private fun initExplainTextView() {
        val alertInfoTv = findViewById<View>(R.id.alert_info_tv) as TextView
        alertInfoTv.text = mGiftDesc
        val clickableSpan = object : ClickableSpan() {

            override fun onClick(widget: View) {
                // With no network a toast is shown; otherwise the tap goes to the static
                // OnClickFeedbackButtonListener, and nothing happens when it is null.
                if (!NetworkUtils2.isNetworkAvailable(applicationContext)) {
                    ToastUtils.showToast(applicationContext, R.string.clock_please_check_network)
                } else {
                    val onClickListener = ClockModuleServiceImpl.OnClickFeedbackButtonListener
                    onClickListener?.onClick(widget)
                }

            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.linkColor = resources.getColor(R.color.clock_color1)//设置可以点击字体高亮显示的颜色
                ds.color = resources.getColor(R.color.clock_color1)//设置原字体颜色
                ds.isUnderlineText = false//去掉下划线

            }
        }
        val foregroundColorSpan = ForegroundColorSpan(resources.getColor(R.color.clock_feedback))

        val underlineSpan = UnderlineSpan()
        val spannableString : SpannableString = SpannableString(mGiftExplain)
        val  feedbackStr : String = getString(R.string.clock_convert_course_explain_feedback)
        try {
            // For a 4-character phrase at index 10 in a 20-character text, the click span covers 9
            // to 15 and the color and underline spans cover 10 to 14.
            val feedbackIndex = spannableString.indexOf(feedbackStr)
            // If the feedback text touches either end, the extra character is dropped on that side.
            // If it is absent, setSpan rejects the range and the catch leaves the explanation plain.
            spannableString .setSpan(clickableSpan, if (feedbackIndex > 0) feedbackIndex - 1 else feedbackIndex, minOf(feedbackIndex + feedbackStr.length + 1, spannableString.length), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            spannableString .setSpan(foregroundColorSpan, feedbackIndex, feedbackIndex + feedbackStr.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            spannableString .setSpan(underlineSpan, feedbackIndex, feedbackIndex + feedbackStr.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        } catch (ex: Exception) {
            ex.printStackTrace()
        }

        explain_tv?.text = spannableString
    }

    /**
     * RESULT_INTENT_KEY_GIFT_ID holds the same string as GIFT_ID, so input and result share one
     * key.
     */
    companion object {

        /** 礼物id key 打开activity传入的*/
        const val GIFT_ID = "gift_id"

        /** 领取状态key */
        const val STATE_OF_USE = "state_of_use"

        /** 领取礼物的描述文字 */
        const val GIFT_DESC = "gift_desc"

        /** 说明 */
        const val GIFT_EXPLAIN = "gift_explain"

        /** 返回结果的 intent key [mGiftId] */
        const val RESULT_INTENT_KEY_GIFT_ID = "gift_id"

        /**
         * Fills extras only and sets no component; a caller such as ConvertVipActivity.start must
         * call setClass before launching.
         */
        fun buildIntent(giftId: Long, giftDesc: String, giftExplain: String, stateOfUse: Int): Intent {
            val intent = Intent()
            intent.putExtra(GIFT_ID, giftId)
            intent.putExtra(STATE_OF_USE, stateOfUse)
            intent.putExtra(GIFT_DESC, giftDesc)
            intent.putExtra(GIFT_EXPLAIN, giftExplain)
            return intent
        }
    }
}
