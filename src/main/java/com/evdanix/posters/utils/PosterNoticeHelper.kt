/*
 * Fetches floating-screen notice posters from the poster service and turns them into a dialog, a
 * list for the caller, or an opened target page. All three request methods call getPosterNotice
 * with the app id, screen width, push message id, ad id, a fixed 1 and a login flag. Each
 * subscribes on the IO scheduler and delivers results on the main thread. fetchNotice checks the
 * first result against noticeIds, which it lazily restores from shared preferences, and can
 * preload the poster image through Glide before building the dialog. Beans get position -2 before
 * they reach a dialog, a callback or a page.
 */
package com.evdanix.posters.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import androidx.fragment.app.FragmentActivity
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.evdanix.frame.AccountManager
import com.evdanix.frame.AppEnvironment
import com.evdanix.frame.FrameHelper
import com.evdanix.library.duia_utils.SpUtils
import com.evdanix.posters.model.PosterBean
import com.evdanix.posters.net.PosterHelper
import com.evdanix.posters.ui.PosterAgentWebActivity
import com.evdanix.posters.ui.PosterNoticeFragmentDialog
import com.evdanix.posters.ui.PosterWebActivity
import com.evdanix.tool_core.utils.StringUtils2
import com.evdanix.tool_core.utils.UrlUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

/**
 * Has no instance members; every entry point is in the companion object, so callers use the class
 * name directly.
 */
class PosterNoticeHelper {

    companion object {

        /**
         * Shared across all callers; fetchNotice rejects a first notice whose id is in this list
         * and reloads the list from preferences whenever it is empty.
         */
        var noticeIds: MutableList<Int> = mutableListOf()

        /**
         * Shows only the first bean, so the list must be non-empty or indexing throws; the dialog
         * class name is used as the fragment tag.
         */
        private fun showNoticeDialog(
            activity: FragmentActivity,
            resInfo: MutableList<PosterBean>
        ) {
            PosterNoticeFragmentDialog.newInstance(resInfo[0]).show(
                activity.supportFragmentManager,
                PosterNoticeFragmentDialog::class.java.name
            )
        }

        /**
         * 获取浮屏公告
         * isPreDownImage ： 是否预下载公告图片
         * 在 onSuccess 回调中 拿到  PosterNoticeFragmentDialog
         */
        fun fetchNotice(
            activity: Context,
            isPreDownImage: Boolean,
            displayArea: String,
            pushMsgId: Int,
            adId: Int,
            onSuccess: ((PosterNoticeFragmentDialog) -> Unit)?,
            onError: ((String?) -> Unit)?
        ) {

            // Restores from preferences only while the in-memory list is empty, so a populated
            // list is never overwritten; a null or empty stored string leaves it empty.
            if (noticeIds.isNullOrEmpty()) {
                val noticeIdsStr =
                    SpUtils.getString(activity, "duia_poster_notice", null)
                if (!noticeIdsStr.isNullOrEmpty()) {
                    // The stored value is a JSON integer array, so "[5,9]" becomes the list [5,
                    // 9].
                    noticeIds =
                        Gson().fromJson(
                            noticeIdsStr,
                            object : TypeToken<MutableList<Int>?>() {}.type
                        )
                }
            }

            // The last argument is 2 when the user is logged in and 1 otherwise.
            PosterHelper.makeRequest()
                .getPosterNotice(
                    AppEnvironment.getAppId(),
                    displayArea,
                    pushMsgId,
                    FrameHelper.getScreenWidth(activity).toInt(),
                    adId,
                    1,
                    if (AccountManager.isLogin()) 2 else 1
                )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer { baseModel ->
                    if (baseModel.resInfo.isNullOrEmpty()) {
                        onError?.invoke("resInfo.isNullOrEmpt")
                        return@Consumer
                    }
                    // Every bean is marked with position -2, though only the first one is used
                    // below.
                    for (bean in baseModel.resInfo!!) {
                        bean.position = -2
                    }
                    // Only the first notice is considered; with noticeIds [5] and a first id of 5,
                    // the call ends in onError.
                    if (noticeIds.isNullOrEmpty() || !noticeIds.contains(baseModel.resInfo!![0].id)) {
                        // The notice must also have expires equal to 1 and a nonzero pushType;
                        // both rejection branches report the same message.
                        if (baseModel.resInfo!![0].expires == 1 && baseModel.resInfo!![0].pushType != 0) {
                            // Without preloading, onSuccess receives a dialog at once; with
                            // preloading it waits for the bitmap, and a failed image load goes to
                            // onError instead.
                            if (!isPreDownImage) {
                                onSuccess?.invoke(
                                    PosterNoticeFragmentDialog.newInstance(
                                        baseModel.resInfo!![0]
                                    )
                                )
                            } else {
                                loadPosterBitmap(activity, baseModel.resInfo!![0], onSuccess, onError)
                            }
                        } else {
                            onError?.invoke("数据不合规")
                        }
                    } else {
                        onError?.invoke("数据不合规")
                    }

                }, Consumer {
                    // Request failures print the stack trace and pass the throwable's message,
                    // which may be null, to onError.
                    it.printStackTrace()
                    onError?.invoke(it.message)
                }).isDisposed
        }


        /**
         * Downloads the full image URL as a bitmap, scales it to two thirds of the screen width
         * while keeping its aspect ratio, and hands the dialog built with that bitmap to
         * onSuccess.
         */
        private fun loadPosterBitmap(
            context: Context,
            bean: PosterBean,
            onSuccess: ((PosterNoticeFragmentDialog) -> Unit)?,
            onError: ((String?) -> Unit)?
        ) {
            val imageUrl = UrlUtils.getFullUrl(bean.imgUrl)
            val screenWidth = StringUtils2.getScreenWidth()
            Glide.with(context)
                .asBitmap()
                .load(imageUrl)
                .into(object : SimpleTarget<Bitmap>() {
                    override fun onResourceReady(
                        resource: Bitmap,
                        transition: Transition<in Bitmap>?
                    ) {
                        // With a screen width of 1080, wantW is 720; a 600 by 900 image then gives
                        // wantH = 720 * 900 / 600 = 1080.
                        val wantW = screenWidth * 2 / 3
                        val wantH = wantW * resource.height / resource.width
                        val bitmapTemp =
                            StringUtils2.scaleBitmap(resource, wantW, wantH)
                        onSuccess?.invoke(
                            PosterNoticeFragmentDialog.newInstanceWithBitmap(bitmapTemp, bean)
                        )
                    }

                    // onSuccess is never called on this path, so the caller sees only the error
                    // message.
                    override fun onLoadFailed(errorDrawable: Drawable?) {
                        super.onLoadFailed(errorDrawable)
                        onError?.invoke("downloadPosterImage Failed")
                    }
                })
        }

        /**
         * Fetches notices with an empty display area and opens the first one matching the given
         * ids; an empty result or a failed request does nothing beyond printing the stack trace.
         */
        fun getSpPushMsgWhithSev(
            context: Context,
            pushMsgId: Int,
            adId: Int
        ) {
            PosterHelper.makeRequest()
                .getPosterNotice(
                    AppEnvironment.getAppId(),
                    "",
                    pushMsgId,
                    FrameHelper.getScreenWidth(context).toInt(),
                    adId,
                    1,
                    if (AccountManager.isLogin()) 2 else 1
                )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer { baseModel ->
                    if (baseModel.resInfo.isNullOrEmpty()) {
                        return@Consumer
                    }
                    // Open the first notice matching the pushed message id and/or ad id
                    for (posterBean in baseModel.resInfo!!) {
                        // When both ids are positive, both must match. Otherwise the single
                        // positive id decides the match. With pushMsgId 7 and adId 0, the first
                        // bean whose appAdManageId is 7 opens. If neither id is positive, nothing
                        // opens.
                        if (pushMsgId > 0 && adId > 0) {
                            if (posterBean.appAdManageId == pushMsgId && posterBean.id == adId) {
                                handleNoticeClick(context, posterBean)
                                break
                            }
                        } else if (pushMsgId > 0) {
                            if (posterBean.appAdManageId == pushMsgId) {
                                handleNoticeClick(context, posterBean)
                                break
                            }
                        } else if (adId > 0) {
                            if (posterBean.id == adId) {
                                handleNoticeClick(context, posterBean)
                                break
                            }
                        }

                    }
                }, Consumer {
                    it.printStackTrace()
                })
        }

        /**
         * Passes the whole notice list to onSuccess when one is given, otherwise shows the first
         * notice as a dialog; an empty result reaches neither callback.
         */
        fun getNoticeWhithSevWhithPushId(
            activity: FragmentActivity,
            pushMsgId: Int,
            adId: Int,
            displayArea: String,
            onSuccess: ((MutableList<PosterBean>) -> Unit)? = null,
            onError: ((String?) -> Unit)? = null
        ) {
            PosterHelper.makeRequest()
                .getPosterNotice(
                    AppEnvironment.getAppId(),
                    displayArea,
                    pushMsgId,
                    FrameHelper.getScreenWidth(activity).toInt(),
                    adId,
                    1,
                    if (AccountManager.isLogin()) 2 else 1
                )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer { baseModel ->
                    if (baseModel.resInfo.isNullOrEmpty()) {
                        return@Consumer
                    }
                    for (bean in baseModel.resInfo!!) {
                        bean.position = -2
                    }
                    // A non-null onSuccess replaces the default dialog entirely, so the caller
                    // must display the notice itself.
                    if (onSuccess != null) {
                        onSuccess(baseModel.resInfo!!)
                    } else {
                        showNoticeDialog(activity, baseModel.resInfo!!)
                    }
                }, Consumer {
                    it.printStackTrace()
                    onError?.invoke(it.message)
                })
        }

        /**
         * Reports a statistics event with the notice id and 2, then routes by type. Type 1 goes to
         * PosterManager.onPosterClick. Type 2 opens PosterAgentWebActivity when jumpType is 22 and
         * PosterWebActivity otherwise. Any other type is only reported.
         */
        private fun handleNoticeClick(context: Context, posterBean: PosterBean) {
            posterBean.position = -2
            PosterManager.posterNoticeStatistics(
                context,
                posterBean.id.toInt(),
                2
            )
            if (posterBean.type == 1) {
                PosterManager.onPosterClick(context, posterBean)
            } else if (posterBean.type == 2) {
                if (posterBean.jumpType == 22) {
                    PosterAgentWebActivity.startPosterPage(context, posterBean)
                } else {
                    PosterWebActivity.start(context, posterBean)
                }
            }
        }

    }
}
