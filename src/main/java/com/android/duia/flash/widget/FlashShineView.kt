/*
 * A one-row view that cycles through purchase records every two seconds, showing the buyer's
 * avatar and a line naming what was bought, with the title highlighted. setUpData copies the list
 * and starts an interval stream. Each tick picks an index, stores it in currentData and calls
 * shine to redraw the row and fade it in. A click passes the record at currentData to the
 * registered listener. The stream is held in compositeDisposable, which is cleared on each
 * setUpData call and when the view leaves the window.
 */
package com.android.duia.flash.widget

import android.animation.ObjectAnimator
import android.content.Context
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import com.android.duia.flash.model.CommodityBuyRecordBean
import com.android.duia.flash.utils.DateUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.evdanix.flash.R
import com.evdanix.tool_core.utils.UrlUtils

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

import java.util.concurrent.TimeUnit

class FlashShineView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private lateinit var paidContent: TextView
    private lateinit var avatar: FlashCircleImageView

    private var beanList = ArrayList<CommodityBuyRecordBean>()
    private var compositeDisposable: CompositeDisposable? = CompositeDisposable()
    /**
     * Index of the record last shown; it is 0 before the first tick and is checked against
     * beanList.size before a click uses it.
     */
    private var currentData = 0
    private var onItemClickedListener: OnItemClickedListener? = null

    init {
        val content = LayoutInflater.from(context).inflate(R.layout.ssx_item_fun_paid_info, null)
        avatar = content.findViewById(R.id.iv_item_paid_avatar)
        paidContent = content.findViewById(R.id.tv_item_paid_content)
        addView(content)
        // The bounds check stops a click from indexing past beanList when a shorter list has
        // replaced a longer one before the next tick.
        setOnClickListener {
            if (onItemClickedListener != null && currentData < beanList.size) {
                onItemClickedListener?.onItemClicked(this, beanList[currentData])
            }
        }
    }

    fun setUpData(list: List<CommodityBuyRecordBean>) {
        // A private copy, so later changes to the caller's list do not shift the indices the
        // stream uses.
        val items = ArrayList(list)
        beanList = items
        // Stops any earlier cycle before a new one starts; an empty list leaves the view showing
        // the last record it drew.
        compositeDisposable?.clear()
        if (beanList.isEmpty()) {
            return
        }
        // The first tick fires at once, then one every 2000 ms on the computation scheduler;
        // results are handled on the main thread because shine changes views.
        compositeDisposable?.add(
                Observable.interval(0, 2000, TimeUnit.MILLISECONDS)
                        .map {
                            // Tick n shows item n % size, e.g. with 3 items ticks 0..4 show
                            // 0,1,2,0,1; currentData keeps that index for clicks once it is shown.
                            return@map it.toInt() % items.size
                        }
                        .subscribeOn(Schedulers.computation())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe {
                            currentData = it
                            shine(items[it])
                        }
        )
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Stops the cycle when the view is detached; only another setUpData call starts it again.
        compositeDisposable?.clear()
    }

    private fun shine(bean: CommodityBuyRecordBean) {
        Glide.with(context)
                .load(UrlUtils.getFullImgUrl(bean.picUrl))
                .apply(RequestOptions().centerCrop().placeholder(R.drawable.ssx_avatar_pla))
                .into(avatar)
        paidContent.text = bean.commodityTitle
        // For example, "book" gives 图书; any other unknown type gives an empty label, so nothing
        // appears between 购买了 and the title.
        val typeText = when (bean.type) {
            "book" -> "图书"
            "thematic" -> "专题课"
            "system" -> "系统班"
            else -> ""
        }
        val time = DateUtils.getDescriptionTime15(bean.buyTime)
        val commodityTitleStr = "《" + bean.commodityTitle + "》"
        val contentStr = SpannableStringBuilder(time + "  购买了" + typeText + commodityTitleStr)
        // The span covers only the bracketed title at the end; a 4-character title makes
        // commodityTitleStr 6 characters, so the last 6 characters turn green.
        contentStr.setSpan(ForegroundColorSpan(resources.getColor(R.color.primary_green_600)),
                contentStr.length - commodityTitleStr.length,
                contentStr.length,
                Spannable.SPAN_INCLUSIVE_INCLUSIVE)
        paidContent.text = contentStr

        // 添加动画
        val avatarAnim = ObjectAnimator.ofFloat(avatar, "alpha", 0f, 1f)
        val titleAnim = ObjectAnimator.ofFloat(paidContent, "alpha", 0f, 1f)
        avatarAnim.duration = 1000
        titleAnim.duration = 1000
        avatarAnim.start()
        titleAnim.start()
    }

    fun getOnItemClickedListener(): OnItemClickedListener? {
        return onItemClickedListener
    }

    fun setOnItemClickedListener(onItemClickedListener: OnItemClickedListener?) {
        this.onItemClickedListener = onItemClickedListener
    }

    interface OnItemClickedListener {
        /**
         * 点击每个item时的回调
         */
        fun onItemClicked(v: View, recordBean: CommodityBuyRecordBean)
    }
}
