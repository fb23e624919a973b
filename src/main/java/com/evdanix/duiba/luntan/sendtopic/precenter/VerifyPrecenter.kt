/*
 * Runs a user verification flow on a fragment. It checks whether the user needs phone
 * confirmation, requests a verification code, checks a code the user typed and updates user info.
 * Each step goes through VerifyModel and reports to UserVerifyView. Every request shows the
 * loading indicator. Success callbacks leave hiding it to onComplete, and failure callbacks hide
 * it themselves before reporting. The fragment is force-unwrapped when each request starts.
 */
package com.evdanix.duiba.luntan.sendtopic.precenter

import com.evdanix.duiba.base_core.http.ApiObserver
import com.evdanix.duiba.base_core.http.BaseModle
import com.evdanix.duiba.base_core.http.BaseModleNoinfo
import com.evdanix.duiba.luntan.sendtopic.entity.getUserInfo
import com.evdanix.duiba.luntan.sendtopic.entity.getVerifyCode
import com.evdanix.duiba.luntan.sendtopic.module.VerifyModel
import com.evdanix.duiba.luntan.sendtopic.ui.UserVerifyView
import com.trello.rxlifecycle2.components.support.RxFragment

import io.reactivex.disposables.Disposable

class VerifyPrecenter(view1:UserVerifyView,ctx1:RxFragment){
    private var view:UserVerifyView?=view1
    private var model:VerifyModel?=VerifyModel()
    private var ctx:RxFragment?=ctx1
    fun startLoad() {

    }

    fun reLoad(){
        startLoad()
    }

    /**
     * 是否需要认证
     */
    fun getUserInfo(){
        view?.showLodding()
        model?.getUserInfo(ctx!!,object :ApiObserver<BaseModle<getUserInfo>>(true){
            override fun onSuccess(baseModule: BaseModle<getUserInfo>) {
                var info= baseModule.resInfo
                // The view receives true unless mobileConfirm is exactly 1. For example,
                // mobileConfirm 0 gives true and 1 gives false. A response with no resInfo also
                // gives true.
                if(info!=null){
                    if(info.mobileConfirm==1){
                        view?.getUserInfo(false)
                    }else{
                        view?.getUserInfo(true)
                    }
                }else{
                    view?.getUserInfo(true)
                }
            }

            // The failure path hides the indicator itself instead of waiting for onComplete, and
            // it hides it before getUserInfoFail runs.
            override fun onFailure(baseModule: BaseModle<getUserInfo>?, e: Throwable) {
                view?.dismissLodding()
                view?.getUserInfoFail()
            }

            override fun onComplete() {
                view?.dismissLodding()
            }

            override fun onSubscribe(disposable: Disposable) {
            }

        })
    }

    /**
     * 请求验证码
     */
    fun sendVerifyCode(){
        view?.showLodding()
        model?.sendVerifyCode(ctx!!,object :ApiObserver<BaseModle<getVerifyCode>>(true){
            // Success only tells the view that a code was sent. The code is not read from the
            // response, and onComplete hides the indicator.
            override fun onSuccess(baseModule: BaseModle<getVerifyCode>) {
                view?.returnVerifyCode()
            }

            override fun onFailure(baseModule: BaseModle<getVerifyCode>?, e: Throwable) {
                view?.dismissLodding()
                view?.returnVerifyCodeFail()
            }

            override fun onComplete() {
                view?.dismissLodding()
            }

            override fun onSubscribe(disposable: Disposable) {
            }

        })
    }

    /**
     * 检验验证码
     */
    fun checkVerifyCode(code:String){
        view?.showLodding()
        // The typed code goes to the model after the observer. The response type has no payload,
        // so success just calls checkCode.
        model?.checkVerifyCode(ctx!!,object :ApiObserver<BaseModleNoinfo>(true){
            override fun onSuccess(baseModule: BaseModleNoinfo) {
                view?.checkCode()
            }

            override fun onFailure(baseModule: BaseModleNoinfo?, e: Throwable) {
                view?.dismissLodding()
                view?.checkCodeFail()
            }

            override fun onComplete() {
                view?.dismissLodding()
            }

            override fun onSubscribe(disposable: Disposable) {
            }

        },code)
    }

    /**
     * 更新users Info
     */
    fun updateUserInfo(){
        view?.showLodding()
        // The observer is built with false here, while the other three requests in this class pass
        // true.
        model?.updateUserInfo(ctx!!,object :ApiObserver<BaseModle<String>>(false){
            override fun onSuccess(baseModule: BaseModle<String>) {
                 // As elsewhere in this class, success leaves the loading indicator for onComplete
                 // to hide.
                 view?.updateInfo()
            }

            override fun onFailure(baseModule: BaseModle<String>?, e: Throwable) {
                view?.dismissLodding()
                view?.updateInfoFail()
            }

            override fun onComplete() {
                view?.dismissLodding()
            }

            override fun onSubscribe(disposable: Disposable) {
            }

        })
    }

}
