/*
 * Binds TopicSpecial.UsersListBean entries to the lt_item_topic_huodong_head_img layout, showing
 * only each user's picture; convert passes every row to bindHeadImage.
 */
package com.evdanix.duiba.luntan.topiclist.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.evdanix.duiba.base_core.http.HttpUrlUtils
import com.evdanix.duiba.luntan.R
import com.evdanix.duiba.luntan.topiclist.entity.TopicSpecial
import com.facebook.drawee.view.SimpleDraweeView

class TopicHuoDongJoinHImgAdapter(imgUsersListBeans: MutableList<TopicSpecial.UsersListBean>)
    : BaseQuickAdapter<TopicSpecial.UsersListBean, BaseViewHolder>(R.layout.lt_item_topic_huodong_head_img, imgUsersListBeans) {

    override fun convert(helper: BaseViewHolder, item: TopicSpecial.UsersListBean?) {
        bindHeadImage(helper, item)
    }

    protected fun bindHeadImage(helper: BaseViewHolder, bean: TopicSpecial.UsersListBean?) {
        // picUrl goes through checkTuUrlIsCompleteAlsoCompletion before loading; a null bean gives
        // a null URL, and a missing view skips the load.
        helper.itemView?.findViewById<SimpleDraweeView>(R.id.lt_item_topic_huodong_head_img_sdv)?.setImageURI(HttpUrlUtils.checkTuUrlIsCompleteAlsoCompletion(bean?.picUrl))
    }
}
