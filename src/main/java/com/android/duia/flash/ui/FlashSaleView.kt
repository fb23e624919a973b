/*
 * Shows a flash-sale panel: on creation, and again after each detach and reattach, it checks an
 * online switch and then makes two requests on the IO scheduler, handling both results on the main
 * thread. One result fills the goods list, the order count and the countdown; the other fills a
 * flipper with recent buy records. Both subscriptions go into one CompositeDisposable, which is
 * cleared together with the timer on detach. Taps are not handled here but sent as local
 * broadcasts carrying a bundle under FLASH_BUNDLE_NAME. When the countdown ends, the panel fetches
 * again.
 */
package com.android.duia.flash.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.LinearLayoutManager

import com.android.duia.flash.adapters.SSXFlashGoodsAdapter
import com.android.duia.flash.model.FlashBean
import com.android.duia.flash.net.FlashHelper
import com.android.duia.flash.utils.DateUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.evdanix.flash.R
import com.evdanix.frame.FrameHelper
import com.evdanix.onlineconfig.api.OnlineConfig
import com.evdanix.tool_core.utils.UrlUtils

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.fragment_flash.view.*

class FlashSaleView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : FrameLayout(context, attrs, defStyle), View.OnClickListener {
    // Stays 0 until a goods response with resInfo arrives, so a tap before then broadcasts 0.
    private var flashId: Int = 0
    private var timer: CountDownTimer? = null
    // Set only by isFlashSaleAvailable; refresh reads this cached value instead of the config.
    private var visible2User = false   //首页商城隐藏标识
    private val compositeDisposable = CompositeDisposable()
    // Starts false so the first attach does not fetch a second time after init has already
    // fetched.
    private var detached = false

    init {
        // Inflated without attaching, then added, so the layout becomes this FrameLayout's child;
        // the synthetic view lookups below depend on this running first.
        addView(LayoutInflater.from(context).inflate(R.layout.fragment_flash, this, false))
        ssx_rv_flash_goods.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        fetchData()

        ssx_flash_label.setOnClickListener(this)
        ssx_flash_count_down_hour.setOnClickListener(this)
        ssx_flash_count_down_min.setOnClickListener(this)
        ssx_flash_count_down_second.setOnClickListener(this)
        ssx_flash_order_count.setOnClickListener(this)
    }

    /**
     * 获取数据
     */
    private fun fetchData() {
        // Runs from init and on a reattach, so the switch is checked again each time.
        if (isFlashSaleAvailable()) {
            adapterData()
        } else {
            cl_flash_sale.visibility = View.GONE
        }
    }

    // Starts two independent requests; either one can fail or come back empty without affecting
    // what the other shows.
    private fun adapterData() {
        val flashGoodsObservable = FlashHelper.makeRequest().getFlashSaleGoods(FrameHelper.getSkuId(context).toInt(), 2)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    it.run {
                        if (resInfo != null) {
                            // Reads resInfo once into a local after the null check, so the rest of
                            // the block works with one non-null value.
                            val info = resInfo!!
                            cl_flash_sale.visibility = View.VISIBLE
                            flashId = info.flashId
                            // startCountDown cancels any earlier timer, so repeated fetches never
                            // leave two timers ticking.
                            startCountDown(info)
                            // Each response builds a new adapter, replacing the list rather than
                            // updating it.
                            ssx_rv_flash_goods.adapter = SSXFlashGoodsAdapter(info.bookShopFlashs)
                        } else {
                            cl_flash_sale.visibility = View.GONE
                        }
                    }
                }, {
                    // Any request error hides the whole panel, the same as an empty resInfo.
                    cl_flash_sale.visibility = View.GONE
                })
        compositeDisposable.add(flashGoodsObservable)


        val orderObservable = FlashHelper.makeOrderRequest().getRecentBuyRecord(FrameHelper.getSkuId(context).toInt())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // A null resInfo leaves the flipper as it was, neither shown nor hidden.
                    if (it.resInfo != null) {
                        if (it.resInfo!!.isNotEmpty()) {
                            view_flipper.visibility = View.VISIBLE
                            // Clears the previous rows so a refresh or refetch does not append
                            // duplicates.
                            view_flipper.removeAllViews()
                            for (bean in it.resInfo!!) {
                                val view = LayoutInflater.from(this@FlashSaleView.context).inflate(R.layout.ssx_item_fun_paid_info, null)
                                val iamgeView = view.findViewById<ImageView>(R.id.iv_item_paid_avatar)
                                val textView = view.findViewById<TextView>(R.id.tv_item_paid_content)
                                Glide.with(iamgeView)
                                        .load(UrlUtils.getFullUrl(bean.picUrl))
                                        .apply(RequestOptions()
                                                .centerCrop()
                                                .placeholder(R.drawable.ssx_avatar_pla))
                                        .into(iamgeView)
                                textView.text = bean.commodityTitle
                                val builder = SpannableStringBuilder(DateUtils.getDescriptionTime15(bean.buyTime)
                                        + "  购买了" + "《${bean.commodityTitle}》")
                                // The span starts at the length of the whole text minus the length
                                // of the trailing 《title》, so only that suffix is coloured; for
                                // title "ABC" in a 20-character text, it covers characters 15 to
                                // 20.
                                builder.setSpan(ForegroundColorSpan(resources.getColor(R.color.primary_green_600)),
                                        builder.length - "《${bean.commodityTitle}》".length, builder.length, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
                                textView.text = builder

                                // The row's tap broadcasts the record's comId and type; the
                                // handling is left to whichever receiver is registered for this
                                // action.
                                view.setOnClickListener {
                                    val intent = Intent("FLASH_PAID_USER_JUMP_ACTION")
                                    val bundle = Bundle()
                                    bundle.putLong("PAID_COMMODITY_ID", bean.comId)
                                    bundle.putString("PAID_COMMODITY_TYPE", bean.type)
                                    intent.putExtra("FLASH_BUNDLE_NAME", bundle)
                                    LocalBroadcastManager.getInstance(this@FlashSaleView.context).sendBroadcast(intent)
                                }
                                view_flipper.addView(view)
                            }
                            // Flipping starts only after every row has been added.
                            view_flipper.isAutoStart = true
                            view_flipper.startFlipping()
                        } else {
                            view_flipper.visibility = View.GONE
                        }
                    }
                }, {
                    view_flipper.visibility = View.GONE
                })
        compositeDisposable.add(orderObservable)

    }

    private fun startCountDown(bean: FlashBean) {
        // The text is the count followed by one trailing character, so both spans cover length −
        // digits − 1 to length − 1; for orderNum 25, the text "今日下单25人" has 7 characters, and the
        // spans cover 4 to 6, which is "25".
        val builder = SpannableStringBuilder("今日下单${bean.orderNum}人")
        val foregroundSpan = ForegroundColorSpan(resources.getColor(R.color.ssx_flash_order_num))
        // The second argument makes 14 a dip size, not pixels.
        val sizeSpan = AbsoluteSizeSpan(14, true)
        builder.setSpan(foregroundSpan, builder.length - bean.orderNum.toString().length - 1,
                builder.length - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        builder.setSpan(sizeSpan, builder.length - bean.orderNum.toString().length - 1,
                builder.length - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        ssx_flash_order_count.text = builder

        val EndTime = bean.endTime
        val nowTime = System.currentTimeMillis()
        // The old timer is cancelled before it is replaced, so its onFinish cannot trigger an
        // extra fetch.
        if (timer != null) {
            timer?.cancel()
        }
        timer = null
        // A sale whose endTime has already passed starts no timer, so it is not fetched again.
        timer = object : CountDownTimer(EndTime - nowTime, 1000) {
            override fun onFinish() {
                // Fetching again re-checks the switch, reloads both lists and starts the next
                // countdown if the server returns a later endTime.
                fetchData()
            }

            override fun onTick(millisUntilFinished: Long) {
                // Days are folded into hours below, so the hour field can pass 24; 90061000 ms (1
                // day, 1 h, 1 min, 1 s) shows "25", "01", "01".
                val Day: Long = millisUntilFinished / (1000 * 60 * 60 * 24)
                val Hour: Long = millisUntilFinished % (1000 * 60 * 60 * 24) / (1000 * 60 * 60)
                val Minute: Long = millisUntilFinished % (1000 * 60 * 60) / (1000 * 60)
                val Second: Long = millisUntilFinished % (1000 * 60) / 1000
                val hour = (Hour + Day * 24).let {
                    if (it < 10) {
                        "0$it"
                    } else {
                        "$it"
                    }
                }
                val min = Minute.let {
                    if (it < 10) {
                        "0$it"
                    } else {
                        "$it"
                    }
                }
                val second = Second.let {
                    if (it < 10) {
                        "0$it"
                    } else {
                        "$it"
                    }
                }
                ssx_flash_count_down_hour?.text = hour
                ssx_flash_count_down_min?.text = min
                ssx_flash_count_down_second?.text = second
            }
        }
        if (EndTime > nowTime) timer?.start()
    }

    // All five listed views lead to the same flash home broadcast; any other id is ignored.
    override fun onClick(v: View) {
        when (v.id) {
            R.id.ssx_flash_label -> {
                jumpFlashHome()
            }
            R.id.ssx_flash_count_down_hour -> {
                jumpFlashHome()
            }
            R.id.ssx_flash_count_down_min -> {
                jumpFlashHome()
            }
            R.id.ssx_flash_count_down_second -> {
                jumpFlashHome()
            }
            R.id.ssx_flash_order_count -> {
                jumpFlashHome()
            }
        }
    }

    // The receiver gets flashId from the most recent successful goods response.
    private fun jumpFlashHome() {
        val intent = Intent("FLASH_HOME_ACTION")
        val bundle = Bundle()
        bundle.putInt("FLASH_ID", flashId)
        intent.putExtra("FLASH_BUNDLE_NAME", bundle)
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent)
    }

    /**
     * 返回闪购的可用状态，由 online 开关 MALL_OPEN_STATUS 控制，未配置或为 "1" 时可用
     */
    fun isFlashSaleAvailable(): Boolean {
        val sTmp = OnlineConfig.getInstance().getConfig(context, "MALL_OPEN_STATUS")
        // The result is cached so that refresh can decide without another config lookup.
        visible2User = TextUtils.isEmpty(sTmp) || sTmp == "1"
        return visible2User
    }

    // New subscriptions are added to compositeDisposable alongside any that are still pending; it
    // does nothing if the last switch check was off.
    fun refresh() {
        if (visible2User) {
            adapterData()
        }
    }

    /**
     * 停止轮播
     */
    fun stopFlipping() {
        // The flipper is stopped only when it is running, so extra calls from the host are
        // harmless.
        if (view_flipper.isFlipping) {
            view_flipper.stopFlipping()
        }

    }

    /**
     * 开始播放
     */
    fun startFlipping() {
        // Restarts rotation only when it is stopped; it flips whatever rows the last record
        // response added.
        if (!view_flipper.isFlipping) {
            view_flipper.startFlipping()
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Refetches only after a real detach, since init already covered the first attach.
        if (detached) {
            detached = false
            fetchData()
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        detached = true
        // With the timer cancelled, onFinish never fires while detached; the reattach fetch takes
        // its place.
        timer?.cancel()
        // clear() disposes the pending requests but leaves the container usable, so subscriptions
        // added after reattach still run.
        compositeDisposable.clear()
    }
}
