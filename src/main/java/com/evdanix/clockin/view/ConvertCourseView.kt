/*
 * Declares the callbacks of a course-conversion screen: toasts by text or string resource, save
 * progress, locking and restoring focusability of its views, conversion outcome, loading states,
 * and filling consignee name, mobile, area and address. startVisitRemoteService receives a remote
 * call's Disposable, and getAppContext may return null.
 */
package com.evdanix.clockin.view

import android.content.Context
import io.reactivex.disposables.Disposable

/**
 * 兑换课程view
 */
interface ConvertCourseView {



    fun showToast(toastInfo: String?)

    fun hideSaveProgress()

    fun showSaveProgress()

    fun closeAllViewFoucusable()

    fun resumeAllViewFoucusable()

    fun startVisitRemoteService(disposable: Disposable)


    fun convertSuccess()

    fun convertFailure()

    fun showLoadingException()

    fun showNoNet()

    fun hideLoading()

    fun showLoading()

    fun setConsigneeName(consigneeName:String)

    fun setConsigneeMobile(consigneeMobile: String)

    fun setConsigneeArea(consigneeAreaArr: Array<String?>)

    fun setConsigneeAddressDetail(consigneeAddressDetail:String)


    fun getAppContext(): Context?

    fun showToast(stringId: Int)
}
