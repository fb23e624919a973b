/*
 * Wraps two background jobs as RxJava chains: fetching share info from the forum server, and
 * downloading a compressed bitmap from a URL. Each chain does its work on the io scheduler and
 * delivers results on the main thread. Each is also bound to the given activity's lifecycle, so
 * the observer stops getting events once the activity reaches the matching end event.
 */
package com.evdanix.duiba.luntan.voiceplay.model

import android.graphics.Bitmap
import com.evdanix.duiba.base_core.http.BaseModle
import com.evdanix.duiba.base_core.util.getBitmapByUrlAndCompress
import com.evdanix.duiba.luntan.http.ForumHttpServer
import com.evdanix.duiba.luntan.voiceplay.entity.CommandShareInfo
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class VoicePlayModel {


    fun getCommandShareInfo(appType: Int, shareTypeId: Int, context: RxAppCompatActivity, subscriber: Observer<BaseModle<CommandShareInfo>>) {
        ForumHttpServer.getInstance().getCommandShareInfo(appType, shareTypeId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(context.bindToLifecycle())
                .subscribe(subscriber)
    }

    /**
     * The download runs inside map, so it happens on the io thread picked by subscribeOn, and
     * anything it throws reaches the observer's onError.
     */
    fun getBlurView(netUrl: String, context: RxAppCompatActivity, blurview: Observer<Bitmap>) {
        Observable.just(netUrl)
                .map { getBitmapByUrlAndCompress(it) }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(context.bindToLifecycle())
                .subscribe(blurview)
    }
}
