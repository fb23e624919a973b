/*
 * Shows flash-sale goods as rows in a RecyclerView, one row per FlashSaleGoodsBean. The adapter
 * inflates each row and passes the bean, its position and the item count to the ViewHolder. The
 * ViewHolder fills in the title, the prices, a sold-progress bar and an action label, then loads
 * the cover image. getItemCount and onBindViewHolder both read the constructor list directly, so
 * that list should not change without notifying the adapter.
 */
package com.evdanix.ssx.app_ssx.adapters.home

import android.annotation.SuppressLint
import android.graphics.Paint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.evdanix.ssx.app_ssx.BookPurchaseRouter
import com.evdanix.ssx.app_ssx.R
import com.evdanix.ssx.lib_common.GlideLoader
import com.evdanix.ssx.lib_common.ssx.bean.FlashSaleGoodsBean
import com.evdanix.ssx.lib_common.utils.ImageUrlUtils

import pay.clientZfb.PayParams

class HomeFlashSaleAdapter(private val list: List<FlashSaleGoodsBean>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // The row is inflated with no parent, so the root's XML layout params are not applied. The
        // ViewHolder init supplies them instead.
        val inflater = LayoutInflater.from(parent.context).inflate(R.layout.ssx_item_flash_sale, null)
        return ViewHolder(inflater)
    }

    override fun getItemCount(): Int = list.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is ViewHolder) {
            val bean = list[position]
            // The item count is passed along so that bind can recognise the last row and hide its
            // divider.
            holder.bind(bean, position, itemCount)
        }
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        init {
            // The row fills the RecyclerView's width and wraps its content in height.
            itemView.layoutParams =
                    RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT)
        }

        private val goodsImage: ImageView = itemView.findViewById(R.id.ssx_iv_goods_img)

        private val originalPriceView: TextView =
            itemView.findViewById(R.id.tv_original_price)

        private val realPriceView: TextView =
            itemView.findViewById(R.id.tv_real_price)

        private val titleView: TextView =
            itemView.findViewById(R.id.ssx_tv_goods_title)

        private val soldPercentView: TextView =
            itemView.findViewById(R.id.ssx_goods_sold_percent)

        private val soldProgress: ProgressBar = itemView.findViewById(R.id.ssx_sold_pb)

        private val dividerLine: View = itemView.findViewById(R.id.ssx_v_line)

        private val actionBackground: View = itemView.findViewById(R.id.ssx_v_action_bg)

        private val actionText: TextView = itemView.findViewById(R.id.ssx_tv_action)

        @SuppressLint("SetTextI18n")
        fun bind(bean: FlashSaleGoodsBean, position: Int, itemCount: Int) {
            titleView.text = bean.name
            realPriceView.text = "¥" + bean.costPrice
            // The strike-through flag is OR'd into the existing paint flags, so repeating it on a
            // recycled view changes nothing.
            originalPriceView.paint.flags = originalPriceView.paint.flags or Paint.STRIKE_THRU_TEXT_FLAG
            originalPriceView.text = "¥" + bean.originalPrice
            soldPercentView.text = bean.saleProgress
            // Only a sellOutStatus of 1 shows the grey sold-out state. Any other value shows the
            // orange buy state.
            if (bean.sellOutStatus == 1) {
                // 已售罄
                soldProgress.progressDrawable = itemView.context.getDrawable(R.drawable.ssx_sold_pb_bg_grey)

                actionBackground.setBackgroundResource(R.drawable.ssx_home_flash_sale_action_grey)

                actionText.text = "已售罄"
                // Recycled rows may still carry the arrow from an earlier available item, so it is
                // cleared here.
                actionText.setCompoundDrawables(null, null, null, null)
            } else {
                soldProgress.progressDrawable = itemView.context.getDrawable(R.drawable.ssx_sold_pb_bg)
                // 马上抢
                actionBackground.setBackgroundResource(R.drawable.ssx_home_flash_sale_action_orange)
                actionText.text = "马上抢"

                val drawable = itemView.context.getDrawable(R.drawable.ssx_ic_white_arrow)!!
                // setCompoundDrawables draws nothing unless the drawable has bounds, so they are
                // set to its minimum size.
                drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
                actionText.setCompoundDrawables(null, null, drawable, null)
                // This padding is in pixels, not dp.
                actionText.compoundDrawablePadding = 6
            }

            // saleProgress must be an integer followed by exactly one trailing character. For
            // example, "45%" becomes "45" and then progress 45.
            soldProgress.progress =
                    bean.saleProgress.substring(0, bean.saleProgress.length - 1).toInt()

            val options = RequestOptions()
                    .error(R.drawable.ssx_forum_cat_pla)

            // Both the memory cache and the disk cache are skipped, so the cover is fetched again
            // on every bind. On failure it falls back to the placeholder.
            GlideLoader.with(itemView.context)
                    .load(ImageUrlUtils.getImageUrl(bean.coverUrl))
                    .skipMemoryCache(true)
                    .apply(options)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .into(goodsImage)

            // INVISIBLE hides the last row's divider but keeps its space. The else branch restores
            // it on recycled rows.
            if (position == itemCount - 1) {
                dividerLine.visibility = View.INVISIBLE
            } else {
                dividerLine.visibility = View.VISIBLE

            }
            // The listener is replaced on every bind, so it always captures the bean currently
            // shown in this row.
            itemView.setOnClickListener {
                BookPurchaseRouter.openGoodsDetail(
                        itemView.context,
                        bean.commodityId.toString(),
                        PayParams.EntranceType.other
                )
            }
        }
    }
}
