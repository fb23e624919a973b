/*
 * Runs a topic-posting screen. It loads topic categories, posts new topics, sends replies and
 * fetches the user's reply count, and it sends each result to a SendTopicView2. Every request
 * except the reply count first shows the view's loading indicator. Its success and failure
 * callbacks both hide it again. The network work goes to TopicPublisher, TopicDetailModuleImpl or
 * ReplyModel, and the activity is force-unwrapped with !!, so it must be non-null when a request
 * starts.
 */
package com.evdanix.duiba.luntan.sendtopic.precenter

import com.evdanix.duiba.base_core.http.ApiObserver
import com.evdanix.duiba.base_core.http.BaseModle
import com.evdanix.duiba.base_core.http.OnHttpResponseListenner
import com.evdanix.duiba.luntan.sendtopic.entity.TopicCates
import com.evdanix.duiba.luntan.sendtopic.module.TopicPublisher
import com.evdanix.duiba.luntan.sendtopic.ui.SendTopicView2
import com.evdanix.duiba.luntan.topicdetail.module.TopicDetailModuleImpl
import com.evdanix.duiabang.sku.model.ReplyModel
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity

import io.reactivex.disposables.Disposable

import java.io.File

/**
 *
 *class desc: 发布话题
 */
class SendTopicPrecenter(view1:SendTopicView2,ctx1: RxAppCompatActivity){
    private var view:SendTopicView2?=view1
    private var model:TopicPublisher?=TopicPublisher()
    private var ctx:RxAppCompatActivity?= ctx1
    private var cate:List<TopicCates> =ArrayList()
    var audioLenght = 0L;
    var picList :ArrayList<String> = ArrayList();
    var audio :String ? = null;//语音地址
    private val replymodel : ReplyModel = ReplyModel()
    fun startLoad(){
        view?.showLodding()
        // The category request gets ctx, which must be non-null at this point. A null ctx throws
        // before any callback runs and leaves the loading indicator showing.
        model?.loadTopicCates(ctx!!,object :ApiObserver<BaseModle<List<TopicCates>>>(false){
            override fun onSuccess(baseModule: BaseModle<List<TopicCates>>) {
                // A successful response must carry resInfo, because the !! throws if it is null.
                view?.SuccessCate(baseModule.resInfo!!)
                view?.dismissLodding()
            }

            override fun onFailure(baseModule: BaseModle<List<TopicCates>>?, e: Throwable) {
                view?.FailGetCate()
                view?.dismissLodding()
            }

            override fun onComplete() {
                // onSuccess and onFailure hide the indicator as well, so dismissLodding may be
                // called twice for one request and has to handle repeated calls.
                view?.dismissLodding()
            }

            override fun onSubscribe(disposable: Disposable) {
            }

        })
    }
    /**
     * Repeats the category load unchanged, for example as a retry after FailGetCate.
     */
    fun reLoad(){
        startLoad()
    }

    /**
     * These parameters shadow the fields audioLenght, picList and audio, and sendTopic reads only
     * the parameters. They go unchanged to publishTopic after the observer, and isQa defaults to
     * false.
     */
    fun sendTopic(cid: Int,
                  title: String,
                  content: String,
                  audioLenght: Long,
                  picList: ArrayList<File>,
                  audio: File?,
                  t: Int,
                  isQa: Boolean = false) {
        view?.showLodding()
        model?.publishTopic(ctx!!, object : ApiObserver<BaseModle<String>>(true){
            override fun onSuccess(baseModule: BaseModle<String>) {
                view?.SuccessSendTopic()
                view?.dismissLodding()
            }

            override fun onFailure(baseModule: BaseModle<String>?, e: Throwable) {
                view?.FailSendTopic()
                view?.dismissLodding()
            }

            override fun onComplete() {
                view?.dismissLodding()
            }

            override fun onSubscribe(disposable: Disposable) {
            }
        },cid,title,content,audioLenght,picList,audio,t,isQa)
    }

    /**
     * everyDayPTiId chooses the call. With -1L it calls publishTopic, which receives neither
     * everyDayPTiNo nor everyDayPTiId. Any other value, such as 42L, calls publishReply with both.
     * Each path reports through SuccessSendTopic or FailSendTopic and uses the rxAppCompatActivity
     * argument, not ctx.
     */
    fun replyTopic(isSpecialTopic:Boolean, userId:Long, topicId:Long, appType:Int, replyId:Long, content:String, clintId:Int, everyDayPTiNo:Int, everyDayPTiId:Long, audioLength:Long, imageRequestBodyFileList:ArrayList<File>, audioFilePath:String?, rxAppCompatActivity: RxAppCompatActivity) {
        view?.showLodding()
        // Each reply creates a new module instance, so no module state carries over between calls.
        val detailModule : TopicDetailModuleImpl = TopicDetailModuleImpl()
        if (everyDayPTiId == -1L) {
            detailModule.publishTopic(isSpecialTopic, userId, topicId
                    , appType,replyId, content, clintId, audioLength, imageRequestBodyFileList, audioFilePath, rxAppCompatActivity,object : OnHttpResponseListenner<Any>{
                override fun onSuccsess(data: Any?) {
                    view?.SuccessSendTopic()
                    view?.dismissLodding()
                }

                override fun onFailure(data: Any?, throwable: Throwable) {
                    view?.FailSendTopic()
                    view?.dismissLodding()
                }

            })
        } else {
            detailModule.publishReply(isSpecialTopic, userId, topicId, appType,replyId, content
                    , clintId, everyDayPTiNo, everyDayPTiId, audioLength, imageRequestBodyFileList, audioFilePath, rxAppCompatActivity,object : OnHttpResponseListenner<Any>{
                override fun onSuccsess(data: Any?) {
                    view?.SuccessSendTopic()
                    view?.dismissLodding()
                }

                override fun onFailure(data: Any?, throwable: Throwable) {
                    view?.FailSendTopic()
                    view?.dismissLodding()
                }

            })
        }
    }

    /**
     * No loading indicator is shown, and failures are ignored, so the view changes only on
     * success.
     */
    fun getMyReplyCount(uid: Long,context : RxAppCompatActivity){
        replymodel.loadMyReplyCount(uid,context,object : ApiObserver<BaseModle<String>>(){
            override fun onComplete() {

            }

            override fun onFailure(baseModule: BaseModle<String>?, e: Throwable) {

            }

            override fun onSubscribe(disposable: Disposable) {
            }
            override fun onSuccess(baseModule: BaseModle<String>) {
                // The count text is parsed as a whole number, so "3" gives 3. A null resInfo gives
                // a null count to showCountDot, and text that is not a number makes toInt throw
                // NumberFormatException.
                val count : Int? = baseModule.resInfo?.toInt()
                view?.showCountDot(count)
            }

        })
    }

}
