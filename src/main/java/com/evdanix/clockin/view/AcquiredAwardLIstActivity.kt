/*
 * Shows the user's acquired awards in a list. onCreate finds the views and asks
 * AcquiredAwardActivityPresenter to load, and the presenter answers through the AcquiredAwardView
 * callbacks below. Each Disposable the presenter passes to startLoading goes into the base
 * activity's CompositeDisposable. Tapping a valid award dispatches on giftType to a coupon
 * listener or to a course, goods or VIP conversion screen. A successful conversion result then
 * marks the matching list item as used in place.
 */
package com.evdanix.clockin.view

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.evdanix.clockin.R
import com.evdanix.clockin.entity.AcquiredAward
import com.evdanix.clockin.presenter.AcquiredAwardActivityPresenter
import com.evdanix.clockin.service.ClockModuleServiceImpl
import com.evdanix.onlineconfig.api.OnlineConfig

import io.reactivex.disposables.Disposable

/**
 * ClockIn
 * class:已获得的奖励列表
 *
 */

class AcquiredAwardLIstActivity : ClockBaseActivity(), AcquiredAwardView {

    var acquired_award_recycler_view: RecyclerView? = null
    var acquired_award_loading_layout: LoaddingLayout? = null
    /**
     * The presenter holds this activity as its view and is created before onCreate runs. startLoad
     * is only called after the views below have been found.
     */
    val mAcquiredAwardActivityPresenter: AcquiredAwardActivityPresenter = AcquiredAwardActivityPresenter(this)

    companion object {
        // onActivityResult handles only this request code. The two result codes report a
        // successful course conversion or a successful physical-goods conversion.
        const val REQUEST_CODE_COVERT_ARWARD = 11025
        const val RESULT_CODE_COURSE_CONVERT_SUCCESS = 11023
        const val RESULT_CODE_ENTITY_GOODS_CONVERT_SUCCESS = 11024
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.clock_activity_acquired_award)
        //返回
        findViewById<View>(R.id.clock_action_bar_back_btn_layout).setOnClickListener {
            finish()
        }
        //标题
        findViewById<TextView>(R.id.clock_action_bar_title_tv).setText(R.string.clock_my_award_record)

        acquired_award_recycler_view = findViewById(R.id.acquired_award_recycler_view)
        acquired_award_recycler_view?.layoutManager = LinearLayoutManager(applicationContext)
        acquired_award_loading_layout = findViewById(R.id.acquired_award_loading_layout)
        mAcquiredAwardActivityPresenter.startLoad()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Both success codes are handled the same way. Any other request or result code, including
        // a cancel, leaves the list unchanged. A null data intent yields a null id, so nothing is
        // updated.
        when {
            requestCode == REQUEST_CODE_COVERT_ARWARD && resultCode == RESULT_CODE_COURSE_CONVERT_SUCCESS -> {
                //课程兑换成功
                notifyAdapterByGiftConvert(data?.getLongExtra("gift_id", -1))
            }
            requestCode == REQUEST_CODE_COVERT_ARWARD && resultCode == RESULT_CODE_ENTITY_GOODS_CONVERT_SUCCESS -> {
                //实体物品兑换成功
                notifyAdapterByGiftConvert(data?.getLongExtra("gift_id", -1))
            }
        }
    }

    /**
     * Finds the first item whose giftId equals the returned id and sets its status to 1, the value
     * the click handler checks before using a coupon. A null id or no match changes nothing.
     */
    private fun notifyAdapterByGiftConvert(convertSuccessGiftId: Long?) {
        val adapter = acquired_award_recycler_view?.adapter
        if (adapter is AcquireAwardAdapter) {
            val index = adapter.data.indexOfFirst {
                convertSuccessGiftId != null && it.giftId == convertSuccessGiftId
            }
            if (index >= 0) {
                adapter.data[index].status = 1
                adapter.notifyItemChanged(index)
            }
        }
    }

    /**
     * A fresh adapter is created each time data arrives and replaces any earlier one, so the click
     * listener is attached again here.
     */
    override fun showData(data: MutableList<AcquiredAward>) {
        val adapter = AcquireAwardAdapter(data)
        acquired_award_recycler_view?.adapter = adapter
        //物品的点击监听
        adapter.setOnItemClickListener { adapter, _, posiotion ->
            (adapter.data[posiotion] as? AcquiredAward)?.apply {
                // Only valid items react to taps. Coupon types 0 and 1 call the shared listener
                // with their type only while status is not 1, and the call is skipped if no
                // listener is set. Any other giftType does nothing.
                if (itemType == AcquireAwardAdapter.ITEM_TYPE_NO_INVALID)
                    when (giftType) {
                        0 -> {
                            //使用优惠券
                            if (status != 1) {
                                ClockModuleServiceImpl.OnClickUseCouponsListener?.onUseCoupons(0)
                            }
                        }
                        1 -> {
                            //使用优惠券
                            if (status != 1) {
                                ClockModuleServiceImpl.OnClickUseCouponsListener?.onUseCoupons(1)
                            }
                        }
                        2 -> {
                            //兑换课程
                            val convertCourseExplain = OnlineConfig.getInstance().getConfig(applicationContext, "clock_convert_course_explain")
                            ConvertCourseActivity.launch(this@AcquiredAwardLIstActivity, giftId, giftDesc
                                    ?: getString(R.string.clock_convert_course_gift_explain), if (TextUtils.isEmpty(convertCourseExplain)) getString(R.string.clock_convert_course_explain) else convertCourseExplain, status)
                        }
                        3 -> {
                            //实体物品
                            ConvertEntityGoodsActivity.start(this@AcquiredAwardLIstActivity, giftId, giftName, giftDesc, status)
                        }
                        4 -> {
                            //兑换VIP
                            val convertVipExplain = OnlineConfig.getInstance().getConfig(applicationContext, "clock_convert_vip_explain")
                            ConvertVipActivity.start(this@AcquiredAwardLIstActivity, giftId, giftDesc
                                    ?: getString(R.string.clock_convert_vip_gift_explain), if (TextUtils.isEmpty(convertVipExplain)) getString(R.string.clock_convert_vip_explain) else convertVipExplain, status)
                        }
                    }
            }
        }
    }

    override fun showLoading() {
        acquired_award_loading_layout?.showLoading()
    }

    override fun endLoading() {
        acquired_award_loading_layout?.showContent()
    }

    override fun showLoadingFailure() {
        acquired_award_loading_layout?.showError()
        acquired_award_loading_layout?.isClickable = true
        //错误也可以重试
        acquired_award_loading_layout?.setOnClickListener {
            // Clicking is turned off before reloading so repeated taps do not start several loads.
            // Only another failure or no-network callback makes the layout clickable again.
            acquired_award_loading_layout?.isClickable = false
            mAcquiredAwardActivityPresenter.reload()
        }
    }

    override fun showNoData() {
        acquired_award_loading_layout?.showNoData()
    }

    override fun showNoNet() {
        acquired_award_loading_layout?.showNoNet()
        acquired_award_loading_layout?.isClickable = true
        //如果没网也可以重试
        acquired_award_loading_layout?.setOnClickListener {
            acquired_award_loading_layout?.isClickable = false
            mAcquiredAwardActivityPresenter.reload()
        }
    }

    /**
     * The presenter calls this with each request's Disposable, and the base activity clears it
     * when the screen finishes.
     */
    override fun startLoading(disposable: Disposable) {
        addDisposable(disposable)
    }
}
