/*
 * Sits between the voice play screen and VoicePlayModel. Each method starts a model request and
 * passes only a successful result on to the VoicePlayView. The failure, error, completion and
 * subscription callbacks are all empty, so the view hears nothing when a request fails. Lifecycle
 * binding uses the activity passed to each call.
 */
package com.evdanix.duiba.luntan.voiceplay.presenter

import android.content.Context
import android.graphics.Bitmap
import com.evdanix.duiba.base_core.http.ApiObserver
import com.evdanix.duiba.base_core.http.BaseModle
import com.evdanix.duiba.luntan.voiceplay.entity.CommandShareInfo
import com.evdanix.duiba.luntan.voiceplay.model.VoicePlayModel
import com.evdanix.duiba.luntan.voiceplay.view.VoicePlayView
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity
import io.reactivex.Observer
import io.reactivex.disposables.Disposable

class VoicePlayPresenterImpl(var context: Context,
                             var view: VoicePlayView,
                             private val voiceplaymodel : VoicePlayModel = VoicePlayModel()) {

    fun getCommandShareInfo(apptype: Int, sharetypeId: Int, context: RxAppCompatActivity) {
        voiceplaymodel.getCommandShareInfo(apptype,sharetypeId,context,object : ApiObserver<BaseModle<CommandShareInfo>>(false){
            override fun onComplete() {

            }
            override fun onSubscribe(d: Disposable) {

            }
            // Only this path reaches the view; onFailure is empty, so a failed request leaves the
            // screen as it was.
            override fun onSuccess(baseModule: BaseModle<CommandShareInfo>) {
                view.getShareInfo(baseModule)
            }
            override fun onFailure(baseModule: BaseModle<CommandShareInfo>?, e: Throwable) {

            }
        })
    }

    fun getBlurView(netUrl: String, context: RxAppCompatActivity) {
        voiceplaymodel.getBlurView(netUrl,context,object: Observer<Bitmap>{

            override fun onComplete() {

            }

            override fun onSubscribe(d: Disposable) {

            }

            // The model observes on the main thread, so the bitmap arrives on the UI thread and
            // the view can touch its widgets directly.
            override fun onNext(blurview: Bitmap) {
                view.getBlurView(blurview)
            }

            override fun onError(e: Throwable) {

            }
        })
    }

}
