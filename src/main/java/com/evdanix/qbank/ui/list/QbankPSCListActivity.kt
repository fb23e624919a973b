/*
 * Hosts one of three question-list fragments on a shared screen and titles it according to the
 * integer extra "code". initView reads that extra and calls setPSCFragment, which swaps the chosen
 * fragment into qbank_list_frame. For two of the types, setPSCFragment also records a resetType
 * and shows the reset icon. Tapping the icon opens a confirmation dialog whose right button asks
 * the view model to reset records for AppInfo.subjectId and resetType. A signal on the view
 * model's LiveData then makes the current list fragment reload through onRetry.
 */
package com.evdanix.qbank.ui.list

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.ScrollView
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import com.blankj.utilcode.util.DeviceUtils
import com.evdanix.qbank.R
import com.evdanix.qbank.api.AppInfo
import com.evdanix.qbank.base.QbankBaseActivity
import com.evdanix.qbank.base.QbankBaseFragment
import com.evdanix.qbank.base.QbankBaseViewModel
import com.evdanix.qbank.ui.chapter.QbankTestChapterFragment
import com.evdanix.qbank.ui.list.viewmodel.QbankPSCListViewModel
import com.evdanix.qbank.ui.points.QbankTestingPointsFragmentNew
import com.evdanix.qbank.ui.special.fragment.QbankSpecialListFragment
import com.evdanix.qbank.view.QbankCommonDialog
import com.jakewharton.rxbinding2.view.RxView

import java.util.concurrent.TimeUnit

class QbankPSCListActivity : QbankBaseActivity() {
    /**
     * Assigned in initView; initListener binds clicks to it, so initListener depends on initView
     * having run first.
     */
    lateinit var qbank_list_title_iv_reset: ImageView
    lateinit var qbankListFragment: QbankBaseFragment
    lateinit var qbankPSCListViewModel: QbankPSCListViewModel
    /**
     * Copied from the "code" extra (default 0); only 8, 2 and 10 load a fragment, and any other
     * value leaves the frame empty.
     */
    var showType = 0
    /**
     * Passed to resetDoTitle; set to 8 for type 8 and to 21 for type 10, and left at 0 for type 2.
     */
    var resetType = 0

    override fun getLayoutId(): Int {
        return R.layout.nqbank_activity_special_list
    }

    override fun getEmptyDataLayout(): Int {
        return R.layout.nqbank_fragment_not_title
    }

    override fun initViewModel(): QbankBaseViewModel {
        qbankPSCListViewModel = ViewModelProviders.of(this).get(QbankPSCListViewModel::class.java)
        qbankPSCListViewModel.let {
            // Every emission, true or false, triggers onRetry; qbankListFragment is read only when
            // a value arrives, not when the observer is registered.
            it.qbankResetSuccessLiveData.observe(this, Observer<Boolean> {
                qbankListFragment.onRetry()
            })
        }
        return qbankPSCListViewModel
    }

    override fun initBeforeView(savedInstanceState: Bundle?) {

    }

    override fun initView(view: View?) {
        qbank_list_title_iv_reset = view!!.findViewById(R.id.qbank_list_title_iv_reset)
        showType = intent.getIntExtra("code",0)
        findViewById<ImageView>(R.id.qbank_list_back_iv).setOnClickListener { finish() }
        setPSCFragment()
        // Fill-viewport is enabled only on API level 23 and above; older devices keep the
        // ScrollView default.
        if (DeviceUtils.getSDKVersionCode() >= 23) {
            val scrollView = findViewById<ScrollView>(R.id.nqbank_psc_sv)
            scrollView.setFillViewport(true)
        }
    }

    override fun initAfterView() {
    }

    //根据类型创建模块fragment
    fun setPSCFragment() {
        val bundle = Bundle()
        bundle.putBoolean("showTitle", false)
        // Example: code 10 puts the testing-points fragment in the frame, titles it 考点练习 and sets
        // resetType to 21.
        when (showType) {
            8 -> {
                //获取专项练习fragment
                qbankListFragment =
                    QbankSpecialListFragment().getInstance(bundle)
                findViewById<TextView>(R.id.qbank_list_title_tv).text = "专项练习"
                resetType = 8
                // replace removes whatever fragment the frame already holds, so another call swaps
                // it rather than stacking a second one.
                supportFragmentManager.beginTransaction().replace(R.id.qbank_list_frame, qbankListFragment as Fragment)
                    .commit()
                //设置标题栏重置title按钮为可见
                qbank_list_title_iv_reset.visibility = View.VISIBLE
            }
            // This branch assigns neither qbankListFragment nor resetType and leaves the reset
            // icon's visibility unchanged.
            2 -> {
                //获取章节测试卷fragment
                findViewById<TextView>(R.id.qbank_list_title_tv).text = "章节测试卷"
                supportFragmentManager.beginTransaction().replace(
                    R.id.qbank_list_frame,
                    QbankTestChapterFragment().getInstance(bundle) as Fragment
                ).commit()
            }
            10 -> {
                //获取考点练习fragment
                qbankListFragment =
                    QbankTestingPointsFragmentNew().getInstance(bundle)
                findViewById<TextView>(R.id.qbank_list_title_tv).text = "考点练习"
                resetType = 21
                supportFragmentManager.beginTransaction().replace(R.id.qbank_list_frame, qbankListFragment as Fragment)
                    .commit()
                //设置标题栏重置title按钮为可见
                qbank_list_title_iv_reset.visibility = View.VISIBLE
            }
        }
    }

    /**
     * throttleFirst keeps only the first tap in each 1000 ms window, so rapid taps open a single
     * dialog; the left button closes it without action.
     */
    override fun initListener() {
        //重置按钮事件
        RxView.clicks(qbank_list_title_iv_reset)
            .throttleFirst(1000, TimeUnit.MILLISECONDS)
            .subscribe {
                //删除本模块做题记录
                QbankCommonDialog(mContext)
                    .setContent("本操作不可恢复，您确定删除\n本模块做题记录？")
                    .setBottomType(2)
                    .setLeftText("取消")
                    .onCancelable(true)
                    .setRightText("确定")
                    .onClickListener(object : QbankCommonDialog.DualClickListener {
                        override fun onClickLeft() {
                        }

                        override fun onClickRight() {
                            // The outcome comes back through qbankResetSuccessLiveData, which is
                            // observed in initViewModel.
                            qbankPSCListViewModel.resetDoTitle(AppInfo.subjectId, resetType)
                        }
                    })
                    .show()
            }

    }
}
