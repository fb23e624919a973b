/*
 * Describes one special post in a topic list and decides which adapter row layout it uses. The
 * numeric type code from the response is looked up in typeToNameMap to get a localized name, and
 * getItemType compares that name with the same string resources to pick a TopicListAdapter item
 * type. The companion also turns a page position code into a type code and a join flag into a
 * Boolean. typeToNameMap is built when the companion is first used, so
 * ApplicationHelper.mAppContext must already be set by then.
 */
package com.evdanix.duiba.luntan.topiclist.entity

import android.text.TextUtils
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.evdanix.duiba.base_core.global.config.ApplicationHelper
import com.evdanix.duiba.base_core.util.TimeUtil
import com.evdanix.duiba.luntan.R
import com.evdanix.duiba.luntan.topiclist.adapter.TopicListAdapter
import com.evdanix.duiba.luntan.topiclist.view.IForumListRVView

/**
 * 专贴实体类
 */

class TopicSpecial : TopicPublic(), MultiItemEntity {

    companion object {
        val TYPE_DIAN_TAI_NO_JOIN: Int = 0
        /**
         * Only this value counts as joined in isJoinWithIsJoin; it can be read from outside but
         * can only be set inside the class.
         */
        var HUO_DONG_JOIN_STATE_ALREADY_JOIN = 1//假如活动已经加入
            private set
        private var TYPE_DIAN_TAI = 1
        private var TYPE_HUO_DONG = 2
        private var TYPE_ZI_XUN = 3
        private var UNKNOWN_SPECAIL_TYPE = -1

        /**
         * Map中
         *  key:接口返回的数字
         *  value:专贴的分类名称
         */
        val typeToNameMap: Map<Int, String> = mapOf(
                TYPE_DIAN_TAI to ApplicationHelper.mAppContext.getString(R.string.lt_topic_type_diantai),
                TYPE_HUO_DONG to ApplicationHelper.mAppContext.getString(R.string.lt_topic_type_huodong),
                TYPE_ZI_XUN to ApplicationHelper.mAppContext.getString(R.string.lt_topic_type_zixun),
                UNKNOWN_SPECAIL_TYPE to ApplicationHelper.mAppContext.getString(R.string.lt_topic_type_unknown_special))


        /**
         * 根据isJoin的数值,判断是否参与
         */
        fun isJoinWithIsJoin(isJoin: Int): Boolean {
            //当参与值是0时,代表没有参与
            if (TYPE_DIAN_TAI_NO_JOIN == isJoin)
                return false
            //当参与值是1时,代表已经参与
            else if (HUO_DONG_JOIN_STATE_ALREADY_JOIN == isJoin)
                return true

            // Any value other than 0 and 1, such as 2 or -1, also gives false, so only 1 means
            // joined.
            return false
        }

        //根据使用页面的位置方法,判断专贴类型
        fun getTypeByUseWhere(useWhere: Int): Int {
            // For example USE_WHERE_HOME_PAGE_ZI_XUN gives 3; any position not listed gives -1,
            // which typeToNameMap maps to the unknown-special name.
            when (useWhere) {
                IForumListRVView.USE_WHERE_SHE_QU_DIAN_TAI//社区点贴
                    , IForumListRVView.USE_WHERE_SHE_QU_DIAN_TAI_SEARCH//社区点贴搜索
                    , IForumListRVView.USE_WHERE_COLLECT_SPECIAL_DIAN_TAI -> return TYPE_DIAN_TAI//收藏专贴的点贴


                IForumListRVView.USE_WHERE_HOME_PAGE_HUO_DONG//主页面的活动
                    , IForumListRVView.USE_WHERE_COLLECT_SPECIAL_HUO_DONG -> return TYPE_HUO_DONG//收藏收藏的活动

                IForumListRVView.USE_WHERE_HOME_PAGE_ZI_XUN//主页面的资讯
                    , IForumListRVView.USE_WHERE_COLLECT_SPECIAL_ZI_XUN -> return TYPE_ZI_XUN//收藏的专贴的资讯

                else -> return UNKNOWN_SPECAIL_TYPE
            }
        }
    }

    /**
     * 专贴:面板类型:点贴,活动,资讯 的-type
     */
    var type: Int = 0
    /**
     * 专贴封面的网络地址
     */
    var coverUrl: String? = null
    /**
     * 点贴的时长:可转化成hh:mm:ss来显示
     */
    var fileSize: Int = 0
    /**
     * 点贴的文件网络地址
     */
    var fileUrl: String? = null
    /**
     * 活动参与人数
     */
    var actNum: Int = 0
    /**
     * 是否已经参与专贴
     */
    var isJoin: Int = 0
    /**
     * 点贴听过的人数
     */
    var listenNum: Int = 0

    var usersList: List<UsersListBean>? = null


    // type  1:点贴 ；2：活动；3：资讯
    override fun getItemType(): Int {
        val dianTaiStrType = ApplicationHelper.mAppContext.getString(R.string.lt_topic_type_diantai)
        val ziXunStrType = ApplicationHelper.mAppContext.getString(R.string.lt_topic_type_zixun)
        val huoDongStrType = ApplicationHelper.mAppContext.getString(R.string.lt_topic_type_huodong)
        val unknownStrType = ApplicationHelper.mAppContext.getString(R.string.lt_topic_type_unknown_special)

        // A type missing from the map, such as 4, gives null here, matches no branch and falls
        // through to return 0. Type 2 gives the activity name and so TOPOC_ITEM_TYPE_HUODONG, and
        // type -1 gives TOPOC_ITEM_TYPE_UNKNOWN_SPECAIL.
        val typeString = typeToNameMap[this@TopicSpecial.type]

        when (typeString) {

            dianTaiStrType -> return TopicListAdapter.TOPOC_ITEM_TYPE_DIANTAI
            ziXunStrType -> return TopicListAdapter.TOPOC_ITEM_TYPE_ZIXUN
            huoDongStrType -> return TopicListAdapter.TOPOC_ITEM_TYPE_HUODONG
            unknownStrType -> return TopicListAdapter.TOPOC_ITEM_TYPE_UNKNOWN_SPECAIL
        }
        return 0
    }

    //获取专贴的封面的网络地址,如果没有就去父类中去
    override fun getTopicCoverUrl(): String? {
        // TextUtils.isEmpty treats both null and an empty string as missing, so either case falls
        // back to the parent's cover address.
        return if (!TextUtils.isEmpty(coverUrl)) {
            coverUrl
        } else {
            super.getTopicCoverUrl()
        }
    }

    /**
     * 获取点贴的转化好的计时
     */
    fun getDianTaiFileSize(timeUtil: TimeUtil): String {
        // fileSize is in seconds and is multiplied by 1000 before formatting, e.g. 125 becomes
        // 125000; it must stay at or below 2147483 so the Int product does not overflow.
        return timeUtil.formatHH_mm_ssBysss(fileSize * 1000)
    }


    /**
     * Holds one entry of usersList: an id, a user name and a picture address.
     */
    class UsersListBean {
        var id: Long = 0
        var username: String? = null
        var picUrl: String? = null
    }
}
