/*
 * Loads the current SKU's share data through ClockShareModule, then makes sure its cover image is
 * available before handing the data to the view. startLoad shows loading and fetches. A null
 * result or a failure is mapped to the no-data, no-network or generic error screen, while a
 * non-null result goes on to downLoadBgPic. That method shows the data at once when Fresco's disk
 * cache already holds the cover. Otherwise it fetches and decodes the cover, then shows the data
 * on the activity's UI thread whether that fetch succeeds or fails. Every view call first checks
 * mView, so a null view skips each update.
 */
package com.evdanix.clockin.presenter

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import com.evdanix.clockin.entity.ClockShare
import com.evdanix.clockin.module.ClockShareApi
import com.evdanix.clockin.module.ClockShareModule
import com.evdanix.clockin.view.ClockShareView
import com.evdanix.duiba.base_core.global.config.SkuHelper
import com.evdanix.duiba.base_core.http.HttpUrlUtils
import com.evdanix.duiba.base_core.http.OnHttpResponseListenner2
import com.evdanix.duiba.base_core.kt.ext.HttpApiWrongState
import com.evdanix.duiba.base_core.kt.ext.getHttpApiFailureCause
import com.facebook.common.references.CloseableReference
import com.facebook.datasource.DataSource
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.imagepipeline.cache.DefaultCacheKeyFactory
import com.facebook.imagepipeline.core.ImagePipelineFactory
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber
import com.facebook.imagepipeline.image.CloseableImage
import com.facebook.imagepipeline.request.ImageRequest
import com.facebook.imagepipeline.request.ImageRequestBuilder
import com.tencent.mars.xlog.Log
import io.reactivex.disposables.Disposable

class ClockShareActivityPresenter(clockShareActivityView: ClockShareView) {

    /**
     * Network module used by startLoad; it is created once, at construction, as a
     * ClockShareModule.
     */
    val mClockShareActivityModule: ClockShareApi
    /**
     * Nullable and mutable, which is why every use below checks it before calling into the view.
     */
    var mView: ClockShareView? = null

    init {
        this.mClockShareActivityModule = ClockShareModule()
        this.mView = clockShareActivityView
    }

    fun startLoad() {
        if (mView != null) {
            mView!!.showLoading()
        }
        val skuId = SkuHelper.SKU_ID_CURRENT
        // The request's Disposable is handed to the view through startLoad(disposable), so the
        // view side holds the handle to the running call.
        mClockShareActivityModule.fetchShareInfo(skuId, object : OnHttpResponseListenner2<ClockShare> {
            override fun onSubscribe(disposable: Disposable) {
                if (mView != null) {
                    mView!!.startLoad(disposable)
                }
            }

            // A successful call with no body counts as empty content rather than an error. Any
            // other result stays on the loading screen until downLoadBgPic has dealt with the
            // cover.
            override fun onSuccsess(data: ClockShare?) {
                if (data == null) {
                    if (mView != null) {
                        mView!!.showNoData()
                    }
                } else {
                    downLoadBgPic(data)
                }
            }

            override fun onFailure(data: ClockShare?, throwable: Throwable) {
                // Only the no-network and no-info causes get their own screens; every other cause
                // falls through to showLoadError.
                val cause = throwable.getHttpApiFailureCause()
                if (cause == HttpApiWrongState.FAILURE_CAUSE_NO_NET) {
                    if (mView != null) {
                        mView!!.showNoNet()
                    }
                } else if (cause == HttpApiWrongState.FAILURE_CAUSE_NO_INFO) {
                    if (mView != null) {
                        mView!!.showNoData()
                    }
                } else {
                    if (mView != null) {
                        mView!!.showLoadError()
                    }
                }
            }
        })
    }

    private fun downLoadBgPic(clockShare: ClockShare?) {
        // The cover URL is first run through checkTuUrlIsCompleteAlsoCompletion and then parsed,
        // and the same uri is reused for the network request further down.
        val uri = Uri.parse(HttpUrlUtils.checkTuUrlIsCompleteAlsoCompletion(clockShare?.cover))
        val request = ImageRequest.fromUri(uri)
        if (request != null) {

            // The disk-cache probe uses the same encoded key that Fresco's default key factory
            // computes for this request, with no caller context, so a hit means the encoded cover
            // is already stored on disk.
            val cacheKey = DefaultCacheKeyFactory.getInstance().getEncodedCacheKey(request, null)
            val imagePipeline = ImagePipelineFactory.getInstance()
            val isInDiskCache = imagePipeline.mainFileCache.hasKey(cacheKey)

            if (isInDiskCache) {
                // 有缓存,直接显示图片
                if (mView != null) {
                    mView!!.endLoading()
                }
                if (mView != null) {
                    mView!!.showData(clockShare)
                }
                // Returning here skips the network fetch. When the URI yields no ImageRequest, or
                // the cache misses, control falls through to the download below.
                return
            }
        }

        // The pipeline gets the application context rather than the activity. With no view or no
        // activity, context stays null and no fetch is started.
        var context: Context? = null
        if (mView != null && mView!!.getAtivity() != null) {
            context = mView!!.getAtivity()!!.applicationContext
        }
        val requestBuilder = ImageRequestBuilder
                .newBuilderWithSource(uri)
                .setProgressiveRenderingEnabled(true)
                .build()
        val imagePipeline = Fresco.getImagePipeline()

        if (context != null) {

            val dataSource = imagePipeline.fetchDecodedImage(requestBuilder, context as Context?)
            // Because of CallerThreadExecutor, these callbacks run on whatever thread delivered
            // the result, which is why each one posts its view work with runOnUiThread.
            dataSource.subscribe(object : BaseBitmapDataSubscriber() {
                override fun onNewResultImpl(bitmap: Bitmap?) {
                    val currentThread = Thread.currentThread()
                    Log.d("ClockShareActivity", "onNewResultImpl " + currentThread.name)
                    //子线程和主线程同用主线程
                    val activity = mView?.getAtivity()
                    activity?.runOnUiThread(object : Runnable {
                        override fun run() {
                            if (mView != null) {
                                mView!!.endLoading()
                            }
                            if (mView != null) {
                                mView!!.showData(clockShare)
                            }
                        }
                    })
                }

                // A failed download still ends loading and shows the share data, exactly as
                // onNewResultImpl does, so a missing cover never blocks the content.
                override fun onFailureImpl(dataSource: DataSource<CloseableReference<CloseableImage>>) {
                    val currentThread = Thread.currentThread()
                    Log.d("ClockShareActivity", "onFailureImpl " + currentThread.name)
                    val activity = mView?.getAtivity()
                    activity?.runOnUiThread(object : Runnable {
                        override fun run() {
                            if (mView != null) {
                                mView!!.endLoading()
                            }
                            if (mView != null) {
                                mView!!.showData(clockShare)
                            }
                        }
                    })
                }
            }, com.facebook.common.executors.CallerThreadExecutor.getInstance())

        }
    }

}
