/*
 * Declares the network calls behind a topic detail screen: loading a general or special topic, its
 * praise list, and replies by page or by id, and changing state through praise, collect, like,
 * report, delete and publish calls. Every method takes the ids it needs, an RxAppCompatActivity
 * and a response listener, and also returns an Observable. Calls that yield data are typed
 * BaseModle<T>. Calls that only report an outcome return BaseModleNoinfo and take a listener typed
 * OnHttpResponseListenner<Any>.
 */
package com.evdanix.duiba.luntan.topicdetail.module

import com.evdanix.duiba.base_core.http.BaseModle
import com.evdanix.duiba.base_core.http.BaseModleNoinfo
import com.evdanix.duiba.base_core.http.OnHttpResponseListenner
import com.evdanix.duiba.base_core.http.OnHttpResponseListenner2
import com.evdanix.duiba.luntan.topicdetail.entity.PraiseTopicResInfo
import com.evdanix.duiba.luntan.topicdetail.entity.TopicGeneralDetail
import com.evdanix.duiba.luntan.topicdetail.entity.TopicReplyDetailObject
import com.evdanix.duiba.luntan.topicdetail.entity.TopicSpecialDetail
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity

import io.reactivex.Observable

import java.io.File

interface TopicDetailApi {

    /**
     * 获取话题详情
     */
    fun getTopicDetail(topicId: Long,
                       duiBaUserId: Long,
                       activity: RxAppCompatActivity,
                       listener: OnHttpResponseListenner<TopicGeneralDetail>): Observable<BaseModle<TopicGeneralDetail>>

    /**
     * 获取专题话题详情
     */
    fun getSpecialTopicDetail(topicId: Long,
                       duiBaUserId: Long,
                       activity: RxAppCompatActivity,
                       listener: OnHttpResponseListenner<TopicSpecialDetail>): Observable<BaseModle<TopicSpecialDetail>>

    /**
     * 获取最新点赞列表
     */
    fun getPraiseList(topicId: Long,
                      duiBaUserId: Long,
                      activity: RxAppCompatActivity,
                      listener: OnHttpResponseListenner2<PraiseTopicResInfo>): Observable<BaseModle<PraiseTopicResInfo>>

    /**
     * Takes the same arguments as getPraiseList and shares its PraiseTopicResInfo payload. These
     * two are the only methods here whose listener is OnHttpResponseListenner2 rather than
     * OnHttpResponseListenner.
     */
    fun praiseTopic(topicId: Long,
                    duiBaUserId: Long,
                    activity: RxAppCompatActivity,
                    listener: OnHttpResponseListenner2<PraiseTopicResInfo>): Observable<BaseModle<PraiseTopicResInfo>>

    /**
     * 分页获取回复详情
     */
    fun getReplyDetailPage(topicId: Long,
                       duiBaUserId: Long,
                       page: Long,
                       amount: String,
                       activity: RxAppCompatActivity,
                       listener: OnHttpResponseListenner<TopicReplyDetailObject>): Observable<BaseModle<TopicReplyDetailObject>>

    /**
     * From here on the ids are named id and userId rather than topicId and duiBaUserId. This
     * result has no payload, only the BaseModleNoinfo outcome.
     */
    fun collectTopic2(id: Long,
                    userId: Long,
                    activity: RxAppCompatActivity,
                    listener: OnHttpResponseListenner<Any>): Observable<BaseModleNoinfo>

    /**
     * likeTopic and unlikeTopic have the same signature, so the caller chooses the direction by
     * which method it calls, not by a flag.
     */
    fun likeTopic(id: Long,
                  userId: Long,
                  activity: RxAppCompatActivity,
                  listener: OnHttpResponseListenner<Any>): Observable<BaseModleNoinfo>

    fun unlikeTopic(id: Long,
                  userId: Long,
                  activity: RxAppCompatActivity,
                  listener: OnHttpResponseListenner<Any>): Observable<BaseModleNoinfo>

    fun reportTopic(id: Long,
                    userId: Long,
                    activity: RxAppCompatActivity,
                    listener: OnHttpResponseListenner<Any>): Observable<BaseModleNoinfo>
    /**
     * This is the only call whose payload is a bare Int, typed the same for the listener and for
     * the BaseModle result.
     */
    fun getUpNum(id: Long,
                userId: Long,
                activity: RxAppCompatActivity,
                listener: OnHttpResponseListenner<Int>): Observable<BaseModle<Int>>
    fun reportReply(id: Long,
                    userId: Long,
                    activity: RxAppCompatActivity,
                    listener: OnHttpResponseListenner<Any>): Observable<BaseModleNoinfo>
    fun deleteTopic(id: Long,
                    userId: Long,
                    activity: RxAppCompatActivity,
                    listener: OnHttpResponseListenner<Any>): Observable<BaseModleNoinfo>
    /**
     * Unlike deleteReply, which takes only an id, this call also takes an explicit delState Int
     * alongside the reply id.
     */
    fun updateReplyStatus(id: Long,
                    delState: Int,
                    userId: Long,
                    activity: RxAppCompatActivity,
                    listener: OnHttpResponseListenner<Any>): Observable<BaseModleNoinfo>

    /**
     * Targets one reply by replyId within topicId. sortType is an unconstrained String, while
     * getReplyDetailPage pages by a Long page and a String amount instead.
     */
    fun getReplyDetail(topicId: Long,
                       userId: Long,
                       replyId: Long,
                       sortType: String,
                       activity: RxAppCompatActivity,
                       listener: OnHttpResponseListenner<TopicReplyDetailObject>): Observable<BaseModle<TopicReplyDetailObject>>
    fun deleteReply(id: Long,
                         userId: Long,
                         activity: RxAppCompatActivity,
                         listener: OnHttpResponseListenner<Any>): Observable<BaseModleNoinfo>
    /**
     * images is nullable, so a post without pictures can pass null. Both the plain content string
     * and contentJsonStr are required, and neither is nullable.
     */
    fun publishTopic(isAnonymous: Boolean,//是否匿名
                      topicId: Long,
                      questionReplyId: Long,// 被回复人的id
                      type: Int,
                      userId: Long,// 回复人的id
                      content: String,// 内容
                      status: Int,
                      extraType: Int,
                      ownerId: Long,// 回复人的辅导员id
                      lessonId: Long,// 回复人的课程id
                      images: ArrayList<File>?,
                      contentJsonStr: String,
                      activity: RxAppCompatActivity,
                      listener: OnHttpResponseListenner<Any>
    ): Observable<BaseModleNoinfo>
    /**
     * Has the same shape as publishTopic but without extraType and lessonId. The remaining
     * parameters keep the same order and types.
     */
    fun publishReply(isAnonymous: Boolean,//是否匿名
                      topicId: Long,
                      questionReplyId: Long,// 被回复人的id
                      type: Int,
                      userId: Long,// 回复人的id
                      content: String,// 内容
                      status: Int,
                      ownerId: Long,// 回复人的辅导员id
                      images: ArrayList<File>?,
                      contentJsonStr: String,
                      activity: RxAppCompatActivity,
                      listener: OnHttpResponseListenner<Any>
    ): Observable<BaseModleNoinfo>
}
