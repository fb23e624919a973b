/*
 * Connects reply screens to the network and forwards each result to the optional MyReplyView or
 * ReplyCallback. Count and delete calls go through ReplyModel, and the reply list is fetched
 * through TopicListModuleImp. Both views are nullable vars and every callback uses safe calls, so
 * a missing view just drops the result. Failures are mapped by their HTTP failure cause to one of
 * three placeholders; any other cause shows none.
 */
package com.evdanix.duiabang.sku.presenter

import com.evdanix.duiba.base_core.kt.ext.httpApiFailureCause
import android.content.Context
import com.evdanix.duiba.base_core.http.ApiObserver
import com.evdanix.duiba.base_core.http.BaseModle
import com.evdanix.duiba.base_core.http.BaseModleNoinfo
import com.evdanix.duiba.base_core.http.OnHttpResponseListenner2
import com.evdanix.duiba.base_core.kt.ext.HttpApiWrongState
import com.evdanix.duiba.base_core.kt.ext.getHttpApiFailureCause
import com.evdanix.duiba.luntan.reply.view.MyReplyView
import com.evdanix.duiba.luntan.reply.view.ReplyCallback
import com.evdanix.duiba.luntan.topiclist.entity.TopicGeneralRelyMe
import com.evdanix.duiba.luntan.topiclist.module.TopicListModuleImp
import com.evdanix.duiabang.sku.model.ReplyModel
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity
import com.trello.rxlifecycle2.components.support.RxFragment
import io.reactivex.disposables.Disposable

/**
 * replymodel defaults to a new ReplyModel; passing one in lets a caller supply its own model.
 */
class ReplyPresenterImpl(context: Context, var replyView: MyReplyView? = null, var replyCountView: ReplyCallback? = null, private val replymodel: ReplyModel = ReplyModel()) {
    var context=context
    var topicListModule:TopicListModuleImp?=null
    init {
        // Created during construction so getMyReplyList can use it at once; since the field is a
        // nullable var, that call does nothing if the field is later set to null.
        topicListModule= TopicListModuleImp()
    }
    /**
     * Only successes reach replyCountView, as the string form of resInfo; failure and completion
     * are ignored, so the callback hears nothing when the request fails.
     */
    fun getMyReplyCount(uid: Long,context: RxAppCompatActivity){
       replymodel.loadMyReplyCount(uid,context, object :ApiObserver<BaseModle<String>>(){
           override fun onSuccess(baseModule: BaseModle<String>) {
               replyCountView?.accept(baseModule.resInfo.toString())
           }

           override fun onComplete() {
           }

           override fun onFailure(
                   baseModule: BaseModle<String>?,
                   e: Throwable
           ) {
           }

           override fun onSubscribe(disposable: Disposable) {
           }


       })
    }
    fun deleteReply(uid: Int,mid:Int,rxFragment:RxFragment){
        replymodel.deleteReply2(uid,mid,rxFragment,object:ApiObserver<BaseModleNoinfo>(true){
            override fun onSuccess(baseModule: BaseModleNoinfo) {
                // The reply's id is reported: earlier removals may have moved its row since the
                // delete was requested.
                replyView?.deleteReply(mid)
            }

            override fun onFailure(
                    baseModule: BaseModleNoinfo?,
                    e: Throwable
            ) {
                // No-info, wrong-state and no-network causes each pick their own placeholder; any
                // other cause leaves the screen unchanged.
                val wrongState = e.httpApiFailureCause
                if (wrongState == HttpApiWrongState.FAILURE_CAUSE_NO_INFO) {
                    replyView?.showNoDataPlaceholder(e)
                } else if (wrongState == HttpApiWrongState.FAILURE_CAUSE_WRONGSTATE) {
                    replyView?.showWrongStatePlaceholder(e)
                } else if (wrongState == HttpApiWrongState.FAILURE_CAUSE_NO_NET) {
                    replyView?.showNoNetPlaceholder(e)
                }
            }


            override fun onComplete() {
            }

            override fun onSubscribe(disposable: Disposable) {
            }
        })
    }
    fun deleteAllReply(uid: Int,context: RxFragment){
        replymodel.deleteAllReply2(uid,context, object:ApiObserver<BaseModleNoinfo>(true){
            override fun onSuccess(baseModule: BaseModleNoinfo) {
                replyView?.deleteAllReplySuccess()
            }

            override fun onFailure(
                    baseModule: BaseModleNoinfo?,
                    e: Throwable
            ) {
                // The failure callback runs before any placeholder is chosen, so the view learns
                // the bulk delete failed even when the cause matches none of the three checks.
                replyView?.deleteAllReplyFailure()
                val wrongState = e.httpApiFailureCause
                if (wrongState == HttpApiWrongState.FAILURE_CAUSE_NO_INFO) {
                    replyView?.showNoDataPlaceholder(e)
                } else if (wrongState == HttpApiWrongState.FAILURE_CAUSE_WRONGSTATE) {
                    replyView?.showWrongStatePlaceholder(e)
                } else if (wrongState == HttpApiWrongState.FAILURE_CAUSE_NO_NET) {
                    replyView?.showNoNetPlaceholder(e)
                }
            }


            override fun onComplete() {
            }

            override fun onSubscribe(disposable: Disposable) {
            }
        })
    }
    /**
     * 获取会话列表
     * @param uid  用户id
     */
    fun getMyReplyList(status:Int,uid: Long,mLastMinTopicId:Long,length:Int,appType:Int) {
        topicListModule?.getRelyMeTopicList(uid,mLastMinTopicId,length,appType,object:OnHttpResponseListenner2<List<TopicGeneralRelyMe>>{
            override fun onSubscribe(disposable: Disposable) {
                // The disposable is passed to the view to hold; unlike the ReplyModel calls, no
                // lifecycle binding is applied to this request.
                replyView?.addRetrofitDisposable(disposable)
            }



            override fun onSuccsess(datas: List<TopicGeneralRelyMe>?) {
                // The loading indicator is dismissed on both success and failure, before any data
                // is delivered.
                replyView?.dismissLodding()
                replyView?.getMyReplyList(status, datas!!.toMutableList())
            }

            override fun onFailure(datas: List<TopicGeneralRelyMe>?, e: Throwable) {
                replyView?.dismissLodding()
                // A failure that still carries a non-empty list is treated like a success: the
                // list is shown and no placeholder appears. Otherwise the view first gets null,
                // then a placeholder chosen by cause; for example, a no-network cause leads to
                // showNoNetPlaceholder.
                if (datas != null && datas.isNotEmpty()) {
                    replyView?.getMyReplyList(status, datas.toMutableList())
                } else {
                    replyView?.getMyReplyList(status,null)
                    val wrongState = e.httpApiFailureCause
                    if (wrongState == HttpApiWrongState.FAILURE_CAUSE_NO_INFO) {
                        replyView?.showNoDataPlaceholder(e)
                    } else if (wrongState == HttpApiWrongState.FAILURE_CAUSE_WRONGSTATE) {
                        replyView?.showWrongStatePlaceholder(e)
                    } else if (wrongState == HttpApiWrongState.FAILURE_CAUSE_NO_NET) {
                        replyView?.showNoNetPlaceholder(e)
                    }
                }
            }

        })
    }
}
