/*
 * Shows a flash sale block: a countdown to the sale end, today's order count, the sale goods list,
 * and a flipper of recent buyer notices. fetchData first reads the MALL_OPEN_STATUS online value.
 * When that value allows the sale, adapterData observes the view model's flash data and paid user
 * list; otherwise the block is hidden. Flash data fills the goods list and restarts the
 * CountDownTimer, whose onFinish calls fetchData again. Taps on the label, countdown, order count
 * and buyer notices go out as local broadcasts for the host to handle.
 */
package com.android.duia.flash.ui

import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.android.duia.flash.adapters.SSXFlashGoodsAdapter
import com.android.duia.flash.model.FlashBean
import com.android.duia.flash.utils.DateUtils
import com.android.duia.flash.utils.InjectorUtils
import com.android.duia.flash.viewmodel.FlashViewModel
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.evdanix.flash.R
import com.evdanix.frame.FrameHelper
import com.evdanix.onlineconfig.api.OnlineConfig
import com.evdanix.tool_core.utils.UrlUtils
import kotlinx.android.synthetic.main.fragment_flash.*

class FlashFragment : Fragment(), View.OnClickListener {

    // Created lazily on first access, with a factory given the current sku id as an Int.
    private val model: FlashViewModel by viewModels {
        InjectorUtils.provideFlashViewModelFactory(FrameHelper.skuId(context).toInt())
    }
    // At most one timer runs: startCountDown cancels the old one before replacing it, and
    // onDestroyView clears it.
    private var timer: CountDownTimer? = null
    // Id from the last flash data received; it stays 0 until data arrives, and jumpFlashHome sends
    // it as is.
    private var flashId: Int = 0
    // Written only by isFlashSaleAvailable and read by refresh, so refresh does nothing until
    // fetchData has found the sale open.
    private var visible2User: Boolean = false

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_flash, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        ssx_rv_flash_goods.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        // fetchData observes with viewLifecycleOwner, which only exists once the view has been
        // created, so it can't move earlier than this callback.
        fetchData()

        // 跳电商落地页
        ssx_flash_label.setOnClickListener(this)
        ssx_flash_count_down_hour.setOnClickListener(this)
        ssx_flash_count_down_min.setOnClickListener(this)
        ssx_flash_count_down_second.setOnClickListener(this)
        ssx_flash_order_count.setOnClickListener(this)
    }


    fun fetchData() {

        // The config is read again on each call, so a change in MALL_OPEN_STATUS is picked up when
        // the timer ends.
        if (isFlashSaleAvailable()) {
            adapterData()
        } else {
            cl_flash_sale.visibility = View.GONE
        }
    }

    private fun adapterData() {
        // fetchData runs again from the timer's onFinish; dropping the old observers first keeps
        // one observer per LiveData, so a single update doesn't rebuild the views twice.
        model.getFlashData().removeObservers(viewLifecycleOwner)
        model.getPaidUserList().removeObservers(viewLifecycleOwner)
        // A null flash bean hides the block. A non-null one shows it, stores its id, restarts the
        // countdown and sets a new adapter.
        model.getFlashData().observe(viewLifecycleOwner, Observer { flashBean ->
            flashBean?.run {
                cl_flash_sale.visibility = View.VISIBLE
                this@FlashFragment.flashId = flashBean.flashId
                startCountDown(flashBean)
                ssx_rv_flash_goods.adapter = SSXFlashGoodsAdapter(bookShopFlashs)
            } ?: run {
                cl_flash_sale.visibility = View.GONE
            }
        })

        model.getPaidUserList().observe(viewLifecycleOwner, Observer { list ->
            if (list.isNotEmpty()) {
                // 1.显示轮播
                view_flipper.visibility = View.VISIBLE
                // Each emission rebuilds all notices, so none from an earlier list remain.
                view_flipper.removeAllViews()
                for (commodityBean in list) {
                    // Inflated with no parent, so the root's XML layout params are dropped and the
                    // flipper's default params apply when it is added.
                    val notice = LayoutInflater.from(requireContext()).inflate(R.layout.ssx_item_fun_paid_info, null)
                    val avatar = notice.findViewById<ImageView>(R.id.iv_item_paid_avatar)
                    val content = notice.findViewById<TextView>(R.id.tv_item_paid_content)

                    val option = RequestOptions().centerCrop().placeholder(R.drawable.ssx_avatar_pla)
                    // 2.加载头像
                    Glide.with(requireContext())
                            .load(UrlUtils.toUrl(commodityBean.picUrl))
                            .apply(option)
                            .into(avatar)
                    // 3.设置文字
                    content.text = commodityBean.commodityTitle
                    // An unknown type gives an empty name, so the text goes straight from 购买了 to
                    // the title.
                    val typeName = when (commodityBean.type) {
                        "book" -> {
                            "图书"
                        }
                        "system" -> {
                            "系统班"
                        }
                        "thematic" -> {
                            "专题课"
                        }
                        else -> {
                            ""
                        }
                    }
                    val timeDesc = DateUtils.getDescriptionTime15(commodityBean.buyTime)
                    val commodityTitle = "《${commodityBean.commodityTitle}》"
                    val string = SpannableStringBuilder("${timeDesc}  购买了${typeName}${commodityTitle}")
                    // The span colors the title together with its 《》 marks: for the title AB the
                    // wrapped title has length 4, and the span covers the last 4 chars.
                    string.setSpan(ForegroundColorSpan(resources.getColor(R.color.primary_green_600)), string.length - commodityTitle.length, string.length, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
                    content.setText(string)
                    // Sends the commodity id and type to whatever receiver the host registered for
                    // this action.
                    notice.setOnClickListener {
                        val intent = Intent("FLASH_PAID_USER_JUMP_ACTION")
                        val bundle = Bundle()
                        bundle.putLong("PAID_COMMODITY_ID", commodityBean.comId)
                        bundle.putString("PAID_COMMODITY_TYPE", commodityBean.type)
                        intent.putExtra("FLASH_BUNDLE_NAME", bundle)
                        LocalBroadcastManager
                                .getInstance(requireContext())
                                .sendBroadcast(intent)
                    }
                    // 4.添加到轮播
                    view_flipper.addView(notice)
                }
                view_flipper.isAutoStart = true
                view_flipper.startFlipping()
            } else {
                view_flipper.visibility = View.GONE
            }
        })
    }


    private fun startCountDown(flashBean: FlashBean) {
        // For orderNum 12 the text is 今日下单12人, length 7. The span runs from 7-2-1 = 4 to 6, which
        // colors only 12 and leaves 人 uncolored.
        val spannable = SpannableStringBuilder("今日下单${flashBean.orderNum}人")
        spannable.setSpan(
                ForegroundColorSpan(
                        resources.getColor(
                                R.color.ssx_flash_count_down
                        )
                ),
                spannable.length - flashBean.orderNum.toString().length - 1,
                spannable.length - 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE
        )
        ssx_flash_order_count.setText(spannable)

        val endTime = flashBean.endTime
        val startTime = System.currentTimeMillis()
        // Cancelling before replacing keeps an earlier timer from ticking into the same views or
        // calling fetchData again.
        timer?.cancel()
        timer = null
        // Counts down from now to endTime in 1 s steps. A sale already ended starts no timer.
        timer = object : CountDownTimer(endTime - startTime, 1000) {
            override fun onFinish() {
                fetchData()
            }

            override fun onTick(millisUntilFinished: Long) {
                // Example: 90061000 ms gives 1 day, 1 h, 1 min and 1 s, so the hour field shows
                // 25.
                val days = millisUntilFinished / (1000 * 60 * 60 * 24)
                val hours = (millisUntilFinished - days * (1000 * 60 * 60 * 24)) / (1000 * 60 * 60)
                val minutes =
                        (millisUntilFinished - days * (1000 * 60 * 60 * 24) - hours * (1000 * 60 * 60)) / (1000 * 60)
                val seconds =
                        (millisUntilFinished - days * (1000 * 60 * 60 * 24) - hours * (1000 * 60 * 60) - minutes * (1000 * 60)) / 1000
                //*24操作将‘天’也表示成小时
                var strHour: String = (hours + days * 24).toString()
                var strMinute: String = minutes.toString()
                var strSecond: String = seconds.toString()

                // Pads each field to two digits; hours of 100 or more keep all their digits.
                if (strHour.toInt() < 10) {
                    strHour = "0$strHour"
                }
                if (strMinute.toInt() < 10) {
                    strMinute = "0$strMinute"
                }
                if (strSecond.toInt() < 10) {
                    strSecond = "0$strSecond"
                }
                // A tick can land while the view is being torn down; the safe calls skip the
                // update when the view lookup gives null.
                ssx_flash_count_down_hour?.let {
                    it.text = strHour
                }
                ssx_flash_count_down_min?.let {
                    it.text = strMinute
                }
                ssx_flash_count_down_second?.let {
                    it.text = strSecond
                }
            }
        }
        if (endTime > startTime) timer?.start()
    }

    override fun onDestroyView() {
        // Cancelling here stops onFinish from calling fetchData, which reads viewLifecycleOwner,
        // after the view is gone.
        timer?.cancel()
        timer = null
        super.onDestroyView()
    }

    override fun onDestroy() {
        super.onDestroy()
        // view_flipper can be null here because the view may already be destroyed.
        view_flipper?.let {
            view_flipper.stopFlipping()
        }
    }


    override fun onClick(v: View) {
        // All five targets open the same flash home page.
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

    /**
     * 跳限时秒杀页面
     */
    private fun jumpFlashHome() {
        val intent = Intent("FLASH_HOME_ACTION")
        val bundle = Bundle()
        // flashId is 0 if no flash data has arrived yet.
        bundle.putInt("FLASH_ID", flashId)
        intent.putExtra("FLASH_BUNDLE_NAME", bundle)
        LocalBroadcastManager
                .getInstance(requireContext())
                .sendBroadcast(intent)
    }

    /**
     * 判断 Mall 落地页是否开放
     */
    fun isFlashSaleAvailable(): Boolean {
        val value = OnlineConfig.getInstance().getValue(context, "MALL_OPEN_STATUS")
        // A null or empty value counts as open, just like "1"; any other value closes the sale.
        visible2User = TextUtils.isEmpty(value) || value == "1"
        return visible2User
    }


    fun refresh() {
        if (visible2User) {
            // Re-reads the sku id before refreshing, so the model uses the current sku rather than
            // the one its factory was given.
            model.skuId = FrameHelper.skuId(context).toInt()
            model.refresh()
        }
    }
}
