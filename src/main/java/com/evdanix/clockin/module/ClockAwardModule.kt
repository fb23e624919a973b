/*
 * Claims awards by sending each request through the HTTP API held on ClockHttpServer and relaying
 * the outcome to the caller's listener. All three methods follow one pattern: the request runs on
 * the RxJava IO scheduler, results arrive on the Android main thread, and an ApiObserver adapter
 * forwards subscription, success and failure unchanged. The class keeps no state, so calls can be
 * made in any order.
 */
package com.evdanix.clockin.module

import com.evdanix.clockin.entity.ConvertedAward
import com.evdanix.clockin.http.ClockHttpServer
import com.evdanix.duiba.base_core.http.ApiObserver
import com.evdanix.duiba.base_core.http.BaseModle
import com.evdanix.duiba.base_core.http.BaseModleNoinfo
import com.evdanix.duiba.base_core.http.OnHttpResponseListenner2

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class ClockAwardModule : ClockAwardApi {
    override fun submitContactInfo(
        type: Int,
        id: Long,
        awardId: Long,
        mobile: String,
        qq: String,
        onHttpResponseListenner2: OnHttpResponseListenner2<BaseModleNoinfo>
    ) {
        // Contact details go to convertGift. Because of the observeOn step, the listener's
        // callbacks run on the main thread and may touch views directly.
        ClockHttpServer.clockHttpApi.convertGift(type, id, awardId, mobile, qq)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : ApiObserver<BaseModleNoinfo>() {

                // Handing out the Disposable is the caller's only way to cancel this request, for
                // example when its screen closes.
                override fun onSubscribe(d: Disposable) {
                    onHttpResponseListenner2.onSubscribe(d)
                }

                override fun onSuccess(baseModule: BaseModleNoinfo) {
                    onHttpResponseListenner2.onSuccsess(baseModule)
                }

                // The body may be null here, so the listener must handle a failure that carries
                // only the Throwable.
                override fun onFailure(baseModule: BaseModleNoinfo?, e: Throwable) {
                    onHttpResponseListenner2.onFailure(baseModule, e)
                }

                // Completion is not forwarded, so the listener learns that the request ended only
                // through success or failure.
                override fun onComplete() {

                }

            })
    }

    override fun submitAddress(
        type: Int, id: Long, awardId: Long, username: String, mobile: String, province: String, city: String, area: String,
        address: String, onHttpResponseListenner2: OnHttpResponseListenner2<BaseModleNoinfo>
    ) {
        // All nine address fields are sent as given, and this method does not check them for empty
        // strings.
        ClockHttpServer.clockHttpApi.convertGiftWithAddress(type, id, awardId, username, mobile, province, city, area, address)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : ApiObserver<BaseModleNoinfo>() {
                    override fun onSubscribe(d: Disposable) {
                        onHttpResponseListenner2.onSubscribe(d)
                    }

                    override fun onSuccess(baseModule: BaseModleNoinfo) {
                        onHttpResponseListenner2.onSuccsess(baseModule)
                    }

                    override fun onFailure(baseModule: BaseModleNoinfo?, e: Throwable) {
                        onHttpResponseListenner2.onFailure(baseModule, e)
                    }

                    override fun onComplete() {

                    }

                })
    }

    override fun convertAward(id: Long, awardId: Long, onHttpResponseListenner2: OnHttpResponseListenner2<BaseModle<ConvertedAward>>) {
        // Unlike the two submit methods, this one passes the listener a wrapper that holds a
        // ConvertedAward.
        ClockHttpServer.clockHttpApi.getConvertedAward(id, awardId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : ApiObserver<BaseModle<ConvertedAward>>() {
                    override fun onSubscribe(d: Disposable) {
                        onHttpResponseListenner2.onSubscribe(d)
                    }

                    override fun onSuccess(baseModule: BaseModle<ConvertedAward>) {
                        onHttpResponseListenner2.onSuccsess(baseModule)
                    }

                    override fun onFailure(baseModule: BaseModle<ConvertedAward>?, e: Throwable) {
                        onHttpResponseListenner2.onFailure(baseModule, e)
                    }

                    override fun onComplete() {

                    }

                })
    }
}
