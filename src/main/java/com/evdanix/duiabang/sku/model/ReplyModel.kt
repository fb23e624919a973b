/*
 * Wraps three forum server requests (reply count, deleting one reply, deleting all replies) as
 * RxJava chains. Each chain runs the request on the IO scheduler and delivers results to the
 * caller's Observer on the Android main thread. Each chain subscribes as soon as its method is
 * called, and lifecycle binding ties the callbacks to the owning screen.
 */
package com.evdanix.duiabang.sku.model

import com.evdanix.duiba.base_core.http.BaseModle
import com.evdanix.duiba.base_core.http.BaseModleNoinfo
import com.evdanix.duiba.luntan.http.ForumHttpServer
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity
import com.trello.rxlifecycle2.components.support.RxFragment
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class ReplyModel{
    /**
     * The activity may be null; then no lifecycle binding is added, and the chain runs until the
     * request ends or the observer disposes it.
     */
    fun loadMyReplyCount(uid: Long, activity: RxAppCompatActivity?, subscriber: Observer<BaseModle<String>>)
    {
        var observable=ForumHttpServer.getInstance().getMyReplyCount(uid).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
        if(activity!=null)
        {
           observable=observable.compose(activity.bindToLifecycle<BaseModle<String>>())
        }
        observable.subscribe(subscriber)
    }
    /**
     * 删除回复
     * @param uid  用户id
     */
    fun deleteReply2(uid: Int, mid:Int,  rxFragment: RxFragment, subscriber: Observer<BaseModleNoinfo>) {
        // The fragment is required here, so this request is always bound to that fragment's
        // lifecycle.
        ForumHttpServer.getInstance().deleteReply(uid,mid).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(rxFragment.bindToLifecycle<BaseModleNoinfo>())
                .subscribe(subscriber)
    }
    /**
     * Same chain as deleteReply2, but only uid is sent to the server.
     */
    fun deleteAllReply2(uid: Int,  rxFragment: RxFragment, subscriber: Observer<BaseModleNoinfo>) {
        ForumHttpServer.getInstance().deleteAllReply(uid).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(rxFragment.bindToLifecycle<BaseModleNoinfo>())
                .subscribe(subscriber)

    }


}
