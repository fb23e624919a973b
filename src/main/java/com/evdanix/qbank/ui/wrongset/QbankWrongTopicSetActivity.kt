/*
 * Runs the wrong-question screen. It has a pager of two or three list fragments, three tab labels,
 * a more-menu button, a first-use guide and a PDF export mode. initViewModel wires the observers.
 * initBeforeView then registers with EventBus and calls initData, which needs the view model to be
 * set already. initData either asks the view model for model-point data or posts false, and
 * requestModelPointObserver turns that Boolean into the pager's pages. Export mode is held in
 * exportPdfState: export sets it, while cancelExport and a false ChangeExportPdfStateEvent clear
 * it. Each of these hides or shows the more button, locks or unlocks paging and passes the state
 * to the view model.
 */
package com.evdanix.qbank.ui.wrongset

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.viewpager.widget.ViewPager

import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.SPUtils
import com.evdanix.qbank.R
import com.evdanix.qbank.api.AppInfo
import com.evdanix.qbank.base.QbankBaseActivity
import com.evdanix.qbank.base.QbankBaseViewModel
import com.evdanix.qbank.bean.ChangeExportPdfStateEvent
import com.evdanix.qbank.bean.points.TestingPointsEntity
import com.evdanix.qbank.ui.wrongset.fragment.QbankNewsetWrongListFragment
import com.evdanix.qbank.ui.wrongset.fragment.QbankRandomWrongListFragment
import com.evdanix.qbank.ui.wrongset.fragment.QbankWrongTopicSetFragment
import com.evdanix.qbank.ui.wrongset.viewmodel.QbankWrongTopicSetViewModel
import com.evdanix.qbank.view.QbankCommonDialog
import com.evdanix.qbank.view.QbankNoScrollViewPager
import com.evdanix.qbank.view.QbankWrongMorePopupWindow
import com.evdanix.qbank_transfer.QbankServerConfig
import com.jakewharton.rxbinding2.view.RxView

import java.util.concurrent.TimeUnit

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class QbankWrongTopicSetActivity : QbankBaseActivity(), View.OnClickListener {
    lateinit var qbankWrongsMore: ImageView
    lateinit var nqbank_rl_guide_wrong_more: RelativeLayout
    /**
     * True while export mode is on; it blocks the more menu and tab taps, and is reset by
     * cancelExport or a false export event.
     */
    var exportPdfState = false
    lateinit var netError: View
    lateinit var retry: TextView
    /**
     * Read from the "type" extra; 0 or no extras fetches model-point data, any other value goes
     * straight to the two-page layout, and the value is passed on by clearWrong.
     */
    var type: Int = 0
    lateinit var qbankWrongTopicSetViewModel: QbankWrongTopicSetViewModel
    lateinit var tagLeft: TextView
    lateinit var tagCentre: TextView
    lateinit var tagRight: TextView
    lateinit var viewPager: QbankNoScrollViewPager
    /**
     * Page to open once the pager is built, from the "currentPage" extra with 2 as default; -1
     * skips the jump.
     */
    var currentPage = 2//当前界面Page
    /**
     * True only when the last overview list was non-null and non-empty; the more menu uses it to
     * decide the popup flag.
     */
    var wrongData = false
    //错题总览数据观察
    private var requestWrongOneLiveData = Observer<ArrayList<TestingPointsEntity>> {
        wrongData = if (it != null && it.isNotEmpty()) {
            true
        } else {
            false
        }
    }

    override fun getEmptyDataLayout() = R.layout.nqbank_fragment_not_title

    override fun getLayoutId(): Int = R.layout.nqbank_activity_wrong_topic_set

    override fun initViewModel(): QbankBaseViewModel {
        val qBankProblemDataViewModel = ViewModelProviders.of(this).get(QbankWrongTopicSetViewModel::class.java)
        qbankWrongTopicSetViewModel = qBankProblemDataViewModel
        // Both observers are tied to this activity's lifecycle, so LiveData delivers to them only
        // while it is active and removes them on destroy.
        qbankWrongTopicSetViewModel.requestModelPointLivaData.observe(this, requestModelPointObserver)
        qbankWrongTopicSetViewModel.qbankWrongTopicSetOneLiveData.observe(this, requestWrongOneLiveData)
        return qBankProblemDataViewModel
    }

    override fun initBeforeView(savedInstanceState: Bundle?) {
        // Paired with the unregister in onDestroy; without it onExportPdfStateChange never
        // receives events.
        EventBus.getDefault().register(this)
        initData()
        currentPage = intent.getIntExtra("currentPage", 2)
    }

    /**
     * Subject id, replaced by the "mId" extra and sent to the view model when all wrong questions
     * are cleared.
     */
    var mId = AppInfo.subjectId
    var info: HashMap<String, Any> = HashMap<String, Any>()

    private fun initData() {
        // A failure here, such as an "info" extra that is not a HashMap, is printed and leaves the
        // earlier field values in place.
        try {
            intent.extras?.apply {
                type = getInt("type",0)
                mId=getLong("mId",AppInfo.subjectId)
                if (getSerializable("info") != null) {
                    info = getSerializable("info") as HashMap<String, Any>
                }
            }
        }catch (e:Exception){
            e.printStackTrace()
        }
        // The fetch uses AppInfo.subjectId rather than mId. Example: type 3 posts false at once,
        // so the observer builds only the two list pages and hides qbank_wrong_ll.
        intent.apply {
            if(extras!= null){
                if (extras?.getInt("type", 0)==0) {
                    qbankWrongTopicSetViewModel.getModelPointData(AppInfo.subjectId)
                } else {
                    qbankWrongTopicSetViewModel.requestModelPointLivaData.setValue(false)
                }
            }else{
                qbankWrongTopicSetViewModel.getModelPointData(AppInfo.subjectId)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun initView(view: View) {
        tagLeft = view.findViewById(R.id.qbank_wrong_tag_left)
        tagCentre = view.findViewById(R.id.qbank_wrong_tag_centre)
        tagRight = view.findViewById(R.id.qbank_wrong_tag_right)
        viewPager = view.findViewById(R.id.qbank_wrong_vp)
        qbankWrongsMore = view.findViewById(R.id.qbank_wrongs_more)
        qbankWrongsMore.visibility = View.VISIBLE
        netError = view.findViewById(R.id.qbank_net_error_wrong_set)
        retry = view.findViewById(R.id.qbank_status_retry)
        nqbank_rl_guide_wrong_more = view.findViewById(R.id.nqbank_rl_guide_wrong_more)
    }

    override fun initListener() {
        // throttleFirst keeps the first click and drops the rest for 2 seconds; the filter then
        // blocks the popup while exporting or after emptyData.
        RxView.clicks(qbankWrongsMore)
                .throttleFirst(2, TimeUnit.SECONDS)
                .filter { !exportPdfState && !qbankWrongTopicSetViewModel.isNoData}
                .subscribe {
                    // The popup's flag is true only on the third page with overview data present
                    // and the server config enabled; on pages 0 or 1 it is always false.
                    mMorePopupWindow.showPopupWindow(qbankWrongsMore, viewPager.currentItem == 2 && wrongData && QbankServerConfig.getInstance(mContext).isEnabled())
                }

        // Taps on the guide overlay hide it; the 1000 ms throttle drops repeated taps.
        RxView.clicks(nqbank_rl_guide_wrong_more)
                .throttleFirst(1000, TimeUnit.MILLISECONDS)
                .subscribe {
                    nqbank_rl_guide_wrong_more.visibility = View.GONE
                }
        // This only hides the more button on false; showing it again is left to refreshView,
        // cancelExport and the export event.
        qbankWrongTopicSetViewModel.isDataLivaData.observe(this, Observer {
            if (!it) {
                qbankWrongsMore.visibility = View.GONE
            }
        })
        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(p0: Int) {
            }

            override fun onPageScrolled(p0: Int, p1: Float, p2: Int) {
            }

            // Restyles the tab matching position as selected (sel drawable, white text) and the
            // other two as normal with dark text; any other position changes nothing.
            override fun onPageSelected(position: Int) {
                when (position) {
                    0 -> {
                        tagLeft.background = resources.getDrawable(R.drawable.nqbank_wrong_tag_left_sel)
                        tagCentre.background = resources.getDrawable(R.drawable.nqbank_wrong_tag_centre_nor)
                        tagRight.background = resources.getDrawable(R.drawable.nqbank_wrong_tag_right_nor)
                        tagLeft.setTextColor(resources.getColor(R.color.qbank_c_ffffff))
                        tagCentre.setTextColor(resources.getColor(R.color.qbank_c_303133))
                        tagRight.setTextColor(resources.getColor(R.color.qbank_c_303133))
                    }
                    1 -> {
                        tagLeft.background = resources.getDrawable(R.drawable.nqbank_wrong_tag_left_nor)
                        tagCentre.background = resources.getDrawable(R.drawable.nqbank_wrong_tag_centre_sel)
                        tagRight.background = resources.getDrawable(R.drawable.nqbank_wrong_tag_right_nor)
                        tagLeft.setTextColor(resources.getColor(R.color.qbank_c_303133))
                        tagCentre.setTextColor(resources.getColor(R.color.qbank_c_ffffff))
                        tagRight.setTextColor(resources.getColor(R.color.qbank_c_303133))
                    }
                    2 -> {
                        tagLeft.background = resources.getDrawable(R.drawable.nqbank_wrong_tag_left_nor)
                        tagCentre.background = resources.getDrawable(R.drawable.nqbank_wrong_tag_centre_nor)
                        tagRight.background = resources.getDrawable(R.drawable.nqbank_wrong_tag_right_sel)
                        tagLeft.setTextColor(resources.getColor(R.color.qbank_c_303133))
                        tagCentre.setTextColor(resources.getColor(R.color.qbank_c_303133))
                        tagRight.setTextColor(resources.getColor(R.color.qbank_c_ffffff))
                    }
                }
            }

        })
        // Retry reruns initData, which fetches or posts again and so rebuilds the pager.
        retry.setOnClickListener(this)

    }

    /**
     * Hides the more button that initView made visible; refreshView or cancelExport show it again.
     */
    override fun initAfterView() {
        qbankWrongsMore.visibility = View.GONE
    }

    /**
     * Clears isNoData so the more menu can open again, then shows the button and the one-time
     * guide unless export mode is on.
     */
    fun refreshView() {
        qbankWrongTopicSetViewModel.isNoData = false
        if (exportPdfState) {
            //导出错题状态 隐藏标签
            qbankWrongsMore.visibility = View.GONE

        } else {
            qbankWrongsMore.visibility = View.VISIBLE
            showWrongMoreGuide()
        }
    }

    /**
     * Setting isNoData makes the click filter in initListener drop every more-button tap until
     * refreshView clears it.
     */
    fun emptyData() {
        //无错题 隐藏标签
        qbankWrongTopicSetViewModel.isNoData = true
        qbankWrongsMore.visibility = View.GONE
    }

    /**
     * Built on first use, so the popup is created only when a more-button tap first passes the
     * filter.
     */
    private val mMorePopupWindow: QbankWrongMorePopupWindow by lazy { QbankWrongMorePopupWindow(this) }


    /**
     * Tab taps are ignored during export, which together with setNoScroll(true) keeps the pager on
     * its current page.
     */
    fun wrongClick(view: View) {
        when (view.id) {
        //返回
            R.id.qbank_wrongs_back_iv -> finish()
            R.id.qbank_wrong_tag_left -> {
                if (!exportPdfState) {
                    viewPager.currentItem = 0
                }
            }
            R.id.qbank_wrong_tag_centre -> {
                if (!exportPdfState) {
                    viewPager.currentItem = 1
                }
            }
            R.id.qbank_wrong_tag_right -> {
                if (!exportPdfState) {
                    viewPager.currentItem = 2
                }
            }
        }
    }

    /**
     * The error view shows only when false arrives and the network is down; then the pager is left
     * as it was. Example: true builds three pages with offscreenPageLimit 3, while false with a
     * connection builds two and hides qbank_wrong_ll.
     */
    private var requestModelPointObserver = Observer<Boolean> {
        if (it || NetworkUtils.isConnected()) {
            netError.visibility = View.GONE
        } else {
            netError.visibility = View.VISIBLE
            return@Observer
        }
        val list = ArrayList<Fragment>()
        if (it) {
            list.add(QbankNewsetWrongListFragment())
            list.add(QbankRandomWrongListFragment())
            list.add(QbankWrongTopicSetFragment())
            viewPager.offscreenPageLimit = 3
            findViewById<LinearLayout>(R.id.qbank_wrong_ll).visibility = View.VISIBLE
        } else {
            list.add(QbankNewsetWrongListFragment())
            list.add(QbankRandomWrongListFragment())
            viewPager.offscreenPageLimit = 2
            findViewById<LinearLayout>(R.id.qbank_wrong_ll).visibility = View.GONE
        }
        // Each call sets a new adapter over the freshly created fragment list.
        viewPager.adapter = QbankCollectSetActivity.MyPagerAdapter(supportFragmentManager, list)
        // With two pages and the default currentPage 2, ViewPager clamps the item to the last
        // index, 1.
        if (currentPage != -1 && list.size > 1) {
            viewPager.currentItem = currentPage
        }
    }

    override fun onClick(v: View?) {
        // v!! throws if the click arrives with a null view.
        when (v!!.id) {
            R.id.qbank_status_retry -> //网络重试
                initData()
        }
    }

    //=============================导出错题=========================
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onExportPdfStateChange(state: ChangeExportPdfStateEvent) {
        // Only a false state is handled here and mirrors cancelExport; an event with isState true
        // changes nothing.
        if (!state.isState) {
            exportPdfState = false
            qbankWrongsMore.visibility = View.VISIBLE
            viewPager.setNoScroll(false)
            qbankWrongTopicSetViewModel.changeErrorExportedState(exportPdfState)
        }
    }

    /**
     * The button's listener has an empty onClick, so the dialog adds no action beyond showing the
     * hint.
     */
    private fun showFirstClikExportBtnDialog() {
        QbankCommonDialog(this).setContent("错题导出功能适用的题型为：单项选择题、多项选择题、判断题。")
                .setBottomType(0).setBottomText("知道了")
                .onCancelable(false)
                .onClickListener(ExportHintListener())
                .show()
    }

    /**
     * Nothing is cleared until the right button is pressed; the left button does nothing.
     */
    fun clearWrong() {
        QbankCommonDialog(this).onCancelable(false)
                .setBottomType(2)
                .setContent("您是否要清空全部错题?")
                .setLeftText("取消")
                .setRightText("确定")
                .onClickListener(object : QbankCommonDialog.DualClickListener {
                    override fun onClickLeft() {

                    }

                    override fun onClickRight() {
                        // Passes mId, type and info as read in initData, with the three zero
                        // arguments as given.
                        qbankWrongTopicSetViewModel.closeWrongTopicData(mId, 0, 0, 0, type, info)
                    }

                })
                .show()
    }

    /**
     * Without a network only a toast shows and export mode is not entered.
     */
    fun export() {
        if (NetworkUtils.isConnected()) {
            // The hint shows on the first export only: the flag defaults to true and is written
            // false right after.
            if (SPUtils.getInstance("qbank-setting").getBoolean("qbank_first_click_export_btn", true)) {
                showFirstClikExportBtnDialog()
                SPUtils.getInstance("qbank-setting").put("qbank_first_click_export_btn", false)
            }
            exportPdfState = true
            qbankWrongsMore.visibility = View.GONE
            viewPager.setNoScroll(true)
            qbankWrongTopicSetViewModel.changeErrorExportedState(exportPdfState)

        } else {
            showToast(resources.getString(R.string.qbank_no_network))
        }
    }

    fun cancelExport() {
        exportPdfState = false
        qbankWrongsMore.visibility = View.VISIBLE
        viewPager.setNoScroll(false)
        qbankWrongTopicSetViewModel.changeErrorExportedState(exportPdfState)
    }

    /**
     * The flag is written before the guide shows, so the guide appears at most once while the
     * stored value stays true.
     */
    fun showWrongMoreGuide() {
        if (!SPUtils.getInstance("qbank-setting").getBoolean("QBANK_IS_SHOW_WRONG_MORE_GUIDE", false)) {
            SPUtils.getInstance("qbank-setting").put("QBANK_IS_SHOW_WRONG_MORE_GUIDE", true)
            nqbank_rl_guide_wrong_more.visibility = View.VISIBLE
        }
    }

    /**
     * Serves fragments straight from the given list in order; data holds that same list object,
     * not a copy, and getCount follows its size.
     */
    class MyPagerAdapter(manager: FragmentManager, list: ArrayList<Fragment>) : FragmentPagerAdapter(manager) {
        var data = ArrayList<Fragment>()

        init {
            this.data = list
        }

        override fun getCount(): Int = data.size

        override fun getItem(position: Int): Fragment = data[position]

    }

}
