/*
 * Shows a list of poster notices, each row with its push date, a Glide-loaded image and a title.
 * submitList replaces the adapter's own copy of the beans wholesale, and each bind hands one bean
 * to the ViewHolder. Tapping a row either warns that the notice has expired or records a statistic
 * and passes the bean to PosterManager.
 */
package com.evdanix.posters.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.evdanix.posters.R
import com.evdanix.posters.model.PosterBean
import com.evdanix.posters.utils.PicUrlUtils
import com.evdanix.posters.utils.PosterManager
import com.evdanix.tool_core.helper.ToastHelper

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

internal class PosterNoticeListAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Owned by the adapter: addAll copies the entries in, so later changes to a caller's list
     * don't show until the next submitList.
     */
    private val data: MutableList<PosterBean> = mutableListOf()
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Inflated without a parent, so the row gets no layout params from the XML root, and the
        // ViewHolder init supplies them.
        val v = LayoutInflater.from(parent.context)
            .inflate(R.layout.poster_item_notice_list, null)
        return ViewHolder(v)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is ViewHolder) {
            val bean = data[position]
            holder.update(bean)
        }
    }

    override fun getItemCount(): Int {
        return data.size
    }

    /**
     * Replaces all rows and redraws every item; an empty list clears the screen.
     */
    fun submitList(list: List<PosterBean>) {
        data.clear()
        data.addAll(list)
        notifyDataSetChanged()
    }

    internal class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val tvTime: TextView
        private val ivItem: ImageView
        private val tvTitle: TextView
        fun update(bean: PosterBean) {
            // Formats pushTime, read as epoch milliseconds, as month and day; for example, March 7
            // becomes 03月07日.
            val f = SimpleDateFormat("MM月dd日", Locale.getDefault())
            val time = Date(bean.pushTime)
            val format = f.format(time)
            tvTime!!.text = format
            Glide.with(itemView.context).load(PicUrlUtils.getPicUrl(bean.imgUrl))
                .skipMemoryCache(false)
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                .into(
                    ivItem!!
                )
            tvTitle!!.text = bean.pushMsgTitle
            // The listener is set again on every bind so it captures the current bean; only
            // expires == 0 blocks the click.
            itemView.setOnClickListener {
                if (bean.expires == 0) {
                    ToastHelper.showToast("消息已过期")
                } else {
                    PosterManager.posterNoticeStatistics(
                        itemView.context,
                        bean.id,
                        2
                    )
                    PosterManager.handlerPosterClick(itemView.context, bean)
                }
            }
        }

        init {
            // Width fills the RecyclerView and height wraps content, standing in for the params
            // lost by inflating with a null parent.
            val layoutParams =
                RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT)
            itemView.layoutParams = layoutParams
            tvTime = itemView.findViewById(R.id.tv_time)
            ivItem = itemView.findViewById(R.id.iv_item)
            tvTitle = itemView.findViewById(R.id.tv_title)
        }
    }
}
