package com.evdanix.duiba.luntan.sendtopic.ui

import com.evdanix.duiba.duiabang_core.LoadingView

/**
 * 描述　新用户认证的页面
 */
interface UserVerifyView : LoadingView {
    //获得手机验证码
     fun returnVerifyCode()
    //获得手机验证码失败
     fun returnVerifyCodeFail()
    //获得验证码合法性的返回结果
     fun checkCode()
    //获得验证码合法性的返回失败
     fun checkCodeFail()
    //获得用户信息，以及是否需要认证
     fun getUserInfo(isNeed:Boolean)
    //获得用户信息，以及是否需要认证失败
     fun getUserInfoFail()
    //更新用户信息
     fun updateInfo()
    //更新用户信息失败
     fun updateInfoFail()
}
