/*
 * Defines the contract between a post (topic) list screen and whatever loads its data: the loader
 * reads the screen's query state from the view and pushes results back. The getters supply three
 * kinds of input. Paging cursors are the last minimum topic, collect and insert ids and the page
 * index. Filters are the category, label, keyword, user and special-area ids. getUseWhere returns
 * one of the companion's screen codes, which run from 0 down to -18. Loaded items come back
 * through onDataChange together with a success flag, and isFirstOrRefreshLoad tells whether they
 * start a fresh list or extend the current one. Subscriptions made during loading can be added to
 * the CompositeDisposable from getDisposables, so they can be disposed together.
 */
package com.evdanix.duiba.luntan.topiclist.view

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.evdanix.duiba.duiabang_core.PlaceholderView
import com.evdanix.duiba.luntan.topiclist.entity.TopicPublic

import io.reactivex.disposables.CompositeDisposable

/**
 * 帖子列表实体brvp
 */
interface IForumListRVView :PlaceholderView{
    /**
     * 集合
     */
    fun getDatas(): List<TopicPublic>
    /**
     * 数据刷新，加载更多数据等操作
     */
    fun onDataChange(datas:List<MultiItemEntity>,successOrFailure:Boolean)

    /**
     * Takes no arguments and returns nothing, so it discards the view's whole list in one call
     * rather than passing replacement items through onDataChange.
     */
    fun clearAllData()
    /**
     * 订阅管理
     */
    fun getDisposables(): CompositeDisposable

    /**
     * 判断是否是初始化或刷新数据
     */
    fun isFirstOrRefreshLoad(): Boolean

    /**
     * 界面标识
     */
    fun getUseWhere(): Int
    /**
     * 帖子习题id
     */
    fun getExampleId():Long
    /**
     * 获取最小帖子id
     */
    fun getLastMinTopicId():Long
    /**
     * 获取上一次最小收藏id
     */
    fun getLastMinCollectId():Long
    /**
     * 上一次最小插入Id
     */
    fun getLastInsertMinId():Long
    /**
     * 问题类别Id （求助）
     */
    fun getCategoryId():Long
    /**
     * 关键字搜索
     */
    fun getTopicKeyword():String?
    /**
     * 主页搜索类型（点太）
     */
    fun getLunTanHomePageSearchType():Long
    /**
     * 被选中的用户id
     */
    fun getWillSelectedUserId():Long
    /**
     * 标签Id
     */
    fun getLabelId():Long
    /**
     * 专区(点太id)
     */
    fun getSpecialType():Long
    /**
     * 页码
     */
    fun getPageIndex(): Int
    /**
     * 非固定求助类型
     */
    fun getQiuZhuFixedNoFixType():Int
    /**
     * 获取点太搜索关键字
     */
    fun getDianTaiSearchTopicKeyWord():String
    /**
     * 帖子使用界面标识是不是收藏
     */
    fun useWhereIsCollect():Boolean
    /**
     * 标识所有界面标识
     */
    companion object {
        /**
         * 主页推荐（无，默认）
         */
         val USE_WHERE_HOME_PAGE_NONE = 0


        /**
         * 主页推荐（top3）
         */
         val USE_WHERE_HOME_PAGE_TOT3 = -1


        /**
         * 主页推荐（更多）
         */
        val USE_WHERE_HOME_PAGE_MORE = -2

        /**
         * 帖子专区使用标识(主页面)
         */
        val USE_WHERE_SHE_QU_MAIN_PAGE = -3
        /**
         * 帖子专区使用标识(主页面,搜索)
         */
        val USE_WHERE_SHE_QU_MAIN_PAGE_SEARCH = -4
        /**
         * 帖子专区使用标识(晒真)
         */
        val USE_WHERE_SHE_QU_SHAI_ZHENG_SEARCH = -4
        /**
         * 帖子专区使用标识(求助)
         */
        val USE_WHERE_SHE_QU_QIU_ZHU = -5
        /**
         * 帖子专区使用标识(求助固定的)
         */
        val USE_WHERE_SHE_QU_QIU_ZHU_FIXED_NOFIX = -6
        /**
         * 帖子专区使用标识(求助,搜索)
         */
        val USE_WHERE_SHE_QU_QIU_ZHU_SEARCH = -7
        /**
         * 帖子专区使用标识(点太)
         */
        val USE_WHERE_SHE_QU_DIAN_TAI = -8
        /**
         * 主页推荐（资讯）
         */
         val USE_WHERE_HOME_PAGE_ZI_XUN = -9


        /**
         * 主页推荐（活动）
         */
         val USE_WHERE_HOME_PAGE_HUO_DONG = -10

        /**
         * 点太搜索
         */
        val USE_WHERE_SHE_QU_DIAN_TAI_SEARCH = -11

        /**
         * 收藏界面通用标识
         */
        val USE_WHERE_COLLECT_GENERAL = -12

        /**
         * 收藏界面（特殊专区）
         * 点太
         */
        val USE_WHERE_COLLECT_SPECIAL_DIAN_TAI = -13

        /**
         *  收藏界面（特殊专区）
         * 资讯
         */
        val USE_WHERE_COLLECT_SPECIAL_ZI_XUN = -14
        /**
         *  收藏界面（特殊专区）
         * 活动
         */
        val USE_WHERE_COLLECT_SPECIAL_HUO_DONG = -15
        /**
         * 用户参与活动
         */
        val USE_WHERE_USER_JOIN_HUO_DONG = -16
        /**
         * 晒真主页面
         */
        val USE_WHERE_SHE_QU_SHAI_ZHENG = -17
        /**
         * 点太界面的top3
         */
        val USE_WHERE_SHE_QU_MAIN_PAGE_TOP3 = -18
    }
}
