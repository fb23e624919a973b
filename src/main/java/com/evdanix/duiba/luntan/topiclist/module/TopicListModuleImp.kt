/*
 * Builds forum topic-list requests and routes each reply to a caller-supplied
 * OnHttpResponseListenner2. Every public method takes the same path: it asks ForumHttpServer for
 * an Observable of BaseModle<List<...>>, runs the work on the IO scheduler and delivers results on
 * the Android main thread, subscribes an observer that carries the call's arguments, then returns
 * that same chain. The class holds no state, so calls can be made in any order, and each call
 * makes its own subscription. One method handles the reply inline so that, on most failures, it
 * can answer from HttpCacheHelper.
 */
package com.evdanix.duiba.luntan.topiclist.module

import com.evdanix.duiba.base_core.kt.ext.httpApiFailureCause
import android.util.Log
import com.evdanix.duiba.base_core.api.xlog.XlogApi
import com.evdanix.duiba.base_core.global.config.ApplicationHelper
import com.evdanix.duiba.base_core.http.ApiObserver
import com.evdanix.duiba.base_core.http.BaseModle
import com.evdanix.duiba.base_core.http.HttpUrlUtils
import com.evdanix.duiba.base_core.http.OnHttpResponseListenner2
import com.evdanix.duiba.base_core.http.cache.HttpCacheHelper
import com.evdanix.duiba.base_core.kt.ext.HttpApiWrongState
import com.evdanix.duiba.base_core.kt.ext.getHttpApiFailureCause
import com.evdanix.duiba.luntan.http.ForumHttpServer
import com.evdanix.duiba.luntan.topiclist.entity.TopicGeneral
import com.evdanix.duiba.luntan.topiclist.entity.TopicGeneralRelyMe
import com.evdanix.duiba.luntan.topiclist.entity.TopicGeneralTop3
import com.evdanix.duiba.luntan.topiclist.entity.TopicSpecial
import com.evdanix.frame.AppEnvironment
import com.evdanix.frame.FrameHelper
import com.google.gson.reflect.TypeToken
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class TopicListModuleImp {
    /**
     * 获取置顶的前3个帖子
     */
    fun getTop3TopicList(userId: Long, groupId: Long, listenner: OnHttpResponseListenner2<List<TopicGeneralTop3>>?): Observable<BaseModle<List<TopicGeneralTop3>>> {
        // Every method repeats this scheduler pair. subscribeOn puts the upstream work on
        // Schedulers.io(), and observeOn moves emissions to the main thread so the listener can
        // update views. Without observeOn, results would arrive on an IO thread.
        val originObserve = ForumHttpServer.getInstance().getTopicListTop(userId, groupId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
        // Subscribing here is what sets the request going. TopTopicListObserver gets userId and
        // groupId along with listenner, and its code decides what listenner receives.
        originObserve.subscribe(TopTopicListObserver(listenner, userId, groupId))
        // The caller gets back the chain, not this subscription's Disposable. If the caller
        // subscribes to it, that adds a second subscription rather than reusing this one.
        return originObserve

    }

    /**
     * 搜索专题
     */
    fun searchSpecialTopicList(userId: Long, groupId: Long, type: Int, topicKeyword: String, page: Int, pageSize: Int, listenner: OnHttpResponseListenner2<List<TopicSpecial>>?): Observable<BaseModle<List<TopicSpecial>>> {
        val originObserve = ForumHttpServer.getInstance().getTopicListSpecialSearch(userId, groupId, type, topicKeyword, page, pageSize)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
        // The observer is given the same keyword, page and pageSize that the request sends.
        originObserve.subscribe(TopicSpecialSearchObserver(listenner, userId, groupId, topicKeyword, page, pageSize))
        return originObserve

    }

    /**
     * 获取主页的前3个专题
     */
    fun getSpecialTopicListByTopic(userId: Long, groupId: Long, listenner: OnHttpResponseListenner2<List<TopicSpecial>>?): Observable<BaseModle<List<TopicSpecial>>> {
        val originObserve = ForumHttpServer.getInstance().getTopicListMainPageTop3(userId, groupId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())

        // Only userId and groupId go to the server here, with no paging values.
        originObserve.subscribe(TopicListMainPageTop3Observer(listenner, userId, groupId))
        return originObserve

    }

    /**
     * 获取我加入的专题
     */
    fun getSpecialTopicList(userId: Long, groupId: Long, type: Int, listenner: OnHttpResponseListenner2<List<TopicSpecial>>?): Observable<BaseModle<List<TopicSpecial>>> {
        val originObserve = ForumHttpServer.getInstance().getTopicListUserJoinHuoDong(userId, groupId, type)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
        // type is both a request parameter and part of the observer's state.
        originObserve.subscribe(UserJoinedActivityTopicObserver(listenner, userId, groupId, type))
        return originObserve

    }

    /**
     * 获取专题帖子
     */
    fun getSpecialTopicListByUser(userId: Long, groupId: Long, type: Int, midTime: Long, lenght: Int, listenner: OnHttpResponseListenner2<List<TopicSpecial>>?): Observable<BaseModle<List<TopicSpecial>>> {
        val originObserve = ForumHttpServer.getInstance().getTopicListSpecial(userId, groupId, type, midTime, lenght)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
        // midTime and lenght page the list by time, and the observer receives the same pair the
        // request used.
        originObserve.subscribe(TopicSpecialListObserver(listenner, userId, groupId, type, midTime, lenght))
        return originObserve

    }

    /**
     * 关键词搜索通用帖子（NewBang）
     */
    fun searchNewBangGeneralTopicList(userId: Long, keyWord: String?, type: Int, page: Int, listenner: OnHttpResponseListenner2<List<TopicGeneral>>?): Observable<BaseModle<List<TopicGeneral>>> {
        // A null keyWord is sent as an empty string. The observer on the next call gets the same
        // substitution, so the request and the observer agree on the keyword.
        val originObserve = ForumHttpServer.getInstance().getTopicListLunTanHomeMainSearchKeyWordNewBang(userId, keyWord ?: "", type, page)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
        // This request takes no groupId or length, so the shared TopicListSearchKeywordObserver
        // gets 0 for both. The final false is passed the same way as in
        // searchGeneralTopicListByKeyword.
        originObserve.subscribe(TopicListSearchKeywordObserver(listenner, userId, type, 0, keyWord ?: "", page, 0, false))
        return originObserve

    }

    /**
     * 论坛首页按关键词搜索通用帖子
     */
    fun searchGeneralTopicListByKeyword(userId: Long, type: Int, groupId: Long, keyWord: String?, lenght: Int, page: Int, listenner: OnHttpResponseListenner2<List<TopicGeneral>>?): Observable<BaseModle<List<TopicGeneral>>> {
        val originObserve = ForumHttpServer.getInstance().getTopicListLunTanHomeMainSearchKeyWord(userId, type, groupId, keyWord ?: "", lenght, page)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
        // The order differs from the server call. The observer takes page before lenght, while
        // getTopicListLunTanHomeMainSearchKeyWord takes lenght before page, so keep the two in
        // step when editing.
        originObserve.subscribe(TopicListSearchKeywordObserver(listenner, userId, type, groupId, keyWord ?: "", page, lenght, false))
        return originObserve

    }

    /**
     * 求助帖子
     */
    fun getHotGeneralTopicListByPage(userId: Long, groupId: Long, midTime: Long, lenght: Int, listenner: OnHttpResponseListenner2<List<TopicGeneral>>?): Observable<BaseModle<List<TopicGeneral>>> {
        val originObserve = ForumHttpServer.getInstance().getTopicListQiuZhu(userId, groupId, midTime, lenght)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
        // The observer gets every request argument in the same order the request uses.
        originObserve.subscribe(TopicListQiuZhuObserver(listenner, userId, groupId, midTime, lenght))
        return originObserve

    }

    /**
     * 求助帖子（FixedNoFie）
     */
    fun getGeneralTopicListByUserPage(userId: Long, groupId: Long, midTime: Long, lenght: Int, type: Int, listenner: OnHttpResponseListenner2<List<TopicGeneral>>?): Observable<BaseModle<List<TopicGeneral>>> {
        val originObserve = ForumHttpServer.getInstance().getTopicListQiuZhuFixedNoFie(userId, groupId, midTime, lenght, type)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
        // type comes last for both the request and the observer.
        originObserve.subscribe(TopicListQiuZhuFixedNoFixObserver(listenner, userId, groupId, midTime, lenght, type))
        return originObserve

    }

    /**
     * 晒政
     */
    fun getGeneralTopicListByUser(userId: Long, groupId: Long, midTime: Long, lenght: Int, listenner: OnHttpResponseListenner2<List<TopicGeneral>>?): Observable<BaseModle<List<TopicGeneral>>> {
        val originObserve = ForumHttpServer.getInstance().getTopicListShaiZheng(userId, groupId, midTime, lenght)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
        // Same arguments as the help-request list, sent to a different endpoint and observer.
        originObserve.subscribe(TopicListShaiZhengObserver(listenner, userId, groupId, midTime, lenght))
        return originObserve

    }

    /**
     * 论坛主页的通用帖子列表
     */
    fun getGeneralTopicListByTopic(userId: Long, groupId: Long, lenght: Int, page: Int, listenner: OnHttpResponseListenner2<List<TopicGeneral>>?, userLevel: Long): Observable<BaseModle<List<TopicGeneral>>> {
        val originObserve = ForumHttpServer.getInstance().getTopicListMainPageGeneral(userId, groupId, lenght, page, userLevel)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
        // userLevel reaches only the server call, and TopicListMainPageGeneralObserver is built
        // without it.
        originObserve.subscribe(TopicListMainPageGeneralObserver(listenner, userId, groupId, lenght, page))
        return originObserve

    }

    /**
     * 论坛首页的通用帖子列表，请求失败时读取缓存
     */
    fun getGeneralTopicListByUserAndTopic(userId: Long, groupId: Long, lastMinTopicId: Long, lenght: Int, type: Int, lastInsertTopicmmId: Long, listenner: OnHttpResponseListenner2<List<TopicGeneral>>?, userLevel: Long): Observable<BaseModle<List<TopicGeneral>>> {


        // Unlike the other methods, this one handles the reply inline so that failures can be
        // answered from the HTTP cache.
        val originObserve = ForumHttpServer.getInstance().getTopicListLunTanHomeMain(userId, groupId, lastMinTopicId, lenght, type, lastInsertTopicmmId, userLevel)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())

        originObserve.subscribe(object : ApiObserver<BaseModle<List<TopicGeneral>>>(false) {
            override fun onSubscribe(it: Disposable) {
                // The Disposable is forwarded so the listener can dispose of this request. With a
                // null listenner it is dropped.
                listenner?.onSubscribe(it)
            }

            override fun onSuccess(value: BaseModle<List<TopicGeneral>>) {
                // If a reply's resInfo is null, no listener call is made at all: run is skipped,
                // and onComplete does nothing. A caller must therefore not rely on getting a
                // callback in that case.
                value.resInfo?.run {
                    listenner?.onSuccsess(this)
                }
            }

            override fun onFailure(value: BaseModle<List<TopicGeneral>>?, e: Throwable) {
                // The full stack trace is logged through Log.getStackTraceString before the method
                // decides how to report the failure.
                XlogApi.e("TopicListModuleImp", "getTopicListLunTanHomeMain onFailure e = " + Log.getStackTraceString(e))
                // For NO_INFO and WRONGSTATE, the listener gets whatever resInfo the server sent,
                // which may be null. Any other cause goes to the cache branch.
                if (e.getHttpApiFailureCause() == HttpApiWrongState.FAILURE_CAUSE_NO_INFO || e.getHttpApiFailureCause() == HttpApiWrongState.FAILURE_CAUSE_WRONGSTATE) {
                    listenner?.onFailure(value?.resInfo, e)
                } else {
                    //失败取缓存
                    val mUrl = HttpUrlUtils.getBaseUrl() + "topic/g-t-list"
                    // Take userId 5, groupId 3, lastMinTopicId 0, lenght 20, type 1 and
                    // lastInsertTopicmmId 0: the map becomes lguid=5, gid=3, mid=0, len=20, t=1,
                    // mmid=0. The lookup uses this map together with the URL above, so the names
                    // and values must match those the entry was cached under. userLevel is not
                    // among them.
                    val params = mapOf("lguid" to userId, "gid" to groupId, "mid" to lastMinTopicId, "len" to lenght, "t" to type, "mmid" to lastInsertTopicmmId)
                    // The anonymous TypeToken subclass keeps the full generic type
                    // BaseModle<List<TopicGeneral>> at runtime, so Gson can rebuild the list.
                    // Cached data arrives through onFailure together with e, not through
                    // onSuccsess. When nothing is cached, the ?. chain yields null.
                    listenner?.onFailure(HttpCacheHelper.getCacheObject<BaseModle<List<TopicGeneral>>>(mUrl, params, object : TypeToken<BaseModle<List<TopicGeneral>>>() {

                    })?.resInfo, e)
                }
            }

            // Completion is ignored, so results reach the listener only through onSuccess and
            // onFailure.
            override fun onComplete() {
            }
        })

        return originObserve
    }

    /**
     * 获取用户发过的帖子
     */
    fun getHotGeneralTopicListByUser(userId: Long, groupId: Long, midTime: Long, lenght: Int, page: Int, listenner: OnHttpResponseListenner2<List<TopicGeneral>>?): Observable<BaseModle<List<TopicGeneral>>> {

        // Only when AppEnvironment.getAppType() returns 24 is a small class id read from the
        // application context and converted with toInt(). For any other app type, null is passed
        // to the request.
        val smallClassId = if (AppEnvironment.getAppType() == 24) {
            FrameHelper.getSmallClassId(ApplicationHelper.mAppContext).toInt()
        } else {
            null
        }

        val originObserve = ForumHttpServer.getInstance().getTopicListThisUserSendTopicRecord(userId, groupId, midTime, lenght, page, smallClassId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())

        // userId goes into the request but not into UserSendTopicObserver, which receives groupId,
        // midTime, lenght and page.
        originObserve.subscribe(UserSendTopicObserver(listenner, groupId, midTime, lenght, page))
        return originObserve

    }

    /**
     * 我收藏的通用帖子列表
     */
    fun getCollectedGeneralTopicListByUser(userId: Long, groupId: Long, midTime: Long, lenght: Int, listenner: OnHttpResponseListenner2<List<TopicGeneral>>?): Observable<BaseModle<List<TopicGeneral>>> {

        // Same app-type rule as in getHotGeneralTopicListByUser. The value becomes the last
        // request argument.
        val smallClassId = if (AppEnvironment.getAppType() == 24) {
            FrameHelper.getSmallClassId(ApplicationHelper.mAppContext).toInt()
        } else {
            null
        }

        val originObserve = ForumHttpServer.getInstance().getTopicListThisUserCellectGeneral(userId, groupId, midTime, lenght, smallClassId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())

        originObserve.subscribe(UserCollectGeneralObserver(listenner, userId, groupId, midTime, lenght))
        return originObserve

    }


    /**
     * 获取收藏的专题
     */
    fun getHotSpecialTopicList(userId: Long, groupId: Long, type: Int, midTime: Long, lenght: Int, listenner: OnHttpResponseListenner2<List<TopicSpecial>>?): Observable<BaseModle<List<TopicSpecial>>> {

        // Unlike the collected general list above, this request has no app-type branch.
        val originObserve = ForumHttpServer.getInstance().getTopicListThisUserCellectSpecial(userId, groupId, type, midTime, lenght)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())

        originObserve.subscribe(UserCollectSpecialObserver(listenner, userId, groupId, type, midTime, lenght))

        return originObserve
    }


    /**
     * 查找回复我的问题
     */
    fun getRelyMeTopicList(userId: Long, groupId: Long, lenght: Int, page: Int, listenner: OnHttpResponseListenner2<List<TopicGeneralRelyMe>>?): Observable<BaseModle<List<TopicGeneralRelyMe>>> {

        // Same app-type rule again, here named theSmallClassId and passed last.
        val theSmallClassId = if (AppEnvironment.getAppType() == 24) {
            FrameHelper.getSmallClassId(ApplicationHelper.mAppContext).toInt()
        } else {
            null
        }

        val originObserve = ForumHttpServer.getInstance().getTopicListRplyThisUserGeneral(userId, groupId, lenght, page, theSmallClassId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())

        originObserve.subscribe(TopicListReplyThisUserGeneralObserver(listenner, userId, groupId, lenght, page))
        return originObserve

    }

    /**
     * 论坛首页筛选（Example）的帖子列表
     */
    fun getHotGeneralTopicListByUserPage(userId: Long, type: Int, groupId: Long, midTime: Long, lenght: Int, page: Int, listenner: OnHttpResponseListenner2<List<TopicGeneral>>?): Observable<BaseModle<List<TopicGeneral>>> {

        val originObserve = ForumHttpServer.getInstance().getTopicListLunTanHomeMainFiltrateExample(userId, type, groupId, midTime, lenght, page)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
        // The order is userId, type, groupId, as in the filter requests below, and the observer
        // receives them in that order followed by midTime, lenght and page.
        originObserve.subscribe(ExampleTopicListObserver(listenner, userId, type, groupId, midTime, lenght, page))
        return originObserve

    }


    /**
     * 按分类筛选的帖子列表
     */
    fun getCollectedGeneralTopicList(userId: Long, type: Int, groupId: Long, labelId: Long, lenght: Int, page: Int, listenner: OnHttpResponseListenner2<List<TopicGeneral>>?): Observable<BaseModle<List<TopicGeneral>>> {

        val originObserve = ForumHttpServer.getInstance().getTopicListLunTanHomeMainFiltrateCategory(userId, type, groupId, labelId, lenght, page)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
        // labelId sits where midTime sits in the neighbouring methods, in both the request and the
        // observer.
        originObserve.subscribe(TopicCategoryListObserver(listenner, userId, type, groupId, labelId, lenght, page))
        return originObserve

    }

    /**
     * 按标签筛选的帖子列表
     */
    fun searchGeneralTopicList(userId: Long, type: Int, groupId: Long, labelId: Long, lenght: Int, page: Int, listenner: OnHttpResponseListenner2<List<TopicGeneral>>?): Observable<BaseModle<List<TopicGeneral>>> {

        val originObserve = ForumHttpServer.getInstance().getTopicListLunTanHomeMainFiltrateLabel(userId, type, groupId, labelId, lenght, page)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())

        // Same parameters as the category filter above. Only the server call and the observer
        // class differ.
        originObserve.subscribe(LabelTopicListObserver(listenner, userId, type, groupId, labelId, lenght, page))
        return originObserve

    }

    /**
     * 某个专题下的话题帖
     */
    fun getFollowedGeneralTopicList(userId: Long, type: Int, groupId: Long, midTime: Long, lenght: Int, page: Int, listenner: OnHttpResponseListenner2<List<TopicGeneral>>?): Observable<BaseModle<List<TopicGeneral>>> {

        val originObserve = ForumHttpServer.getInstance().getTopicListLunTanHomeMainFiltrateSpecialTopic(userId, type, groupId, midTime, lenght, page)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
        // midTime is passed alongside page, and the observer receives both.
        originObserve.subscribe(TopicListSpecialTopicObserver(listenner, userId, type, groupId, midTime, lenght, page))
        return originObserve

    }


}
