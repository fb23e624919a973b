/*
 * Declares the requests for general and special topic lists: paged and keyword-searched lists,
 * per-user and per-topic lists, and hot, collected, followed, top-three and replied-to-me lists.
 * Each method takes its query values plus an OnHttpResponseListenner2 and returns an Observable of
 * BaseModle, and the listener's type argument always equals the one wrapped in the returned
 * BaseModle. The payloads are lists of TopicGeneral, TopicSpecial, TopicGeneralRelyMe or
 * TopicGeneralTop3.
 */
package com.evdanix.duiba.luntan.topiclist.module

import com.evdanix.duiba.base_core.http.BaseModle
import com.evdanix.duiba.base_core.http.OnHttpResponseListenner2
import com.evdanix.duiba.luntan.topiclist.entity.TopicGeneral
import com.evdanix.duiba.luntan.topiclist.entity.TopicGeneralRelyMe
import com.evdanix.duiba.luntan.topiclist.entity.TopicGeneralTop3
import com.evdanix.duiba.luntan.topiclist.entity.TopicSpecial
import io.reactivex.Observable

/**
 * Every method here is abstract, so implementations decide how the listener and the returned
 * Observable relate to each other.
 */
interface TopicListApi {
    /**
     * 获取帖子列表
     */
    fun getGeneralTopicList(userId: Long, vipType: Int, circleId: Long, topicId: Long, page: Int, listPer: Int,
                            onHttpResponseListenner2: OnHttpResponseListenner2<List<TopicGeneral>>): Observable<BaseModle<List<TopicGeneral>>>

    /**
     * 根据关键字搜索帖子列表
     */
    fun searchGeneralTopicList(userId: Long, vipType: Int, circleId: Long, searchKey: String, page: Int, listPer: Int,
                               onHttpResponseListenner2: OnHttpResponseListenner2<List<TopicGeneral>>): Observable<BaseModle<List<TopicGeneral>>>

    /**
     * 回复我的帖子列表
     */
    fun getRelyMeTopicList(userId: Long, topicId: Long, page: Int, listPer: Int, onHttpResponseListenner2: OnHttpResponseListenner2<List<TopicGeneralRelyMe>>): Observable<BaseModle<List<TopicGeneralRelyMe>>>

    /**
     * Unlike most methods here, topicId comes after the listener, so callers passing positional
     * arguments must keep that order.
     */
    fun getGeneralTopicListByTopic(userId: Long, timeLineId: Long, page: Int, listPer: Int, onHttpResponseListenner2: OnHttpResponseListenner2<List<TopicGeneral>>, topicId: Long): Observable<BaseModle<List<TopicGeneral>>>

    /**
     * Pages by an Int index with pageSize rather than by page number; getHotSpecialTopicListByUser
     * takes the same parameters in the same order.
     */
    fun getSpecialTopicListByUser(userId: Long, topicId: Long, index: Int, timeLineId: Long, pageSize: Int, onHttpResponseListenner2: OnHttpResponseListenner2<List<TopicSpecial>>): Observable<BaseModle<List<TopicSpecial>>>

    /**
     * Takes a page number but no page-size parameter, unlike getSpecialTopicListByUser.
     */
    fun getSpecialTopicListByPage(userId: Long, timeLineId: Long, page: Int, onHttpResponseListenner2: OnHttpResponseListenner2<List<TopicSpecial>>): Observable<BaseModle<List<TopicSpecial>>>

    /**
     * 根据关键字搜索专贴列表
     */
    fun searchSpecialTopicList(userId: Long, circleId: Long, type: Int, searchKey: String, page: Int, listPer: Int,
                               onHttpResponseListenner2: OnHttpResponseListenner2<List<TopicSpecial>>): Observable<BaseModle<List<TopicSpecial>>>

    /**
     * Here index is a Long, while the special-topic variants take an Int index, and timeLineId
     * follows the listener as the last argument.
     */
    fun getGeneralTopicListByUserAndTopic(userId: Long, circleId: Long, topicId: Long, vipType: Int, pageSize: Int, index: Long, onHttpResponseListenner2: OnHttpResponseListenner2<List<TopicGeneral>>, timeLineId: Long): Observable<BaseModle<List<TopicGeneral>>>

    /**
     * Shares the leading parameters of getGeneralTopicListByUser and adds a page number;
     * getHotGeneralTopicListByPage has the identical parameter list.
     */
    fun getGeneralTopicListByUserPage(userId: Long, timeLineId: Long, topicId: Long, classId: Int, page: Int, onHttpResponseListenner2: OnHttpResponseListenner2<List<TopicGeneral>>): Observable<BaseModle<List<TopicGeneral>>>

    /**
     * Takes no page or page-size parameter; getHotGeneralTopicListByUser and
     * getCollectedGeneralTopicListByUser use the same parameter list.
     */
    fun getGeneralTopicListByUser(userId: Long, timeLineId: Long, topicId: Long, classId: Int, onHttpResponseListenner2: OnHttpResponseListenner2<List<TopicGeneral>>): Observable<BaseModle<List<TopicGeneral>>>

    /**
     * Takes only the user and time-line ids, with no topic, paging or size parameter.
     */
    fun getSpecialTopicListByTopic(userId: Long, timeLineId: Long, onHttpResponseListenner2: OnHttpResponseListenner2<List<TopicSpecial>>): Observable<BaseModle<List<TopicSpecial>>>

    /**
     * 根据关键字搜索帖子列表
     */
    fun searchGeneralTopicListByKeyword(userId: Long, key: String, page: Int, listPer: Int, onHttpResponseListenner2: OnHttpResponseListenner2<List<TopicGeneral>>): Observable<BaseModle<List<TopicGeneral>>>

    /**
     * 获取已收藏的帖子列表
     */
    fun getCollectedGeneralTopicList(userId: Long, vipType: Int, circleId: Long, topicId: Long, page: Int, listPer: Int,
                                     onHttpResponseListenner2: OnHttpResponseListenner2<List<TopicGeneral>>): Observable<BaseModle<List<TopicGeneral>>>

    fun getHotSpecialTopicListByUser(userId: Long, topicId: Long, index: Int, timeLineId: Long, pageSize: Int, onHttpResponseListenner2: OnHttpResponseListenner2<List<TopicSpecial>>): Observable<BaseModle<List<TopicSpecial>>>

    fun getHotGeneralTopicListByPage(userId: Long, timeLineId: Long, topicId: Long, classId: Int, page: Int, onHttpResponseListenner2: OnHttpResponseListenner2<List<TopicGeneral>>): Observable<BaseModle<List<TopicGeneral>>>

    fun getHotGeneralTopicListByUser(userId: Long, timeLineId: Long, topicId: Long, classId: Int, onHttpResponseListenner2: OnHttpResponseListenner2<List<TopicGeneral>>): Observable<BaseModle<List<TopicGeneral>>>

    /**
     * 获取置顶专贴、帖子
     */
    fun getTop3TopicList(userId: Long, timeLineId: Long, onHttpResponseListenner2: OnHttpResponseListenner2<List<TopicGeneralTop3>>): Observable<BaseModle<List<TopicGeneralTop3>>>

    /**
     * 获取已关注的帖子列表
     */
    fun getFollowedGeneralTopicList(userId: Long, vipType: Int, circleId: Long, topicId: Long, page: Int, listPer: Int,
                                    onHttpResponseListenner2: OnHttpResponseListenner2<List<TopicGeneral>>): Observable<BaseModle<List<TopicGeneral>>>

    fun getCollectedGeneralTopicListByUser(userId: Long, timeLineId: Long, topicId: Long, classId: Int, onHttpResponseListenner2: OnHttpResponseListenner2<List<TopicGeneral>>): Observable<BaseModle<List<TopicGeneral>>>

    /**
     * 获取热门帖子列表
     */
    fun getHotGeneralTopicList(userId: Long, vipType: Int, circleId: Long, topicId: Long, page: Int, listPer: Int,
                               onHttpResponseListenner2: OnHttpResponseListenner2<List<TopicGeneral>>): Observable<BaseModle<List<TopicGeneral>>>
}
