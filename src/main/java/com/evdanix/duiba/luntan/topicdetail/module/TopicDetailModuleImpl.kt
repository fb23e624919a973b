/*
 * Wraps the forum service calls behind a topic detail screen: loading general and special topic
 * details and reply details, praising, collecting and cancelling, reporting, replying with
 * optional image and audio uploads, and deleting. Every method follows the same path. It builds
 * the request Observable, runs it on the IO scheduler and delivers results on the Android main
 * thread, subscribes its own ApiObserver, and returns that same Observable. Each observer hands
 * BaseModle.resInfo, or null for BaseModleNoinfo calls, to the caller's listener, and all methods
 * except the two reply detail loaders log failures through XlogApi. The class has no fields, so
 * calls share no state and need no particular order.
 */
package com.evdanix.duiba.luntan.topicdetail.module

import com.evdanix.duiba.base_core.kt.ext.httpApiFailureCause
import android.text.TextUtils
import android.util.Log
import com.evdanix.duiba.base_core.api.xlog.XlogApi
import com.evdanix.duiba.base_core.http.ApiObserver
import com.evdanix.duiba.base_core.http.BaseModle
import com.evdanix.duiba.base_core.http.BaseModleNoinfo
import com.evdanix.duiba.base_core.http.HttpUrlUtils
import com.evdanix.duiba.base_core.http.OnHttpResponseListenner
import com.evdanix.duiba.base_core.http.OnHttpResponseListenner2
import com.evdanix.duiba.base_core.http.cache.HttpCacheHelper
import com.evdanix.duiba.base_core.kt.ext.HttpApiWrongState
import com.evdanix.duiba.base_core.kt.ext.getHttpApiFailureCause
import com.evdanix.duiba.duiabang_core.utils.ImageUploadUtils
import com.evdanix.duiba.luntan.http.ForumHttpServer
import com.evdanix.duiba.luntan.topicdetail.entity.PraiseTopicResInfo
import com.evdanix.duiba.luntan.topicdetail.entity.TopicGeneralDetail
import com.evdanix.duiba.luntan.topicdetail.entity.TopicReplyDetailObject
import com.evdanix.duiba.luntan.topicdetail.entity.TopicSpecialDetail
import com.google.gson.reflect.TypeToken
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.io.File
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

/**
 * Has no fields or constructor parameters, so each call stands alone and one instance can serve
 * any number of calls.
 */
class TopicDetailModuleImpl {
    /**
     * @param userId       用户id
     * @param topicId      帖子id
     * @param listener     网络请求返回监听
     * @return 返回帖子详情
     */
    fun getTopicDetail(userId: Long, topicId: Long, rxAppCompatActivity: RxAppCompatActivity, listener: OnHttpResponseListenner<TopicGeneralDetail>?): Observable<BaseModle<TopicGeneralDetail>> {
        // subscribeOn(io) runs the request off the main thread, and observeOn(mainThread) moves
        // every observer callback, and so every listener call, onto the main thread.
        // bindToLifecycle ends the stream at the activity's matching lifecycle event; since
        // onComplete does nothing, the listener then hears neither success nor failure.
        val observable = ForumHttpServer
                .getForumService()
                .getTopicDetailGeneral(userId, topicId, 0)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(rxAppCompatActivity.bindToLifecycle())
       // Subscribing here starts the request at once. The Observable returned below is this same
       // one, so a caller that subscribes to it adds its own subscription on top of this one.
       observable.subscribe(object :ApiObserver<BaseModle<TopicGeneralDetail>>(true){
           // The Disposable is dropped, and subscribe with an Observer returns nothing, so only
           // the lifecycle binding can end this request early.
           override fun onSubscribe(d: Disposable) {

           }

           override fun onSuccess(baseModule: BaseModle<TopicGeneralDetail>) {
               // A response whose resInfo is null ends here, and the listener gets neither
               // onSuccsess nor onFailure for it.
               val resInfo = baseModule.resInfo?:return
               listener?.onSuccsess(resInfo)
           }

           override fun onFailure(baseModule: BaseModle<TopicGeneralDetail>?, e: Throwable) {
               XlogApi.e("TopicDetailActivityModuleImp", "getTopicDetailGeneral onFailure e = " + Log.getStackTraceString(e))
               // For these two causes the listener gets the resInfo of the failed response itself,
               // which may be null, and the cache is not consulted. Any other value of
               // httpApiFailureCause takes the else branch.
               if (e.httpApiFailureCause == HttpApiWrongState.FAILURE_CAUSE_NO_INFO || e.httpApiFailureCause == HttpApiWrongState.FAILURE_CAUSE_WRONGSTATE) {
                   listener?.onFailure(baseModule?.resInfo, e)

               } else {
                   // other failures fall back to the cached detail
                   val url = HttpUrlUtils.getBaseUrl() + "topic/g-t-d"
                   val maps = mapOf("uid" to userId, "tid" to topicId)
                   // The cache is read only when there is a listener to receive the result; with a
                   // null listener the failure is only logged.
                   if (listener != null) {
                       // The anonymous TypeToken subclass keeps the full generic type
                       // BaseModle<TopicGeneralDetail> for Gson, which a plain class reference
                       // would lose to erasure.
                       val cacheBeannn = HttpCacheHelper.getCacheObject(url, maps, object : TypeToken<BaseModle<TopicGeneralDetail>>() {
                       })
                       // A missing or unreadable entry yields null, and the listener still gets
                       // onFailure with null data.
                       val resInfo = cacheBeannn?.resInfo
                       listener.onFailure(resInfo, e)
                   }
               }
           }

           override fun onComplete() {

           }

       })
       // The caller gets the already subscribed stream, not a fresh request.
       return  observable

    }
/**
     * @param userId       用户id
     * @param topicId      帖子id
     * @param listener     网络请求返回监听
     * @return 返回帖子详情
     */
    fun getSpecialTopicDetail(userId: Long, topicId: Long, rxAppCompatActivity: RxAppCompatActivity, listener: OnHttpResponseListenner<TopicSpecialDetail>?): Observable<BaseModle<TopicSpecialDetail>> {
        // Same flow as getTopicDetail, sent through getTopicDetailSpecial with the same trailing 0
        // argument.
        val observable = ((ForumHttpServer
            .getForumService().getTopicDetailSpecial(userId, topicId, 0))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread()))
            .compose(rxAppCompatActivity.bindToLifecycle())
        // Built with the no-argument ApiObserver constructor, whereas getTopicDetail passes true.
        observable.subscribe(object :ApiObserver<BaseModle<TopicSpecialDetail>>(){
            override fun onSubscribe(d: Disposable) {

            }

            override fun onSuccess(baseModule: BaseModle<TopicSpecialDetail>) {
                // A null resInfo is skipped without notifying the listener, as in getTopicDetail.
                val resInfo = baseModule.resInfo
                if (resInfo != null) {
                    listener?.onSuccsess(resInfo)
                }

            }

            override fun onFailure(baseModule: BaseModle<TopicSpecialDetail>?, e: Throwable) {
                XlogApi.e("TopicDetailActivityModuleImp", "getTopicDetailSpecial onFailure e = " + Log.getStackTraceString(e))
                // The same two causes go straight to the listener with the response's own resInfo;
                // every other cause reads the special detail cache.
                if (e.httpApiFailureCause == HttpApiWrongState.FAILURE_CAUSE_NO_INFO || e.httpApiFailureCause == HttpApiWrongState.FAILURE_CAUSE_WRONGSTATE) {
                    listener?.onFailure(baseModule?.resInfo, e)
                } else {
                    // other failures fall back to the cached detail
                    val url = HttpUrlUtils.getBaseUrl() + "share/g-t-d"
                    val maps = mapOf("uid" to userId, "tid" to topicId)
                    if (listener != null) {
                        // The TypeToken names TopicSpecialDetail so that Gson rebuilds the cached
                        // entry as the special detail type.
                        val cacheBeannn = HttpCacheHelper.getCacheObject(url, maps, object : TypeToken<BaseModle<TopicSpecialDetail>>() {
                        })
                        val resInfo = cacheBeannn?.resInfo
                        listener.onFailure(resInfo, e)
                    }
                }
            }

            override fun onComplete() {

            }

        })
        return observable

    }
/**
     * @param userId       用户id
     * @param topicId      帖子id
     * @param replyId      回复贴id
     * @param signtoken    signtoken
     * @param listener     网络请求返回监听
     * @return 返回回复贴详情
     */
    fun getReplyDetail(userId: Long, topicId: Long, replyId: Long, signtoken: String, rxAppCompatActivity: RxAppCompatActivity, listener: OnHttpResponseListenner<TopicReplyDetailObject>?) : Observable<BaseModle<TopicReplyDetailObject>>{
        // signtoken is passed to the service unchanged, next to the user, topic and reply ids.
        val observable = (ForumHttpServer
            .getForumService().getTopicReplyDetailGeneral(userId, topicId, replyId, signtoken))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .compose(rxAppCompatActivity.bindToLifecycle())
        // Unlike the topic detail loaders, failures here are neither logged nor backed by the
        // cache. The listener just gets the failed response's resInfo, or null when there is no
        // body.
        observable.subscribe(object : ApiObserver<BaseModle<TopicReplyDetailObject>>(true){
            override fun onSubscribe(d: Disposable) {

            }

            override fun onComplete() {

            }

            override fun onSuccess(baseModule: BaseModle<TopicReplyDetailObject>) {
                // A successful response without resInfo produces no callback at all.
                val resInfo = baseModule.resInfo
                if (resInfo != null) {
                    listener?.onSuccsess(resInfo)
                }
            }

            override fun onFailure(baseModule: BaseModle<TopicReplyDetailObject>?, e: Throwable) {
                listener?.onFailure(baseModule?.resInfo, e)
            }

        });
        return observable

    }

    /**
     * @param userId       用户id
     * @param topicId      帖子id
     * @param replyId      回复贴id
     * @param signtoken    signtoken
     * @param listener     网络请求返回监听
     * @return 返回回复贴详情
     */
    fun getReplyDetailPage(userId: Long, topicId: Long, replyId: Long, signtoken: String, rxAppCompatActivity: RxAppCompatActivity, listener: OnHttpResponseListenner<TopicReplyDetailObject>?) : Observable<BaseModle<TopicReplyDetailObject>>{
        // Same shape as getReplyDetail, but the request goes through getTopicReplyDetailSpecial.
        val observable = (ForumHttpServer
            .getForumService().getTopicReplyDetailSpecial(userId, topicId, replyId, signtoken))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .compose(rxAppCompatActivity.bindToLifecycle())
        observable.subscribe(object : ApiObserver<BaseModle<TopicReplyDetailObject>>(true){
            override fun onSubscribe(d: Disposable) {

            }

            override fun onComplete() {

            }

            override fun onSuccess(baseModule: BaseModle<TopicReplyDetailObject>) {
                // Only a non-null info is forwarded. A null one leaves the listener without any
                // callback, just as a lifecycle stop does.
                val info=baseModule.resInfo
                if(info!=null)
                    listener?.onSuccsess(info)

            }

            override fun onFailure(baseModule: BaseModle<TopicReplyDetailObject>?, e: Throwable) {
                // No log line is written here; the error reaches only the listener.
                listener?.onFailure(baseModule?.resInfo,e)
            }
        });

        return  observable

    }
/**
     * @param userId       用户id
     * @param topicId      帖子id
     * @param activity     activity
     * @param listener     网络请求返回监听
     * @return 返回是否点赞没
     */
    fun getPraiseInfo(userId: Long, topicId: Long, activity: RxAppCompatActivity?, listener: OnHttpResponseListenner2<PraiseTopicResInfo>?): Observable<BaseModle<PraiseTopicResInfo>> {



       // Declared var because the lifecycle binding is applied only when activity is non-null.
       // compose keeps the element type, so the reassignment still type-checks.
       var observable =  (ForumHttpServer.getForumService().praiseTopic(userId, topicId))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
        // With a null activity nothing ties the request to a lifecycle, so it runs to the end and
        // calls the listener even after the screen is gone. The Disposable given to the listener
        // in onSubscribe is then the only way to stop it.
        activity?.apply {
            observable = observable.compose(bindToLifecycle())
        }
         val apiObserver =  object : ApiObserver<BaseModle<PraiseTopicResInfo>>() {
            override fun onSubscribe(d: Disposable) {
                // OnHttpResponseListenner2 receives the Disposable, which the plain listener used
                // by the other methods never does.
                listener?.onSubscribe(d)
            }

            override fun onComplete() {

            }

            override fun onSuccess(baseModule: BaseModle<PraiseTopicResInfo>) {
                val info = baseModule.resInfo
                // A null info skips the listener, so callers waiting for a praise result may get
                // nothing back.
                if(info!=null)
                      listener?.onSuccsess(info)
            }

            override fun onFailure(baseModule: BaseModle<PraiseTopicResInfo>?, e: Throwable) {
                // The failure is logged before the listener is told, so the log entry exists even
                // when the listener is null.
                XlogApi.e("TopicDetailActivityModuleImps","praiseTopic onFailure e = "+Log.getStackTraceString(e))
                listener?.onFailure(baseModule?.resInfo, e)
            }
        }
        observable.subscribe(apiObserver)
        return observable
    }
/**
     * @param userId       用户id
     * @param topicId      帖子id
     * @return 返回赞成功
     */
    fun getPraiseList(userId: Long, topicId: Long,activity: RxAppCompatActivity?, listener: OnHttpResponseListenner2<PraiseTopicResInfo>?): Observable<BaseModle<PraiseTopicResInfo>> {

      // Same flow as getPraiseInfo, sent through praiseTopicSpecial, with the lifecycle binding
      // again only when activity is given.
      var observable =   (ForumHttpServer.getForumService().praiseTopicSpecial(userId, topicId))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
        activity?.apply {
            observable = observable.compose(bindToLifecycle())
        }
           val apiObserver=  object : ApiObserver<BaseModle<PraiseTopicResInfo>>(){

            override fun onComplete() {

            }

            override fun onSubscribe(d: Disposable) {
                // As in getPraiseInfo, the listener gets the Disposable before any result and can
                // cancel the request itself.
                listener?.onSubscribe(d)
            }

            override fun onSuccess(baseModule: BaseModle<PraiseTopicResInfo>) {
                val info = baseModule.resInfo
                if(info!=null)
                  listener?.onSuccsess(info)
            }

            override fun onFailure(baseModule: BaseModle<PraiseTopicResInfo>?, e: Throwable) {

                XlogApi.e("TopicDetailActivityModuleImps","praiseTopicSpecial onFailure e = "+Log.getStackTraceString(e))
                listener?.onFailure(baseModule?.resInfo, e)
            }
        }
        observable.subscribe(apiObserver)
        return observable
    }
/**
     * @param userId       用户id
     * @param topicId      帖子id
     * @return 收藏结果
     */
    fun collectTopic2(userId: Long, topicId: Long, rxAppCompatActivity: RxAppCompatActivity, listener: OnHttpResponseListenner<Any>?): Observable<BaseModleNoinfo> {
        // Sent through collectTopic; the activity here is non-null, so the request is always bound
        // to its lifecycle.
        val observable =  (ForumHttpServer.getForumService().collectTopic(userId, topicId))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .compose(rxAppCompatActivity.bindToLifecycle())
        val apiObserver =     object : ApiObserver<BaseModleNoinfo>() {
            override fun onSubscribe(d: Disposable) {

            }

            override fun onComplete() {

            }

            // BaseModleNoinfo has no payload, so success reaches the listener as onSuccsess(null)
            // and failure as onFailure(null, e). Callers can tell the outcome only by which
            // callback fires.
            override fun onSuccess(baseModule: BaseModleNoinfo) {
                listener?.onSuccsess(null)
            }

            override fun onFailure(baseModule: BaseModleNoinfo?, e: Throwable) {

                XlogApi.e("TopicDetailActivityModuleImps","collectTopic onFailure e = "+Log.getStackTraceString(e))
                // Whatever body came with the failure is discarded; only the throwable reaches the
                // listener.
                listener?.onFailure(null, e)
            }
        }
        observable.subscribe(apiObserver)
        return observable

    }

    /**
     * @param userId       用户id
     * @param topicId      帖子id
     * @return 收藏结果
     */
    fun likeTopic(userId: Long, topicId: Long,rxAppCompatActivity: RxAppCompatActivity, listener: OnHttpResponseListenner<Any>?): Observable<BaseModleNoinfo> {
        // Sends collectTopicSpecial with the same user and topic ids as collectTopic2 and reports
        // through the same data-free callbacks.
        val observable = (ForumHttpServer.getForumService().collectTopicSpecial(userId, topicId))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .compose(rxAppCompatActivity.bindToLifecycle())
        val apiObserver =  object : ApiObserver<BaseModleNoinfo>() {
            override fun onSubscribe(d: Disposable) {

            }

            override fun onComplete() {

            }

            override fun onSuccess(baseModule: BaseModleNoinfo) {
                listener?.onSuccsess(null)
            }

            override fun onFailure(baseModule: BaseModleNoinfo?, e: Throwable) {

                // The log message reads the same as collectTopic2's, so a search for it in the log
                // matches failures from both methods.
                XlogApi.e("TopicDetailActivityModuleImps","collectTopic onFailure e = "+Log.getStackTraceString(e))
                listener?.onFailure(null, e)
            }
        }
        observable.subscribe(apiObserver)
        return observable

    }
/**
     * @param userId       用户id
     * @param topicId      帖子id
     * @return 取消收藏结果
     */
    fun unlikeTopic(userId: Long, topicId: Long, activity: RxAppCompatActivity?, listener: OnHttpResponseListenner<Any>?): Observable<BaseModleNoinfo> {
        // Sends cancelCollectTopic. The activity is optional here, handled as in getPraiseInfo,
        // but this listener type never sees the Disposable.
        var observable = (ForumHttpServer.getForumService().cancelCollectTopic(userId, topicId))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
        activity?.apply {
            // Without this binding, nothing can stop the request once it has started, because
            // onSubscribe below discards the Disposable.
            observable = observable.compose(bindToLifecycle())
        }
       val apiObserver =   object : ApiObserver<BaseModleNoinfo>() {
            override fun onSubscribe(d: Disposable) {

            }

            override fun onComplete() {

            }

            override fun onSuccess(baseModule: BaseModleNoinfo) {

                // Success carries no data; the listener only learns that the call went through.
                listener?.onSuccsess(null)
            }

            override fun onFailure(baseModule: BaseModleNoinfo?, e: Throwable) {

                XlogApi.e("TopicDetailActivityModuleImps","cancelCollectTopic onFailure e = "+Log.getStackTraceString(e))
                listener?.onFailure(null, e)
            }
        }

              observable.subscribe(apiObserver)

        return observable

    }
/**
     * @param userId       用户id
     * @param topicId      帖子id
     * @return 取消收藏结果
     */
    fun reportTopic(userId: Long, topicId: Long, activity: RxAppCompatActivity?, listener: OnHttpResponseListenner<Any>?): Observable<BaseModleNoinfo> {
        // Sends cancelCollectTopicSpecial, with the lifecycle binding only when activity is
        // non-null.
        var observable = (ForumHttpServer.getForumService().cancelCollectTopicSpecial(userId, topicId))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
        activity?.apply {
            observable = observable.compose(bindToLifecycle())
        }
            val apiObserver =   object : ApiObserver<BaseModleNoinfo>() {
            override fun onSubscribe(d: Disposable) {

            }

            override fun onComplete() {

            }

            override fun onSuccess(baseModule: BaseModleNoinfo) {
                listener?.onSuccsess(null)
            }

            override fun onFailure(baseModule: BaseModleNoinfo?, e: Throwable) {
                XlogApi.e("TopicDetailActivityModuleImps","cancelCollectTopicSpecial onFailure e = "+Log.getStackTraceString(e))
                // The failed body is not forwarded; the listener gets null with the throwable.
                listener?.onFailure(null, e)
            }
        }
        observable.subscribe(apiObserver)
        return observable
    }
/**
     * @param userId       用户id
     * @param topicId      帖子id
     * @return 参加活动结果
     */
    fun getUpNum(userId: Long, topicId: Long,rxAppCompatActivity: RxAppCompatActivity, listener: OnHttpResponseListenner<Int>?): Observable<BaseModle<Int>> {
        // Sends joinHuoDong and expects an Int payload in resInfo.
        val observable = (ForumHttpServer.getForumService().joinHuoDong(userId, topicId))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .compose(rxAppCompatActivity.bindToLifecycle())
        val apiObserver =  object : ApiObserver<BaseModle<Int>>() {
            override fun onSubscribe(d: Disposable) {

            }

            override fun onComplete() {
            }

            override fun onSuccess(baseModule: BaseModle<Int>) {
                // Only null is filtered. A response with resInfo 0 still reaches onSuccsess(0),
                // while a missing value produces no callback.
                val info = baseModule.resInfo
                if(info!=null)
                   listener?.onSuccsess(info)
            }

            override fun onFailure(baseModule: BaseModle<Int>?, e: Throwable) {

                // The log message reads the same as getPraiseInfo's, so praise failures and
                // failures here look alike in the log.
                XlogApi.e("TopicDetailActivityModuleImps","praiseTopic onFailure e = "+Log.getStackTraceString(e))
                listener?.onFailure(baseModule?.resInfo, e)
            }
        }
        observable.subscribe(apiObserver)
        return observable
    }

    /**
     * @param userId       用户id
     * @param topicId      帖子id
     * @param status       状态码
     * @return 举报结果
     */
    fun updateReplyStatus(userId: Long, status: Int, topicId: Long,rxAppCompatActivity: RxAppCompatActivity, listener: OnHttpResponseListenner<Any>?): Observable<BaseModleNoinfo> {
         // Arguments go to reportTopicOrReply as userId, status, topicId, the same order as this
         // method's parameters, so callers must put status second.
         val observable =  (ForumHttpServer.getForumService().reportTopicOrReply(userId, status, topicId))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
             .compose(rxAppCompatActivity.bindToLifecycle())
        val apiObserver =   object : ApiObserver<BaseModleNoinfo>() {
            override fun onSubscribe(d: Disposable) {
            }

            override fun onComplete() {

            }

            override fun onSuccess(baseModule: BaseModleNoinfo) {
                listener?.onSuccsess(null)
            }

            override fun onFailure(baseModule: BaseModleNoinfo?, e: Throwable) {

                XlogApi.e("TopicDetailActivityModuleImps","reportTopicOrReply onFailure e = "+Log.getStackTraceString(e))
                // The listener gets no data either way; onFailure always receives null alongside
                // the error.
                listener?.onFailure(null, e)
            }
        }
        observable.subscribe(apiObserver)
        return observable
    }

    /**
     * @param userId       用户id
     * @param topicId      帖子id
     * @return 我赞同楼主的
     */
    fun reportReply(userId: Long, topicId: Long, rxAppCompatActivity: RxAppCompatActivity, listener: OnHttpResponseListenner<Any>?): Observable<BaseModleNoinfo> {
        // Sends louZhuAccept with the user and topic ids and reports through the data-free
        // callbacks.
        val observable =  (ForumHttpServer.getForumService().louZhuAccept(userId, topicId))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .compose(rxAppCompatActivity.bindToLifecycle())
        val apiObserver =   object : ApiObserver<BaseModleNoinfo>() {
            override fun onSubscribe(d: Disposable) {

            }

            override fun onComplete() {
            }

            override fun onSuccess(baseModule: BaseModleNoinfo) {
                listener?.onSuccsess(null)
            }

            override fun onFailure(baseModule: BaseModleNoinfo?, e: Throwable) {

                XlogApi.e("TopicDetailActivityModuleImps","louZhuAccept onFailure e = "+Log.getStackTraceString(e))
                listener?.onFailure(null, e)
            }
        }
        observable.subscribe(apiObserver)
        return observable
    }
/**
     * 发送(回复)帖子
     * @param isSpecial            是否为专项练习帖   （true--发布回复专项练习  false--发帖）
     * @param userId                用户id
     * @param topicId               帖子id
     * @param atType                at指定人的信息
     * @param forumId               版块id
     * @param content               内容
     * @param status                状态码
     * @param ausId                 上传图片的id
     * @param imageRequestBodyFileList    上传图片地址
     * @param imagePath             上传语音地址
     */
    fun publishTopic(isSpecial: Boolean, userId: Long, topicId: Long, atType: Int, forumId: Long, content: String, status: Int, ausId: Long, imageRequestBodyFileList: java.util.ArrayList<File>, imagePath: String?,activity: RxAppCompatActivity, listener: OnHttpResponseListenner<Any>?): Observable<BaseModleNoinfo> {

        //构造上传的图片文件
        val imageUploadUtils = ImageUploadUtils()
        // Builds the multipart image parts from the file list. An empty list gives empty parts and
        // steers the when below away from the upload branch.
        val parts = imageUploadUtils.createImageParts(imageRequestBodyFileList)
        //构造上传语音文件
        var paths: RequestBody? = null
        // TextUtils.isEmpty is true for both null and "", so any blank path leaves paths null and
        // adds no audio body.
        if (null != imagePath && !TextUtils.isEmpty(imagePath)) {
            paths = RequestBody.create(MediaType.parse(imageUploadUtils.getMimeType(imagePath)), File(imagePath))
        }
        // Every value is stored as a String for the upload call, for example userId 1024 becomes
        // "1024". This map is used only by the two upload branches.
        val maps: MutableMap<String, String> = HashMap()
        maps["uid"] = userId.toString()
        maps["tid"] = topicId.toString()
        maps["at"] = atType.toString()
        maps["frid"] = forumId.toString()
        maps["ct"] = content
        maps["s"] = status.toString()
        maps["aus"] = ausId.toString()

        // The branch is chosen by content. With one image, the upload call gets maps, the parts
        // and a possibly null paths. With no image but an audio path, for example "/sdcard/a.amr",
        // the same upload call gets empty parts and the audio body. With neither, a plain call is
        // made without the map.
        val observable =  when {
            // Either upload call carries the image parts and, when present, the audio body in the
            // same request.
            !parts.isEmpty() -> {
                //含有上传图片
                if (isSpecial) (ForumHttpServer.getForumUploadService().specialReplyWithAudio(maps, parts, paths))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .compose(activity.bindToLifecycle())
                else (ForumHttpServer
                    .getForumUploadService().replyWithAudio(maps, parts, paths))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .compose(activity.bindToLifecycle())
            }
            // Issues exactly the same calls as the branch above. The else after it sends only the
            // plain fields and never passes ausId, so aus reaches the server only on the upload
            // paths.
            null != paths -> {
                if (isSpecial) (ForumHttpServer
                    .getForumUploadService().specialReplyWithAudio(maps, parts, paths))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .compose(activity.bindToLifecycle())
                else (ForumHttpServer
                    .getForumUploadService().replyWithAudio(maps, parts, paths))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .compose(activity.bindToLifecycle())
            }
            else -> {
                //不含上传图片
                if (isSpecial) (ForumHttpServer
                    .getForumService().replyTopicSpecial(userId, topicId, atType, forumId, content, status))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .compose(activity.bindToLifecycle())
                else (ForumHttpServer
                    .getForumService().replyTopic(userId, topicId, atType, forumId, content, status))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .compose(activity.bindToLifecycle())
            }
        }

        // Constructed with true, like the detail loaders, unlike the other write calls in this
        // class.
        val apiObserver =   object: ApiObserver<BaseModleNoinfo>(true) {
            override fun onSubscribe(d: Disposable) {

            }

            override fun onComplete() {
            }

            override fun onSuccess(baseModule: BaseModleNoinfo) {
                // A published topic produces onSuccsess(null); the listener gets no id or echo of
                // the content.
                listener?.onSuccsess(null)
            }

            override fun onFailure(baseModule: BaseModleNoinfo?, e: Throwable) {
                XlogApi.e("TopicDetailActivityModuleImps","replyTopic onFailure e = "+Log.getStackTraceString(e))
                listener?.onFailure(null,e)
            }

        }
        // The subscription starts the upload on the IO thread, and the result arrives on the main
        // thread.
        observable.subscribe(apiObserver)
        return observable

    }
/**
     * 发送(回复)的回复
     * @param isSpecial            是否为专项练习帖   （true--发布回复专项练习的回复  false--发回复）
     * @param userId                用户id
     * @param topicId               帖子id
     * @param atType                at指定人的信息
     * @param forumId               版块id
     * @param content               内容
     * @param status                状态码
     * @param ausId                 上传图片的id
     * @param tno                        回复的楼层
     * @param stid                        回复评论的id
     * @param imageRequestBodyFileList    上传图片地址
     * @param imagePath             上传语音地址
     */
    fun publishReply(isSpecial: Boolean, userId: Long, topicId: Long, atType: Int, forumId: Long, content: String, status: Int, tno: Int, stid: Long, ausId: Long, imageRequestBodyFileList: java.util.ArrayList<File>, imagePath: String?,rxAppCompatActivity: RxAppCompatActivity, listener: OnHttpResponseListenner<Any>?): Observable<BaseModleNoinfo> {
        // Image parts are built the same way as in publishTopic; empty parts send the call down
        // the audio or plain branch.
        val imageUploadUtils = ImageUploadUtils()
        val parts = imageUploadUtils.createImageParts(imageRequestBodyFileList)
        //构造上传语音文件
        var paths: RequestBody? = null
        // Both null and empty paths skip the audio part, as in publishTopic.
        if (null != imagePath && !TextUtils.isEmpty(imagePath)) {
            val path = File(imagePath)
            paths = RequestBody.create(MediaType.parse(imageUploadUtils.getMimeType(imagePath)), path)
        }
        // Holds the same fields as publishTopic plus tno and stid, which identify the floor and
        // the comment being replied to.
        val maps: MutableMap<String, String> = HashMap()
        maps["uid"] = userId.toString()
        maps["tid"] = topicId.toString()
        maps["at"] = atType.toString()
        maps["frid"] = forumId.toString()
        maps["ct"] = content
        maps["s"] = status.toString()
        maps["aus"] = ausId.toString()
        // tno and stid are sent on every branch. The upload branches send them as map entries, and
        // the plain calls take them as extra arguments.
        maps["tno"] = tno.toString()
        maps["stid"] = stid.toString()
      // Branches are chosen as in publishTopic: image parts first, then an audio body, otherwise a
      // plain request. Only the plain branch leaves ausId out.
      val observable =   when {
            !parts.isEmpty() -> {
                //含有上传图片
                if (isSpecial) (ForumHttpServer
                    .getForumUploadService().specialReplyWithAudio(maps, parts, paths))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .compose(rxAppCompatActivity.bindToLifecycle())
                else (ForumHttpServer
                    .getForumUploadService().replyWithAudio(maps, parts, paths))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .compose(rxAppCompatActivity.bindToLifecycle())
            }
            // Reached only when there are no image parts, so the upload call carries just the
            // audio body.
            null != paths -> {
                if (isSpecial) (ForumHttpServer
                    .getForumUploadService().specialReplyWithAudio(maps, parts, paths))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .compose(rxAppCompatActivity.bindToLifecycle())
                else (ForumHttpServer
                    .getForumUploadService().replyWithAudio(maps, parts, paths))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .compose(rxAppCompatActivity.bindToLifecycle())
            }
            else -> {
                //不含上传图片
                if (isSpecial) (ForumHttpServer
                    .getForumService().replyTopicSpecial(userId, topicId, atType, forumId, content, status, tno, stid))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .compose(rxAppCompatActivity.bindToLifecycle())
                else (ForumHttpServer
                    .getForumService().replyTopic(userId, topicId, atType, forumId, content, status, tno, stid))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .compose(rxAppCompatActivity.bindToLifecycle())
            }
        }
        // Success and failure are reported without data, so the caller has to reload details to
        // see the new reply.
        val apiObserver =    object :ApiObserver<BaseModleNoinfo>(true) {
            override fun onSubscribe(d: Disposable) {

            }

            override fun onComplete() {
            }

            override fun onSuccess(baseModule: BaseModleNoinfo) {
                listener?.onSuccsess(null)
            }

            override fun onFailure(baseModule: BaseModleNoinfo?, e: Throwable) {
                XlogApi.e("TopicDetailActivityModuleImps","replyTopic onFailure e = "+Log.getStackTraceString(e))
                listener?.onFailure(null,e)
            }

        }
        observable.subscribe(apiObserver)
        return observable

    }
/**
     * @param userId       用户id
     * @param topicId      帖子id
     */
    fun deleteTopic(userId: Long, topicId: Long,rxAppCompatActivity: RxAppCompatActivity,listener: OnHttpResponseListenner<Any>?): Observable<BaseModleNoinfo> {
        // Sends deleteTopicReplyGeneral with the user and topic ids; the result carries no data.
        val observable =   (ForumHttpServer
            .getForumService().deleteTopicReplyGeneral(userId, topicId))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .compose(rxAppCompatActivity.bindToLifecycle())
        observable.subscribe(object : ApiObserver<BaseModleNoinfo>(){
            override fun onSubscribe(d: Disposable) {

            }

            override fun onComplete() {

            }

            override fun onSuccess(baseModule: BaseModleNoinfo) {
                listener?.onSuccsess(null)
            }

            override fun onFailure(baseModule: BaseModleNoinfo?, e: Throwable) {
                // Logged before the listener is told, so the error is recorded even with a null
                // listener.
                XlogApi.e("TopicDetailActivityModuleImps","deleteTopicReplyGeneral onFailure e = "+Log.getStackTraceString(e))
                listener?.onFailure(null,e)
            }

        })

        return observable
    }
/**
     * 删除回复贴
     * @param userId       用户id
     * @param topicId      回复贴id
     */
    fun deleteReply(userId: Long, topicId: Long,rxAppCompatActivity: RxAppCompatActivity,listener: OnHttpResponseListenner<Any>?): Observable<BaseModleNoinfo> {
        // Sends deleteTopicReplySpecial; topicId is passed unchanged as the second argument, and
        // callbacks match deleteTopic.
        val observable =   (ForumHttpServer
            .getForumService().deleteTopicReplySpecial(userId, topicId))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .compose(rxAppCompatActivity.bindToLifecycle())
        observable.subscribe(object: ApiObserver<BaseModleNoinfo>() {
            override fun onSubscribe(d: Disposable) {

            }

            override fun onComplete() {

            }

            override fun onSuccess(baseModule: BaseModleNoinfo) {
                listener?.onSuccsess(null)
            }

            override fun onFailure(baseModule: BaseModleNoinfo?, e: Throwable) {
                XlogApi.e("TopicDetailActivityModuleImps","deleteTopicReplySpecial onFailure e = "+Log.getStackTraceString(e))
                listener?.onFailure(null,e)
            }

        })
       // As in every method here, the returned stream has already been subscribed above.
       return observable
    }
}
