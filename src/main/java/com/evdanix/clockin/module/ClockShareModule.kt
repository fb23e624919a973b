/*
 * Supplies share content and share images. fetchShareInfo asks the shared HTTP API for sentence
 * config on the IO scheduler and hands the unwrapped payload to the listener on the main thread.
 * saveViewShot draws a view into a bitmap and stamps a label in its bottom-right corner. It then
 * writes the result as a JPEG into the external cache and returns the path.
 */
package com.evdanix.clockin.module

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Paint
import android.view.View

import com.evdanix.clockin.R
import com.evdanix.clockin.entity.ClockShare
import com.evdanix.clockin.http.ClockHttpServer
import com.evdanix.library.duia_utils.DensityUtils
import com.evdanix.duiba.base_core.http.ApiObserver
import com.evdanix.duiba.base_core.http.BaseModle
import com.evdanix.duiba.base_core.http.OnHttpResponseListenner2

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.io.File
import java.io.FileOutputStream
import java.io.IOException

class ClockShareModule : ClockShareApi {
    override fun fetchShareInfo(type: Int, onHttpResponseListenner2: OnHttpResponseListenner2<ClockShare>) {
        // The first argument is fixed at 1, and only type varies per call.
        ClockHttpServer.clockHttpApi.getSentenceConfig(1, type)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : ApiObserver<BaseModle<ClockShare>>() {
                    override fun onSubscribe(d: Disposable) {
                        onHttpResponseListenner2.onSubscribe(d)
                    }

                    override fun onSuccess(baseModule: BaseModle<ClockShare>) {
                        // resInfo is unwrapped here, so the listener never sees the wrapper's
                        // other fields.
                        onHttpResponseListenner2.onSuccsess(baseModule.resInfo)
                    }

                    override fun onFailure(baseModule: BaseModle<ClockShare>?, e: Throwable) {
                        // The server body is dropped and null is passed, so the listener receives
                        // only the Throwable.
                        onHttpResponseListenner2.onFailure(null, e)
                    }

                    override fun onComplete() {
                    }

                })
    }

    fun saveViewShot(context: Context, view: View?): String {
        // A null view gives an empty string. Otherwise the absolute JPEG path is returned, or an
        // empty string when writing the file failed.
        if (view == null) return ""
        // The view must already be laid out, because a zero width or height makes createBitmap
        // throw.
        val viewWidth: Int = view.width
        val viewHeight: Int = view.height
        // 创建对应大小的bitmap
        val shotBmp: Bitmap = Bitmap.createBitmap(viewWidth, viewHeight, Bitmap.Config.RGB_565)!!
        val canvas = Canvas(shotBmp)
        view.draw(canvas)

        // 图片右下角添加app
        val paddingRight = DensityUtils.dp2px(context, 19f)
        val paddingBottom = DensityUtils.dp2px(context, 26f)
        val labelBmp = BitmapFactory.decodeResource(context.resources, R.drawable.clock_share_app_label)!!
        // The label is inset from the view's corner. For a 1080x1920 view, a 200x60 label and
        // dp2px results of 57 and 78, it is drawn at (823, 1782).
        canvas.drawBitmap(
            labelBmp,
            (viewWidth - labelBmp.width - paddingRight).toFloat(),
            (viewHeight - labelBmp.height - paddingBottom).toFloat(),
            Paint()
        )

        // 保存图片
        var path: String
        val saveDir = context.externalCacheDir
        val savePath = System.currentTimeMillis().toString() + ".jpg"
        // The path is set before writing, so it is returned on success and cleared on either
        // failure route.
        path = File(saveDir, savePath).absolutePath
        val imageFile = File(saveDir, savePath)
        try {
            imageFile.createNewFile()
            val fos = FileOutputStream(imageFile)
            // The bitmap is saved at quality 40 of 100. A false return from compress clears the
            // path, but the stream is still flushed and closed.
            if (!shotBmp.compress(Bitmap.CompressFormat.JPEG, 40, fos)) path = ""
            fos.flush()
            fos.close()
        } catch (e: IOException) {
            e.printStackTrace()
            path = ""
        }
        // 释放bitmap
        if (!labelBmp.isRecycled) {
            labelBmp.recycle()
        }
        if (!shotBmp.isRecycled) {
            shotBmp.recycle()
        }
        return path
    }
}
