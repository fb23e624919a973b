/*
 * Binds flash-sale goods into a RecyclerView and reports taps through a local broadcast.
 * onCreateViewHolder inflates an item row, and onBindViewHolder passes the element at the bound
 * position to the holder's update. That method fills the title, prices, sold-out state and cover
 * image, then sets a click listener. The listener sends an intent carrying the commodity id and
 * position in a bundle, and any receiver registered for that action with LocalBroadcastManager
 * handles it.
 */
package com.android.duia.flash.adapters

import android.content.Intent
import android.graphics.Paint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.RecyclerView
import com.android.duia.flash.model.FlashGoodsBean
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.evdanix.flash.R
import com.evdanix.tool_core.utils.StringUtils2
import com.evdanix.tool_core.utils.UrlUtils
import kotlin.math.floor

class SSXFlashGoodsAdapter(private val list: List<FlashGoodsBean>) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val rootView = LayoutInflater.from(parent.context).inflate(
            R.layout.ssx_item_flash_goods,
            parent, false
        )
        return ViewHolder(rootView)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is ViewHolder) {
            val data = list[position]
            holder.update(data,position,itemCount)
        }
    }

    /**
     * The count is fixed at one, so only position 0 is ever bound, and the list must hold at least
     * one element or list[0] throws.
     */
    override fun getItemCount() = 1

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val ivGoodsImg: ImageView = itemView.findViewById(R.id.ssx_iv_goods_img)
        private val tvOriginalPrice: TextView = itemView.findViewById(R.id.tv_original_price)
        private val tvRealPrice: TextView = itemView.findViewById(R.id.tv_real_price)
        private val tvTitle: TextView = itemView.findViewById(R.id.ssx_tv_goods_title)
        private val tvAction: TextView = itemView.findViewById(R.id.ssx_tv_action)

        fun update(bean: FlashGoodsBean, position: Int, total: Int) {
            tvTitle.text = bean.name
            tvRealPrice.text = "¥${bean.costPrice}"
            // OR-ing in the strike-through flag keeps the other paint flags and changes nothing
            // when a recycled holder already has it set.
            tvOriginalPrice.paint.flags = tvOriginalPrice.paint.flags or Paint.STRIKE_THRU_TEXT_FLAG
            // The original price is floored to a whole number, so 199.9 becomes "¥199", while the
            // cost price is shown as its raw value.
            tvOriginalPrice.text = "¥${floor(bean.originalPrice).toInt()}"
            if (bean.sellOutStatus == 1) {
                // 已售罄
                tvAction.text = "已售罄"
                tvAction.setBackgroundResource(R.drawable.ssx_flash_action_sold_out)
            } else {
                // 马上抢
                tvAction.text = "马上抢"
                tvAction.setBackgroundResource(R.drawable.ssx_flash_action_buy)
            }
            // The cover is loaded with memory and disk caching both turned off, so each bind
            // fetches it again from the URL UrlUtils builds. The error drawable shows if that load
            // fails.
            var options = RequestOptions().error(R.drawable.ssx_forum_cat_pla)
            Glide.with(itemView.context).load(UrlUtils.getImageUrl(bean.coverUrl)).skipMemoryCache(true).apply(options).diskCacheStrategy(DiskCacheStrategy.NONE)
                .transform(RoundedCorners(StringUtils2.dp2px(8F)))
                .into(ivGoodsImg)

            // Each bind replaces the previous listener, so the bundle carries the id and position
            // of the bean bound most recently.
            itemView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    var intent = Intent("FLASH_GOODS_DETAIL_ACTION")
                    var bundle = Bundle()
                    bundle.putInt("FLASH_JUMP_DETAIL_ID", bean.commodityId)
                    bundle.putInt("FLASH_JUMP_DETAIL_GOODS_POSITION", position)
                    intent.putExtra("FLASH_BUNDLE_NAME", bundle)
                    LocalBroadcastManager.getInstance(itemView.context).sendBroadcast(intent)
                }
            })
        }
    }
}
