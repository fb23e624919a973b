/*
 * Shows a full-screen share card with check-in statistics and a downloaded sentence pair and cover
 * image, and lets the user share a screenshot of that card. onCreate sets up the window and
 * density, binds the views and fills in the data that needs no network: the two day counts from
 * the intent extras and today's date. It then asks the presenter to load the rest. The presenter
 * reports back through the ClockShareView callbacks, which switch the loading layout and the back
 * icon between states. Only showData wires the share button, and onPause undoes the density change
 * made in onCreate.
 */
package com.evdanix.clockin.view

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.style.AbsoluteSizeSpan
import android.text.style.StyleSpan
import android.text.style.SuperscriptSpan
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.TextView
import com.evdanix.clockin.R
import com.evdanix.clockin.entity.ClockShare
import com.evdanix.clockin.module.ClockShareModule
import com.evdanix.clockin.presenter.ClockShareActivityPresenter
import com.evdanix.clockin.service.ClockModuleServiceImpl
import com.evdanix.clockin.utils.ClockFontHelper
import com.evdanix.duiba.base_core.http.HttpUrlUtils
import com.evdanix.library.share.selfshare.SelfShareUtils
import com.evdanix.library.share.selfshare.ShareBean
import com.facebook.drawee.view.SimpleDraweeView
import io.reactivex.disposables.Disposable
import me.jessyan.autosize.AutoSize
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class ClockShareActivity : ClockBaseActivity(), ClockShareView {
    //share
    var clock_share_need_share_layout: View? = null
    //左上角退出按钮
    var back_btn: SimpleDraweeView? = null
    //share get req
    val mClockShareActivityPresenter : ClockShareActivityPresenter = ClockShareActivityPresenter(this)
    //loading layout
    var click_share_loading_layout: LoaddingLayout? = null
    var click_share_info_bg_view: View? = null
    var clock_share_sentence_en_tv: TextView? = null
    var clock_share_sentence_cn_tv: TextView? = null
    var clock_share_bg_sdv: SimpleDraweeView? = null
    var mDetaultDensity: Float? = null
    var mDetaultDensityDpi: Int? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        // Title and fullscreen flags are set before super.onCreate and setContentView, because
        // requestWindowFeature throws once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        com.blankj.utilcode.util.BarUtils.setStatusBarVisibility(this, false)
        window.setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        super.onCreate(savedInstanceState)
        // Density must be converted before setContentView so the inflated layout is measured
        // against the 640 design width.
        setCustomDensity()
        setContentView(R.layout.clock_activity_share)
        back_btn = findViewById(R.id.back_btn)
        back_btn?.setOnClickListener {
            finish()
        }

        click_share_info_bg_view = findViewById(R.id.click_share_info_bg_view)
        clock_share_sentence_en_tv = findViewById(R.id.clock_share_sentence_en_tv)
        clock_share_sentence_cn_tv = findViewById(R.id.clock_share_sentence_cn_tv)
        clock_share_bg_sdv = findViewById(R.id.clock_share_bg_sdv)
        clock_share_need_share_layout = findViewById(R.id.clock_share_need_share_layout)

        // Fills the counts and the date from local data, so these show even when the network load
        // fails.
        initLocalDateToView()
        click_share_loading_layout = findViewById(R.id.click_share_loading_layout)
        // Triggers the callback sequence: showLoading first, then one of showData, showNoData,
        // showNoNet or showLoadError, with endLoading as called by the presenter.
        mClockShareActivityPresenter.startLoad()
    }

    override fun onPause() {
        // Cancels the AutoSize conversion so screens shown after this one are not scaled to this
        // screen's 640 design width.
        resumeSystemDensity()
        super.onPause()
    }

    override fun startLoad(disposable: Disposable) {
        // The presenter's subscription is registered with the base activity through addDisposable,
        // so this screen holds it rather than the presenter.
        this@ClockShareActivity.addDisposable(disposable)
    }

    override fun showLoading() {
        click_share_loading_layout?.showLoading()
        // Uses the black back icon while the loading layout covers the screen; endLoading switches
        // back to the normal icon shown over the loaded background.
        back_btn?.setActualImageResource(R.drawable.clock_share_back_icon_black)
    }
    override fun endLoading() {
        back_btn?.setActualImageResource(R.drawable.clock_share_back_icon)
        click_share_loading_layout?.hideLoading()
    }

    override fun showNoNet() {
        back_btn?.setActualImageResource(R.drawable.clock_share_back_icon_black)
        click_share_loading_layout?.showNoNetwork()
        // Both failure states make the loading layout tappable to retry.
        setClickReloadListener()
    }

    override fun showLoadError() {
        click_share_loading_layout?.showError()
        setClickReloadListener()
        back_btn?.setActualImageResource(R.drawable.clock_share_back_icon_black)
    }

    override fun getAtivity(): Activity {
        return this
    }

    override fun showNoData() {
        click_share_loading_layout?.showEmpty()
    }

    /**
     * clockShare may be null, and the safe calls then set null texts, which leave the TextViews
     * empty; the cover is passed through HttpUrlUtils before Fresco loads it.
     */
    override fun showData(clockShare: ClockShare?) {
        click_share_info_bg_view?.setBackgroundResource(R.drawable.clock_share_clock_info_bg)
        findViewById<View>(R.id.success_bg_view).setBackgroundResource(R.color.clock_share_activity_load_success_bg)


        clock_share_sentence_en_tv?.text = clockShare?.enSentence
        clock_share_sentence_cn_tv?.text = clockShare?.zhSentence

        val clockShareBgUrl =
                HttpUrlUtils.checkTuUrlIsCompleteAlsoCompletion(clockShare?.cover)
        clock_share_bg_sdv?.setImageURI(clockShareBgUrl)
        // The share listener is attached only here, so the share button does nothing until data
        // has been shown once.
        initShareBtnClick()
    }

    private fun initShareBtnClick() {
        val clockShareModule = ClockShareModule()
        val share_btn_iv = findViewById<SimpleDraweeView>(R.id.share_btn)
        share_btn_iv?.setOnClickListener {
            // The share layout is captured at tap time, and the returned path is what both sharing
            // routes receive.
            val saveViewShot = clockShareModule.saveViewShot(this.applicationContext, clock_share_need_share_layout)
            // A listener registered statically on ClockModuleServiceImpl takes priority over the
            // built-in SelfShareUtils share.
            if(ClockModuleServiceImpl.OnClickClockShareListener != null){
                ClockModuleServiceImpl.OnClickClockShareListener?.onShareClick(saveViewShot)
            }else{
                //如果开发者没有实现我们的接口, 我们让用户直接使用第三方独立库进行分享就好
                val shareBean = ShareBean().setImagePath(saveViewShot)
                SelfShareUtils.share(this.applicationContext, shareBean)
            }
        }
    }

    /**
     * Keys match the two-digit month that the "MM" pattern produces, so "03" maps to "Mar.".
     */
    val mMonthEnChMap = mapOf(
            "01" to "Jan.",
            "02" to "Feb.",
            "03" to "Mar.",
            "04" to "Apr.",
            "05" to "May.",
            "06" to "Jun.",
            "07" to "Jul.",
            "08" to "Aug.",
            "09" to "Sep.",
            "10" to "Oct.",
            "11" to "Nov.",
            "12" to "Dec."
    )

    private fun initLocalDateToView() {
        // Both counts fall back to 0 when launch was not used and the extras are missing.
        val continuousDayNum = intent.getIntExtra(CONTINUOUS_CLOCK_NUM_OF_DAY, 0)
        val allDayNum = intent.getIntExtra(ALL_CLOCK_NUM_OF_DAY, 0)
        val continuous_clock_day_tv = findViewById<TextView>(R.id.continuous_clock_day_tv)
        continuous_clock_day_tv.typeface = ClockFontHelper.INSTANCE.getDINCond_Bold()
        val all_clock_day_tv = findViewById<TextView>(R.id.all_clock_day_tv)
        all_clock_day_tv.typeface = ClockFontHelper.INSTANCE.getDINCond_Bold()
        setFormattedNumToTextView(continuous_clock_day_tv, continuousDayNum)
        setFormattedNumToTextView(all_clock_day_tv, allDayNum)

        val clock_share_en_month_tv = findViewById<TextView>(R.id.clock_share_en_month_tv)
        val clock_share_num_day_tv = findViewById<TextView>(R.id.clock_share_num_day_tv)
        clock_share_num_day_tv.typeface = ClockFontHelper.INSTANCE.getDINCond_Bold()
        val clock_share_year_tv = findViewById<TextView>(R.id.clock_share_year_tv)
        clock_share_year_tv.typeface = ClockFontHelper.INSTANCE.getDINCond_Bold()
        // Locale.US keeps the digits ASCII, so the split gives [year, two-digit month, two-digit
        // day] and the month lookup in mMonthEnChMap always finds a key.
        val dateStr = SimpleDateFormat("yyyy-MM-dd", Locale.US).format(Date())
        val dateStrArr = dateStr.split("-")
        clock_share_num_day_tv.text = dateStrArr[2]
        clock_share_year_tv.text = dateStrArr[0]
        clock_share_en_month_tv.text = mMonthEnChMap[dateStrArr[1]]
    }

    /**
     * Builds the number followed by the day label, with the label fixed at 15dp (the true flag
     * means dip units) while the number keeps the TextView's own text size.
     */
    private fun setFormattedNumToTextView(textView: TextView, num: Int) {
        var firstAbsoluteSizeSpan = AbsoluteSizeSpan(15, true)
        var clock_day_text = getText(R.string.clock_day_text)
        var secondSpannableString = SpannableString(clock_day_text)
        secondSpannableString.setSpan(firstAbsoluteSizeSpan, 0, secondSpannableString.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        var ssb = SpannableStringBuilder()
        // Counts above 999 are capped: 1200 renders as "999" plus a bold 15dp superscript "+" and
        // then the label, while 42 renders as "42", a 25dp space and the label.
        if (num > 999) {
            var plusSignSuperscriptSpan = SuperscriptSpan()
            var firstSpannableString = SpannableString("+")
            var secondAbsoluteSizeSpan = AbsoluteSizeSpan(15, true)
            var styleSpan = StyleSpan(Typeface.BOLD);  //加粗
            firstSpannableString.setSpan(plusSignSuperscriptSpan, 0, firstSpannableString.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
            firstSpannableString.setSpan(secondAbsoluteSizeSpan, 0, firstSpannableString.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
            firstSpannableString.setSpan(styleSpan, 0, firstSpannableString.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
            ssb.append(999.toString()).append(firstSpannableString).append(secondSpannableString)
        } else {
            var thirdAbsoluteSizeSpan = AbsoluteSizeSpan(25, true)
            var spaceSpannableString = SpannableString(" ")
            spaceSpannableString.setSpan(thirdAbsoluteSizeSpan, 0, spaceSpannableString.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
            ssb.append(num.toString()).append(spaceSpannableString).append(secondSpannableString)
        }
        textView.text = ssb
    }

    private fun setClickReloadListener() {
        // The layout becomes clickable only in an error state; the tap turns clickability off
        // again so repeated taps start one reload, until the next failure turns it back on.
        click_share_loading_layout?.isClickable = true
        click_share_loading_layout?.setOnClickListener{
            click_share_loading_layout?.isClickable = false
            mClockShareActivityPresenter.startLoad()
        }
    }

    /**
     * Left empty; onCreate already hides the status bar and sets fullscreen itself.
     */
    override fun initImmersionBar() {
    }

    /**
     * 按 640 的设计尺寸适配屏幕密度
     * */
    private fun setCustomDensity() {
        // Converts the density so the layout is scaled against a 640 design width.
        AutoSize.autoConvertDensity(this, 640f, false)
    }

    /**
     * 取消屏幕密度的适配
     * */
    private fun resumeSystemDensity() {
        AutoSize.cancelAdapt(this)
    }

    companion object {
        const val CONTINUOUS_CLOCK_NUM_OF_DAY = "continuous_clock_num_of_day"
        const val ALL_CLOCK_NUM_OF_DAY = "all_clock_num_of_day"
        const val SHARE_URL = "http://app.share.example/o/simple.jsp?pkgname="

        /**
         * The counts travel as int extras under the companion keys that initLocalDateToView reads
         * back.
         */
        fun launch(context: Context,continuousClockNumOfDay: Int, allClockNumOfDay: Int){
            var intent = Intent(context, ClockShareActivity::class.java)
            intent.putExtra(CONTINUOUS_CLOCK_NUM_OF_DAY, continuousClockNumOfDay)
            intent.putExtra(ALL_CLOCK_NUM_OF_DAY, allClockNumOfDay)
            if(context is Activity){
                context.startActivity(intent)
            }else{
                // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK,
                // otherwise startActivity throws.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                context.startActivity(intent)
            }
        }
    }
}
