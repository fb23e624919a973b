/*
 * Describes an ordinary forum topic in the topic list: the fields of one post plus optional advert
 * data, and which row layout the multi-type list adapter should use for it. The companion maps
 * topic type codes and advert jump type codes to display names, and advertTypeName looks up the
 * current adType in that table. Subclasses reuse all fields and change only the item type.
 */
package com.evdanix.duiba.luntan.topiclist.entity

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.evdanix.duiba.base_core.global.config.ApplicationHelper
import com.evdanix.duiba.luntan.R
import com.evdanix.duiba.luntan.topiclist.adapter.TopicListAdapter

/**
 * 类描述：论坛列表页 普通类型的帖子
 */
open class TopicGeneral() : TopicPublic(), MultiItemEntity {

    companion object {
        val TOPIC_TYPE_GENERAL = 0
        var TOPIC_TYPE_QIU_ZHU = 1
            private set
        var TOPIC_TYPE_SHARE = 2
            private set
        /**
         * The map is built once, when the companion is first used, and reads its strings through
         * ApplicationHelper.mAppContext, so that context must already be set by then.
         */
        val TOPIC_TYPE_TO_NAME_MAP = mapOf(
                TOPIC_TYPE_GENERAL to ApplicationHelper.mAppContext.getString(R.string.lt_topic_type_general),
                TOPIC_TYPE_QIU_ZHU to ApplicationHelper.mAppContext.getString(R.string.lt_topic_type_qiu_zhu),
                TOPIC_TYPE_SHARE to ApplicationHelper.mAppContext.getString(R.string.lt_topic_type_share)
        )

        val ADVERT_URL = 0
        var ADVERT_XIAONENG = 1
            private set
        var ADVERT_NORMAL = 2
            private set
        var ADVERT_GOODS_LIST = 3
            private set
        var ADVERT_SHARE = 4
            private set
        /**
         * This map is built once in the same way as the topic map. ADVERT_NORMAL shares the
         * general topic label, and the other codes get fixed text or the activity label.
         */
        val ADVERT_TYPE_TO_NAME_MAP = mapOf(
                ADVERT_URL to "URL",
                ADVERT_XIAONENG to "小能",
                ADVERT_NORMAL to ApplicationHelper.mAppContext.getString(R.string.lt_topic_type_general),
                ADVERT_GOODS_LIST to "商品列表",
                ADVERT_SHARE to ApplicationHelper.mAppContext.getString(R.string.lt_topic_type_huodong)
        )
    }

    /**
     * Every plain topic uses the adapter's 'other' row type, and TopicGeneralTop3 overrides this
     * to get its own layout.
     */
    override fun getItemType(): Int {
        return TopicListAdapter.TOPOC_ITEM_TYPE_OTHER
    }


    /**
     * 公告图片
     */
    var adImgUrl: String? = null

    /**
     * 公告链接
     */
    var adLink: String? = null

    /**
     * 公告跳转类型 不定，详见 ADVERT_TYPE_TO_NAME_MAP
     */
    var adType: Int = 0
    /**
     * Returns null when adType is outside 0 to 4; for example, adType 7 finds no entry in the
     * table.
     */
    val advertTypeName: String?
        get() {
            return ADVERT_TYPE_TO_NAME_MAP[adType]
        }


    /**
     * 帖子类型；0:普通，1:求助，2:分享
     */
    var type: Int = 0

    /**
     * 群id
     */
    var groupId: Long = 0

    /**
     * 群名称
     */
    var groupName: String? = null

    /**
     * 帖子所属板块id
     */
    var cateId: Long = 0

    /**
     * 帖子所属板块名称
     */
    var cateName: String? = null

    /**
     * 帖子所属平台
     */
    var source: Int = 0

    /**
     * 帖子所属科目id
     */
    var appType: Int = 0

    /**
     * 帖子所属科目名称
     */
    var appName: String? = null

    /**
     * 0代表普通帖子 1代表佳精
     */
    var top: Int = 0

    /**
     * 高亮
     */
    var hightLight: Int = 0

    /**
     * 回复过我的回复id
     */
    var acceptReplyId: Long = 0

    /**
     * 帖子标题
     */
    var topic: String? = null

    /**
     * 创建人（发帖人）
     */
    var creator: Long = 0

    /**
     * 当前服务器时间
     */
    var currentTime: Long = 0

    /**
     * 最后回复时间
     * （ps:如果有回复时间就代表有人回复过，没有回复时间就展示发帖时间）
     */
    var editTime: Long = 0

}
