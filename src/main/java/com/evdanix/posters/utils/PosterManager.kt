/*
 * Requests poster lists for a display area and position, filters them for banners, routes poster
 * clicks to a page, an app or a local broadcast, and sends signed statistics reports. Each request
 * comes from PosterHelper.makeRequest(), runs on the io scheduler and delivers on the Android main
 * thread. Methods ending in D return the Disposable so callers can cancel, and their counterparts
 * without D call them and drop it. Clicks enter at handlerPosterClick, which passes type 1 posters
 * to onPosterClick.
 */
package com.evdanix.posters.utils

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle

import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.blankj.utilcode.util.AppUtils
import com.evdanix.frame.AccountManager
import com.evdanix.frame.AppEnvironment
import com.evdanix.frame.FrameHelper
import com.evdanix.library.duia_utils.RequestParamUtils
import com.evdanix.posters.model.BaseModel
import com.evdanix.posters.model.PosterBean
import com.evdanix.posters.net.PosterHelper
import com.evdanix.posters.ui.PosterAgentWebActivity
import com.evdanix.posters.ui.PosterHtmlActivity
import com.evdanix.posters.ui.PosterWebActivity
import com.evdanix.signature.MD5
import com.google.gson.GsonBuilder

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import org.json.JSONArray
import org.json.JSONObject

/**
 * Desc : 海报请求相关方法
 *        进行海报请求相关操作
 */
object PosterManager {
    /**
     * @param context 应用Context
     * @param displayArea 展示区域 为广告位序列id
     * @param position 运营位置id
     * @param onNext 请求海报成功回调
     * @param onError 请求海报失败回调
     */
    fun fetchPosterByPosition(
        context: Context,
        displayArea: String = "0",
        position: Int = 0,
        onNext: Consumer<BaseModel<List<PosterBean>?>?>,
        onError: Consumer<in Throwable?>
    ) {
        fetchPosterByPositionD(context, displayArea, position, onNext, onError)
    }

    /**
     * @param context 应用Context
     * @param displayArea 展示区域 为广告位序列id
     * @param position 运营位置id
     * @param onNext 请求海报成功回调
     * @param onError 请求海报失败回调
     */
    fun fetchPosterByPositionD(
        context: Context,
        displayArea: String = "0",
        position: Int = 0,
        onNext: Consumer<BaseModel<List<PosterBean>?>?>,
        onError: Consumer<in Throwable?>
    ): Disposable {
        // Arguments follow the endpoint's order: user id, display area, position, version code as
        // Int, a fixed 1, and 2 for a VIP account or 1 otherwise.
        val getPosterByPosition = PosterHelper.makeRequest().getPosterByPosition(
            AppEnvironment.getUserId(),
            displayArea,
            position,
            FrameHelper.getVersionCode(context).toInt(),
            1,
            if (AccountManager.isVip()) 2 else 1
        )

        // Because of observeOn(mainThread), onNext and onError run on the main thread.
        val subscribe = getPosterByPosition
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(onNext, onError)

        return subscribe
    }

    /**
     * 适用于轮播图获取数据
     *
     * @param displayArea 展示区域 为广告位序列id
     * @param position 运营位置id
     * @param onSuccess 请求成功
     * @param onError 请求失败
     */
    fun fetchBannerData(
        context: Context,
        displayArea: String = "0",
        position: Int = 0,
        onSuccess: (posterBannerList: List<PosterBean>) -> Unit = {},
        onError: (errorMsg: String) -> Unit = {}
    ) {
        fetchBannerDataD(context, displayArea, position, onSuccess, onError)
    }

    /**
     * 适用于轮播图获取数据
     *
     * @param displayArea 展示区域 为广告位序列id
     * @param position 运营位置id
     * @param onSuccess 请求成功
     * @param onError 请求失败
     */
    fun fetchBannerDataD(
        context: Context,
        displayArea: String = "0",
        position: Int = 0,
        onSuccess: (posterBannerList: List<PosterBean>) -> Unit = {},
        onError: (errorMsg: String) -> Unit = {}
    ): Disposable {
        // onEach writes the requested position into each bean and returns the same list, so the
        // filter sees the updated beans.
        return fetchPosterByPositionD(context, displayArea, position, Consumer {
            val posterBannerList = it?.resInfo?.onEach { bean ->
                bean.position = position
            }?.filter {
                // && binds tighter than ||, so a logged-in user keeps beans whose loginStatus is
                // not 1 and a logged-out user keeps those not 2; loginStatus 1 shows only when
                // logged out, 2 only when logged in, 0 in both.
                AccountManager.isLogin() && it.loginStatus != 1
                        || (!AccountManager.isLogin() && it.loginStatus != 2)
            }

            // A null model or null resInfo goes to onError, while a list left empty by the filter
            // still goes to onSuccess.
            if (posterBannerList != null) {
                onSuccess(posterBannerList)
            } else {
                onError("posterBannerList is null")
            }
        }, Consumer {
            // A Throwable without a message is passed to onError as its string form.
            onError(it?.message ?: it.toString())
        })
    }

    /**
     * 点击海报的处理逻辑
     */
    fun handlerPosterClick(context: Context, posterBean: PosterBean? = null) {
        posterBean?.let {
            // Type 2 opens a web page, using the agent page when jumpType is 22; any other type,
            // or a null bean, does nothing.
            when (it.type) {
                1 -> {
                    onPosterClick(context, it)
                }
                2 -> {
                    if (it.jumpType == 22) {
                        PosterAgentWebActivity.startPosterPage(context, it)
                    } else {
                        PosterWebActivity.start(context, it)
                    }
                }
            }
        }
    }

    /**
     * 根据广告跳转类型进行相关跳转
     * 19、21.h5 页面
     * 20.不做任何操作
     * 22.淘宝口令
     * 23.小红书
     * 其他类型发送点击广播
     */
    fun onPosterClick(context: Context, posterBean: PosterBean? = null) {
        posterBean?.let {
            // jumpParam is parsed before the jump type is checked, so it must be a JSON object
            // string for every type, including 20 and the broadcast branch.
            val jumpParamJson = JSONObject(it.jumpParam)
            when (it.jumpType) {
                22 -> {
                    // tbcode may be a string or an array whose first element is used; any other
                    // value gives "", which is still copied and used to open the app.
                    val kouLing =
                        if (jumpParamJson.opt("tbcode") is String) {
                            jumpParamJson.opt("tbcode").toString()
                        } else if (jumpParamJson.opt("tbcode") is JSONArray) {
                            jumpParamJson.optJSONArray("tbcode").getString(0)
                        } else {
                            ""
                        }
                    AlibcTradeUtils.openTaboBykouling(context, kouLing)
                }
                19 -> {
                    val param = jumpParamJson.optString("param")
                    PosterHtmlActivity.launch(context, it.jumpType, it.topTitle, param, it.appAdManageId)
                }
                20 -> {
                }
                21 -> {
                    val param = jumpParamJson.optString("param")
                    PosterHtmlActivity.launch(context, it.jumpType, it.topTitle, param, it.appAdManageId)
                }
                23 ->{
                    val installed = AppUtils.isAppInstalled("com.xingin.xhs")
                    val param = jumpParamJson.optString("param")
                    if(installed){
                        context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(param)))
                    }else{
                        if(param.contains("xhsdiscover://item/")){
                            val subParam = param.subSequence(19, param.length)
                            val htmlPath =  "https://www.xiaohongshu.com/discovery/item/$subParam"
                            PosterAgentWebActivity.startWebPage(context,htmlPath)
                        } else {}
                    }
                }
                else -> {
                    // Receivers registered with LocalBroadcastManager for POSTER_CLICK_ACTION get
                    // the whole bean as Gson JSON under POSTER_CLICK_DATA, inside the
                    // POSTER_BUNDLE_NAME bundle extra.
                    val intent = Intent(BroadcastEvent.POSTER_CLICK_ACTION)
                    val bundle = Bundle().apply {
                        putString(BroadcastEvent.POSTER_CLICK_DATA, GsonBuilder().create().toJson(it, PosterBean::class.java))
                    }
                    intent.putExtra(BroadcastEvent.POSTER_BUNDLE_NAME, bundle)
                    LocalBroadcastManager.getInstance(context).sendBroadcast(intent)
                }
            }
        }
    }

    /**
     * 海报相关统计
     */

    fun posterNoticeStatistics(context: Context, pushMsgId: Int, type: Int) {
        // The sign is the MD5 of the sign key followed by the current time in milliseconds;
        // success is ignored and errors are only printed.
        val sign = MD5.GetMD5Code(AppEnvironment.getSignKey() + System.currentTimeMillis().toString())
        PosterHelper.makeRequest().posterNoticeStatistics(
            AppEnvironment.getUserId(),
            RequestParamUtils.getRequestParam(),
            pushMsgId,
            FrameHelper.getVersionCode(context).toInt(),
            type,
            AccountManager.getClientType().toInt(),
            sign
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ }, { it.printStackTrace() })
            .isDisposed
    }

    /**
     * Sends the same kind of signed report for a startup page, but here the version code comes
     * before id.
     */
    fun startupPageStatistics(context: Context, id: Int, type: Int) {
        val sign = MD5.GetMD5Code(AppEnvironment.getSignKey() + System.currentTimeMillis().toString())
        PosterHelper.makeRequest().startupPageStatistics(
            AppEnvironment.getUserId(),
            RequestParamUtils.getRequestParam(),
            FrameHelper.getVersionCode(context).toInt(),
            id,
            type,
            AccountManager.getClientType().toInt(),
            sign
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ }, { it.printStackTrace() })
            .isDisposed
    }

    /**
     * Reports an ad position event with id before the version code, in the same order as
     * posterNoticeStatistics.
     */
    fun posterPositionStatistics(context: Context, id: Int, type: Int) {
        val sign = MD5.GetMD5Code(AppEnvironment.getSignKey() + System.currentTimeMillis().toString())
        PosterHelper.makeRequest().posterAdPositionStatistics(
            AppEnvironment.getUserId(),
            RequestParamUtils.getRequestParam(),
            id,
            FrameHelper.getVersionCode(context).toInt(),
            type,
            AccountManager.getClientType().toInt(),
            sign
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ }, { it.printStackTrace() })
            .isDisposed
    }
}
