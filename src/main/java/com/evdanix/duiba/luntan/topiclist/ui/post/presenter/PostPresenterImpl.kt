/*
 * Connects a post-list view to two network calls: loading one user's topics and deleting one
 * topic. Each call gets an anonymous callback. Its onSubscribe step shows progress in the view and
 * hands the Disposable to the view. Its result step first closes that progress and then passes
 * data or a matching placeholder to the view. The presenter keeps no list of its own, and the view
 * is the only state the two flows share.
 */
package com.evdanix.duiba.luntan.topiclist.ui.post.presenter

import com.evdanix.duiba.base_core.kt.ext.httpApiFailureCause
import android.content.Context
import com.evdanix.duiba.base_core.http.ApiObserver
import com.evdanix.duiba.base_core.http.BaseModleNoinfo
import com.evdanix.duiba.base_core.http.OnHttpResponseListenner2
import com.evdanix.duiba.base_core.kt.ext.HttpApiWrongState
import com.evdanix.duiba.base_core.kt.ext.getHttpApiFailureCause
import com.evdanix.duiba.luntan.topiclist.entity.TopicGeneral
import com.evdanix.duiba.luntan.topiclist.module.TopicListModuleImp
import com.evdanix.duiba.luntan.topiclist.ui.post.view.PostListView
import com.evdanix.duiba.luntan.topiclist.ui.post.delete.DeleteRequest
import com.evdanix.duiba.luntan.topiclist.ui.post.fragment.PostFragment
import com.evdanix.frame.AccountManager
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity
import io.reactivex.disposables.Disposable

class PostPresenterImpl {
    var context: Context

    var topicListModule: TopicListModuleImp? = null

    /**
     * Defaults to a new DeleteRequest but can be supplied through the constructor, so tests or
     * callers can pass their own instance.
     */
    private val postmodel: DeleteRequest

    var postView: PostListView



    constructor(context: Context, postView: PostListView, postmodel: DeleteRequest = DeleteRequest()) {
        this.context = context
        this.postView = postView
        this.postmodel = postmodel
        topicListModule = TopicListModuleImp()
    }

    /**
     * 获取贴子列表
     */
    fun getMyPostList(status: Int, uid: Long, mLastMinTopicId: Long, length: Int, appType: Int) {

        // Forwards the caller's arguments unchanged, adding the current account's sku id from
        // AccountManager.
        topicListModule?.getHotGeneralTopicListByUser(uid,AccountManager.getSkuId(),mLastMinTopicId,  length,appType,object:OnHttpResponseListenner2<List<TopicGeneral>>{
            override fun onSubscribe(d: Disposable) {
                // Only the refresh status shows the pull-down indicator and registers the
                // subscription with the view; a request with any other status does neither.
                if (status == PostFragment.getRefreshStatus()){
                    postView.showPullDownRefresh()
                    //添加订阅
                    postView.addRetrofitDisposable(d)
                }
            }

            override fun onSuccsess(data: List<TopicGeneral>?) {
                // Called on every result, even for non-refresh loads whose onSubscribe never
                // showed the indicator.
                postView.finishPullDownRefresh()
                postView.getMyPostList(status, data)
            }

            override fun onFailure(data: List<TopicGeneral>?, throwable: Throwable) {
                postView.finishPullDownRefresh()
                val failType = throwable.getHttpApiFailureCause()
                // The when has no else branch, so a failure cause outside these three shows no
                // placeholder, yet the list callback below still runs.
                when(failType){
                        HttpApiWrongState.FAILURE_CAUSE_NO_INFO->{
                            //无数据
                            postView.showNoDataPlaceholder(throwable)
                        }
                        HttpApiWrongState.FAILURE_CAUSE_WRONGSTATE->{
                            //非正确状态返回
                            postView.showWrongStatePlaceholder(throwable)
                        }
                        HttpApiWrongState.FAILURE_CAUSE_NO_NET->{
                            //无网络错误
                            postView.showNoNetPlaceholder(throwable)
                        }
                }
                // Failure also ends in the list callback with the same status and whatever data
                // arrived, possibly null, so the view hears from both paths.
                postView.getMyPostList(status, data)
            }

        })


    }

    /**
     * 删除贴子
     * @param context
     * @param tid  贴子id
     */
    fun deleteMyPost(uid: Long, tid: Long, context: RxAppCompatActivity) {
        postmodel.delete(uid,tid, context, object : ApiObserver<BaseModleNoinfo>(true) {
            override fun onSuccess(t: BaseModleNoinfo) {

                postView.dismissLodding()
                // The topic id is reported after the server confirms the delete; earlier removals
                // may have moved its row since the caller's position was taken.
                postView.deleteMyPost(tid)
            }

            // The loading dialog opens on subscribe and is dismissed in both onSuccess and
            // onFailure, so each outcome must keep its dismiss call.
            override fun onSubscribe(d: Disposable) {
                postView.showLodding()
                postView.addRetrofitDisposable(d)
            }

            // Uses the same cause-to-placeholder mapping as the list request but never calls
            // deleteMyPost, so the row stays when deletion fails.
            override fun onFailure(t: BaseModleNoinfo?, e: Throwable) {
                postView.dismissLodding()
                val failType = e.getHttpApiFailureCause()
                if (failType == HttpApiWrongState.FAILURE_CAUSE_NO_INFO) {
                    //无数据
                    postView.showNoDataPlaceholder(e)
                } else if (failType == HttpApiWrongState.FAILURE_CAUSE_WRONGSTATE) {
                    //非正确状态返回
                    postView.showWrongStatePlaceholder(e)
                } else if (failType == HttpApiWrongState.FAILURE_CAUSE_NO_NET) {
                    //无网络错误
                    postView.showNoNetPlaceholder(e)
                }
            }

            // Left empty because both dismissal and reporting already happen in onSuccess and
            // onFailure.
            override fun onComplete() {
            }
        })
    }

}
