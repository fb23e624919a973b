/*
 * Requests the list of awards already obtained for a type and id, running the call on an IO thread
 * and delivering results on the Android main thread. The anonymous observer forwards the
 * subscription handle, then on success passes only the resInfo payload to the listener, and on
 * failure passes null data with the error. The nested observer does the same for string responses
 * but sends an empty string on failure. onComplete does nothing in either observer.
 */
package com.evdanix.clockin.module

import com.evdanix.clockin.entity.AcquiredAward
import com.evdanix.clockin.http.ClockHttpServer
import com.evdanix.duiba.base_core.http.ApiObserver
import com.evdanix.duiba.base_core.http.BaseModle
import com.evdanix.duiba.base_core.http.OnHttpResponseListenner2
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class AcquiredAwardModule : AcquiredAwardApi {

    /**
     * The listener gets the unwrapped resInfo rather than the BaseModle wrapper, so it may receive
     * null when the response carried no payload.
     */
    override fun fetchAcquiredAwards(
        type: Int,
        id: Long,
        onHttpResponseListenner2: OnHttpResponseListenner2<List<AcquiredAward>>
    ) {
        ClockHttpServer.clockHttpApi.getAcquiredAwards(type, id)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : ApiObserver<BaseModle<List<AcquiredAward>>>() {
                override fun onComplete() {
                }
                override fun onSubscribe(d: Disposable) {
                    // Forwarding the Disposable lets the caller cancel the request before it
                    // finishes.
                    onHttpResponseListenner2.onSubscribe(d)
                }
                override fun onFailure(baseModule: BaseModle<List<AcquiredAward>>?, e: Throwable) {
                    // The failed response body is dropped, so callers only have the Throwable to
                    // inspect.
                    onHttpResponseListenner2.onFailure(null, e)
                }
                override fun onSuccess(baseModule: BaseModle<List<AcquiredAward>>) {
                    onHttpResponseListenner2.onSuccsess(baseModule.resInfo)
                }
            })
    }

    private class StringResponseObserver(val onHttpResponseListenner2: OnHttpResponseListenner2<String>) : ApiObserver<BaseModle<String>>(){
        override fun onSubscribe(d: Disposable) {
            onHttpResponseListenner2.onSubscribe(d)
        }
        override fun onFailure(baseModule: BaseModle<String>?, e: Throwable) {
            // Unlike fetchAcquiredAwards, a failure hands the listener an empty string instead of
            // null.
            onHttpResponseListenner2.onFailure("", e)
        }
        override fun onSuccess(baseModule: BaseModle<String>) {
            onHttpResponseListenner2.onSuccsess(baseModule.resInfo)
        }
        override fun onComplete() {
        }
    }
}
