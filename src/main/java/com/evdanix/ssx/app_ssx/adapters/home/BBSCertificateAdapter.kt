/*
 * Binds a list of forum topic entries into cards that show a title, a rounded cover, the view
 * count, the date, the author name and the avatar. onBindViewHolder fills each card and attaches a
 * click that opens the topic's detail screen. For the first five positions that click also sends
 * an analytics event named by umengEvent. The holder looks up its views once when it is created,
 * so binding only sets values.
 */
package com.evdanix.ssx.app_ssx.adapters.home

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.evdanix.duiba.luntan.topicdetail.view.TopicDetailActivity
import com.evdanix.ssx.app_ssx.R
import com.evdanix.ssx.lib_common.ssx.SsxLoginHelper
import com.evdanix.ssx.lib_common.ssx.bean.TopicPageBean
import com.evdanix.ssx.lib_common.utils.DateUtils
import com.evdanix.ssx.lib_common.utils.DensityUtils
import com.evdanix.ssx.lib_common.utils.ImageUrlUtils
import com.evdanix.ssx.lib_common.utils.transform.RoundedCornersTransform2
import com.umeng.analytics.MobclickAgent

class BBSCertificateAdapter(val data: List<TopicPageBean.DataBean>) : RecyclerView.Adapter<BBSCertificateAdapter.BBSCertificateHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BBSCertificateHolder {
        return BBSCertificateHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.ssx_item_bbs_certificate, parent, false)
        )
    }

    override fun onBindViewHolder(holder: BBSCertificateHolder, position: Int) {
        val topicInfo = data[position]
        holder.tv_topic_title.text = topicInfo.title
        var cover = ""
        // Only the first image is used as the cover. With imgs null or empty, the cover path stays
        // empty and the error drawable covers a failed load.
        if (topicInfo.imgs != null && topicInfo.imgs.size > 0) {
            cover = topicInfo.imgs[0] as String
        }
        // A new 8dp rounded-corner transform and a new options object are built on every bind. The
        // avatar load below uses neither, so the avatar is not rounded.
        val transform = RoundedCornersTransform2(DensityUtils.dp2px(8f))
        val options = RequestOptions().transform(transform).error(R.drawable.ssx_topic_error)
        Glide.with(holder.ssx_iv_bbs_certificate_cover)
            .load(ImageUrlUtils.getImageUrl(cover)).apply(options).into(holder.ssx_iv_bbs_certificate_cover)
        holder.tv_view_num.text = topicInfo.viewNum.toString()
        holder.tv_topic_time.text = DateUtils.format(topicInfo.createTime, "yyyy/MM/dd")
        holder.tv_user_name.text = topicInfo.user.username
        val picUrl = topicInfo.user.picUrl
        Glide.with(holder.ssx_iv_bbs_certificate_avatar).load(ImageUrlUtils.getImageUrl(picUrl))
            .into(holder.ssx_iv_bbs_certificate_avatar)
        // The click captures position and topicInfo from this bind. The position only picks the
        // analytics event name, and the topic id picks the detail page that opens.
        SsxLoginHelper.setThrottleClick(holder.itemView) {
            umengEvent(holder.itemView.context, position)
            TopicDetailActivity.start(holder.itemView.context, topicInfo.id, "");
        }
    }

    override fun getItemCount(): Int {
        return data.size
    }

    /**
     * Maps positions 0 to 4 onto sy_sz_wz_1 to sy_sz_wz_5, so position 2 sends sy_sz_wz_3. Any
     * other position leaves eventType null, and no event is sent.
     */
    private fun umengEvent(context: Context, position: Int) {
        var eventType: String? = null
        when (position) {
            0 -> {
                eventType = "sy_sz_wz_1"
            }
            1 -> {
                eventType = "sy_sz_wz_2"
            }
            2 -> {
                eventType = "sy_sz_wz_3"
            }
            3 -> {
                eventType = "sy_sz_wz_4"
            }
            4 -> {
                eventType = "sy_sz_wz_5"
            }
        }
        eventType?.let {
            MobclickAgent.onEvent(context, it)
        }
    }

    class BBSCertificateHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tv_topic_title: TextView = itemView.findViewById(R.id.tv_topic_title)
        val ssx_iv_bbs_certificate_cover: ImageView = itemView.findViewById(R.id.ssx_iv_bbs_certificate_cover)
        val tv_view_num: TextView = itemView.findViewById(R.id.tv_view_num)
        val tv_topic_time: TextView = itemView.findViewById(R.id.tv_topic_time)
        val ssx_iv_bbs_certificate_avatar: ImageView = itemView.findViewById(R.id.ssx_iv_bbs_certificate_avatar)
        val tv_user_name: TextView = itemView.findViewById(R.id.tv_user_name)
    }

}
