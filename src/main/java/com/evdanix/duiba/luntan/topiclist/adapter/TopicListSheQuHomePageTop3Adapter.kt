/*
 * Draws one TopicGeneralTop3 row with a title, a thumbnail from the first image, a highlight
 * label, the time text and a formatted reply count. The only constructor is protected and passes
 * layout 0, so only a subclass can create it. convert passes each row to bindItem, which looks up
 * all five views and handles a null item.
 */
package com.evdanix.duiba.luntan.topiclist.adapter

import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.evdanix.duiba.base_core.http.HttpUrlUtils
import com.evdanix.duiba.luntan.R
import com.evdanix.duiba.luntan.topiclist.entity.TopicGeneralTop3
import com.evdanix.duiba.luntan.util.TopicNumberUtil
import com.facebook.drawee.view.SimpleDraweeView

@Deprecated("直接用TopicListAdapter就行，这个留着吧，说不定啥时候有用了呢")
class TopicListSheQuHomePageTop3Adapter : BaseQuickAdapter<TopicGeneralTop3, BaseViewHolder> {
    protected constructor() : super(0)

    override fun convert(helper: BaseViewHolder, item: TopicGeneralTop3?) {
        bindItem(helper, item)
    }

    protected fun bindItem(helper: BaseViewHolder, top: TopicGeneralTop3?) {
        val itemView = helper.itemView

        val lt_item_topic_list_topic_title_tv = itemView?.let { it.findViewById<View>(R.id.lt_item_topic_list_topic_title_tv) as TextView }
        val lt_item_topic_list_home_page_top3_sdv = itemView?.let { it.findViewById<View>(R.id.lt_item_topic_list_home_page_top3_sdv) as SimpleDraweeView }
        val lt_item_topic_list_home_page_top3_jia_jing_tv = itemView?.let { it.findViewById<View>(R.id.lt_item_topic_list_home_page_top3_jia_jing_tv) as TextView }
        val lt_item_topic_list_send_topic_data_tv = itemView?.let { it.findViewById<View>(R.id.lt_item_topic_list_send_topic_data_tv) as TextView }
        val lt_item_topic_list_home_page_top3_reply_num_tv = itemView?.let { it.findViewById<View>(R.id.lt_item_topic_list_home_page_top3_reply_num_tv) as TextView }

        lt_item_topic_list_topic_title_tv?.text = top?.title
        // This stays empty when imgs is null or has no entries, and only the first image is ever
        // used.
        var tempImgThumbPath = ""
        if (top?.imgs != null && (top?.imgs?.size ?: 0) > 0) {
            tempImgThumbPath = top?.imgs!![0]
        }

        lt_item_topic_list_home_page_top3_sdv?.setImageURI(HttpUrlUtils.checkTuUrlIsCompleteAlsoCompletion(tempImgThumbPath))
        // The label shows only when isHightLight is true; a null item or a null flag hides it.
        lt_item_topic_list_home_page_top3_jia_jing_tv?.visibility = if (top?.isHightLight ?: false) View.VISIBLE else View.GONE
        lt_item_topic_list_send_topic_data_tv?.text = top?.getDuiaTopicTime()
        // A null item or a null replyNum is formatted as 0.
        lt_item_topic_list_home_page_top3_reply_num_tv?.text = TopicNumberUtil().formatNumberToW(top?.replyNum ?: 0)
    }

}
