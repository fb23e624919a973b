/*
 * Marks a topic to be drawn in the community home top-three row layout, and reads its highlight
 * flag as a boolean.
 */
package com.evdanix.duiba.luntan.topiclist.entity

import com.evdanix.duiba.luntan.topiclist.adapter.TopicListAdapter

class TopicGeneralTop3 : TopicGeneral() {

    override fun getItemType(): Int {
        return TopicListAdapter.TOPOC_ITEM_TYPE_SHE_QU_HOME_TOP3
    }


    /**
     * 高亮
     */
    val isHightLight: Boolean
        get() = hightLight == TOP_TOPIC_JIA_JING


    /**
     * isHightLight is true only when hightLight equals 1; any other value, including the default
     * 0, reads as false.
     */
    companion object {

        //        精
        const val TOP_TOPIC_JIA_JING = 1
    }


}
