/*
 * Wraps the forum server's delete-my-post call for one user and topic. The request runs on an IO
 * thread, and its result is delivered on the main thread. The subscription is bound to the given
 * activity's lifecycle so it is cut off when the activity is torn down. The caller's Observer
 * receives the response.
 */
package com.evdanix.duiba.luntan.topiclist.ui.post.delete

import com.evdanix.duiba.base_core.http.BaseModleNoinfo
import com.evdanix.duiba.luntan.http.ForumHttpServer
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class DeleteRequest{

    // Sends the delete request, bound to the activity's lifecycle
    fun delete(userId:Long, topicId:Long, context: RxAppCompatActivity, subscriber: Observer<BaseModleNoinfo>) {

        ForumHttpServer.getInstance().deleteMyPost(userId, topicId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(context.bindToLifecycle())
                .subscribe(subscriber)
    }

}
