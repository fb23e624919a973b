/*
 * Wraps user-API calls for phone verification around posting: loading user info, sending and
 * checking a code for the logged-in user's mobile, and updating the user record. Each of these
 * runs on a new thread, delivers on the main thread and is bound to an RxFragment lifecycle.
 * sendPicIsValidationPhoneNo differs: it is not bound to a lifecycle and stores its answer in two
 * companion fields, which are shared by every instance. Code that reads those fields needs the
 * success callback to have run first.
 */
package com.evdanix.duiba.luntan.sendtopic.module

import com.evdanix.duiba.base_core.http.ApiObserver
import com.evdanix.duiba.base_core.http.BaseModle
import com.evdanix.duiba.base_core.http.BaseModleNoinfo
import com.evdanix.duiba.luntan.http.ForumHttpServer
import com.evdanix.duiba.luntan.sendtopic.entity.SendPicIsValidationPhoneNo
import com.evdanix.duiba.luntan.sendtopic.entity.getUserInfo
import com.evdanix.duiba.luntan.sendtopic.entity.getVerifyCode
import com.evdanix.frame.AccountManager
import com.trello.rxlifecycle2.components.support.RxFragment

import duia.duiaapp.login.core.helper.LoginUserInfoHelper

import io.reactivex.disposables.Disposable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class VerifyModel {
    /**
     * The user id is narrowed to Int for this request.
     */
    fun getUserInfo(context: RxFragment, observer: ApiObserver<BaseModle<getUserInfo>>) {
        ForumHttpServer.getUserApi()
                .getUserInfo(AccountManager.getUserId().toInt())
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(context.bindToLifecycle())
                .subscribe(observer)
    }

    fun sendVerifyCode(context: RxFragment, observer: ApiObserver<BaseModle<getVerifyCode>>) {
        ForumHttpServer.getUserApi()
                .sendVerifyCode((LoginUserInfoHelper.getInstance().userInfo?.mobile ?: ""), 2, 7)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(context.bindToLifecycle())
                .subscribe(observer)
    }

    fun checkVerifyCode(context: RxFragment, observer: ApiObserver<BaseModleNoinfo>, code: String) {
        ForumHttpServer.getUserApi()
                .checkVerifyCode((LoginUserInfoHelper.getInstance().userInfo?.mobile ?: ""), code, 7)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(context.bindToLifecycle())
                .subscribe(observer)
    }

    fun updateUserInfo(context: RxFragment, observer: ApiObserver<BaseModle<String>>) {
        // The user id is narrowed to Int, like in getUserInfo.
        ForumHttpServer.getUserApi()
                .updateUserInfo(AccountManager.getUserId().toInt(), 1)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(context.bindToLifecycle())
                .subscribe(observer)
    }

    //网络请求检查用户手机号码是否需要显示验证,获取本次发帖是否需要验证手机号
    fun sendPicIsValidationPhoneNo(groupId:Int, successCallBack: (() -> Unit)? = null,errorCallBack:(()->Unit)? = null){
        // Not tied to any lifecycle, so the callbacks run whenever the response arrives.
        ForumHttpServer.getForumApi()
                .sendPicIsValidationPhoneNo(groupId)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : ApiObserver<BaseModle<SendPicIsValidationPhoneNo>>(false){
                    override fun onSuccess(baseModule: BaseModle<SendPicIsValidationPhoneNo>) {
                        // A missing resInfo or validateMobile stores 0.
                        VALIDATA_MOBILE = baseModule.resInfo?.validateMobile ?:0
                        // Set only on success; a failure leaves both companion fields as they were
                        // and only calls errorCallBack.
                        SEND_PIC_ALREADY_ACCESS_IS_VALIDATION_PHONE = true
                        successCallBack?.invoke()
                    }

                    override fun onFailure(`object`: BaseModle<SendPicIsValidationPhoneNo>?, e: Throwable) {
                        errorCallBack?.invoke()
                    }

                    override fun onComplete() {

                    }

                    override fun onSubscribe(d: Disposable) {

                    }
                })
    }


    /**
     * Process-wide values that start as false and 0 until a successful sendPicIsValidationPhoneNo
     * response overwrites them.
     */
    companion object {
        var SEND_PIC_ALREADY_ACCESS_IS_VALIDATION_PHONE = false
        var VALIDATA_MOBILE = 0
    }
}
