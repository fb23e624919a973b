/*
 * Connects a class report screen to its data and helpers. It asks ClassReportModel for the user's
 * rank and the class report, and passes each success to ClassReportView; failures leave the view
 * unchanged. It also opens the exam-result web page through a login URL built from the account and
 * class, formats durations and averages as display text, rounds the avatar view, and saves a view
 * as a PNG. To save, layoutView can first give an unattached view a size, then viewSaveToImage
 * draws it into the folder from getExternalStoragePath and reports the outcome through the given
 * Handler.
 */
package com.evdanix.ai_class.ui_new.report.presenter

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Environment
import android.os.Handler
import android.view.View
import com.evdanix.ai_class.R
import com.evdanix.ai_class.entity.ClassLearnReportBean
import com.evdanix.ai_class.ui.queryresult.QueryResultWebActivity
import com.evdanix.ai_class.ui_new.report.model.ClassReportModel
import com.evdanix.ai_class.ui_new.report.view.ClassReportView
import com.evdanix.frame.AccountManager
import com.evdanix.library.duia_utils.SpUtils
import com.evdanix.module_frame.ai_class.ClassListBean
import com.evdanix.tool_core.helper.AppContextHelper
import com.evdanix.tool_core.helper.DraweeImageLoader
import com.evdanix.tool_core.net.BaseModel
import com.evdanix.tool_core.net.MVPModelCallbacks
import com.facebook.drawee.generic.RoundingParams
import com.facebook.drawee.view.SimpleDraweeView
import java.io.File
import java.io.FileOutputStream
import java.math.BigDecimal
import pay.clientZfb.paypost.creater.PayCreater
import pay.freelogin.NewWapLoginUrlUtil
import pay.freelogin.WapLoginFree

class LRActivityPresenter(private val view: ClassReportView){
    /**
     * One model per presenter; every request goes through it and answers through callbacks.
     */
    private val model = ClassReportModel()

    companion object

    /**
     * 用户在整个学员中的学习排名
     */
    fun getUserStaryRankNum(classId: Long) {
        // Only a successful answer reaches the view, because onError and onException are empty, so
        // the rank shown stays as it was.
        model.getUserPosition(classId, object : MVPModelCallbacks<Long> {
            override fun onSuccess(data: Long) {
                view.updateRank(data)
            }

            override fun onError(e: Throwable?) {}
            override fun onException(model: BaseModel<*>?) {}
        })
    }


    /**
     * 整个课程的平均学习时长
     */
    fun getLearnReportData(classListBean: ClassListBean) {
        // All four identifiers come from the same ClassListBean, and the report may arrive as null
        // and is handed to the view as is, so updateStudyProgress must accept null.
        model.getClassReport(classListBean.classId, classListBean.skuId, classListBean.baseScheduleUuid, classListBean.classScheduleId,
            object : MVPModelCallbacks<ClassLearnReportBean?> {
                override fun onSuccess(data: ClassLearnReportBean?) {
                    view.updateStudyProgress(data)
                }

                override fun onError(e: Throwable?) {}
                override fun onException(model: BaseModel<*>?) {}
            })
    }

    /**
     * 跳转查看考试成绩 报告
     */
    fun toQueryResult(activity: Activity, classListBean: ClassListBean) {
        // The login object carries user id, sku, app type and class id as strings, and
        // NewWapLoginUrlUtil turns it into the page URL sent under the "url" extra.
        val wapLoginFree = WapLoginFree()
        wapLoginFree.userId = AccountManager.getUserId().toString() + ""
        wapLoginFree.sku = classListBean.skuId.toString()
        wapLoginFree.appType = PayCreater.getInstance().appType
        wapLoginFree.classId = classListBean.classId.toString()
        SpUtils.putString(AppContextHelper.getContext(), "", classListBean.skuId.toString() + "")
        SpUtils.putString(AppContextHelper.getContext(), "", classListBean.classId.toString() + "")
        val url = NewWapLoginUrlUtil.getWapUrl("68" ,wapLoginFree)
        val intentTo = Intent(activity, QueryResultWebActivity::class.java)
        intentTo.putExtra("url", url)
        intentTo.putExtra("", -333)
        intentTo.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        activity.startActivity(intentTo)
    }

    /**
     * 大于10000 显示9999+
     */
    fun convertTimeToString(watchLength: Float): String {
        //时长
        var timeLenth = String.format("", watchLength)
        if (timeLenth.endsWith("0")) {
            timeLenth = "" + watchLength.toInt()
            if (timeLenth.toInt() > 10000) {
                timeLenth = "9999+"
            }
        } else {
            timeLenth = "" + watchLength
            // Only values above 10000 become "9999+": 10000.5 gives "9999+", while 10000.0 stays
            // "10000.0".
            if (watchLength > 10000) {
                timeLenth = "9999+"
            }
        }
        return timeLenth
    }
    fun headImgRoundCorner(view: SimpleDraweeView) {
        // Circle rounding is set on the view's hierarchy before the account avatar is loaded into
        // it.
        val roundingParams = RoundingParams.fromCornersRadius(35F)
        /** 设置圆形 */
        roundingParams.setRoundAsCircle(true)
        view.hierarchy.roundingParams = roundingParams
        DraweeImageLoader.setImageWithPlaceholder(view, AccountManager.getAvatarUrl(), R.drawable.ai_v489_ic_home_no_login1)
    }


    /**
     * view保存成图片
     */
    fun viewSaveToImage(v: View, filename: String, handler: Handler) {
        val screenshotFile: File
        // The bitmap is drawn at the view's current size, so the view must already have a non-zero
        // width and height.
        val bmp = loadBitmapFromView(v)
        val file = File(getExternalStoragePath())
        if (!file.exists()) {
            // Creates the app folder under external storage, with any missing parents, before the
            // PNG is written.
            file.mkdirs()
        }
        val f = File(file, filename)
        try {
            val fos = FileOutputStream(f)
            // PNG is lossless, so the quality value 100 does not change the output.
            bmp.compress(Bitmap.CompressFormat.PNG, 100, fos)
            fos.flush()
            fos.close()
        } catch (e: Exception) {
            e.printStackTrace()
            handler.sendEmptyMessage(2)
        }

        v.destroyDrawingCache()
        screenshotFile = f
        // The result is judged by whether the file exists: message 1 if it does, message 2 if it
        // does not.
        if (screenshotFile.exists()) {
            handler.sendEmptyMessage(1)
        } else {
            handler.sendEmptyMessage(2)
        }
    }
    /**
     * Lays the view out at the given size, measures it with EXACTLY specs, then lays it out again
     * at the measured size, so a view never attached to a window gets the width and height that
     * loadBitmapFromView reads.
     */
    fun layoutView(v: View, width: Int, height: Int) {
        v.layout(0, 0, width, height)
        val measuredWidth = View.MeasureSpec.makeMeasureSpec(width,
            View.MeasureSpec.EXACTLY)
        val measuredHeight = View.MeasureSpec.makeMeasureSpec(height,
            View.MeasureSpec.EXACTLY)

        v.measure(measuredWidth, measuredHeight)
        v.layout(0, 0, v.measuredWidth, v.measuredHeight)
    }

    fun loadBitmapFromView(v: View): Bitmap {
        val width = v.width
        val height = v.height
        // Bitmap.createBitmap rejects a zero width or height, so calling this on a view that was
        // never laid out throws.
        val bmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val c = Canvas(bmp)
        v.layout(0, 0, width, height)
        v.draw(c)
        return bmp
    }

    fun getExternalStoragePath(): String {
        // Points to the app's folder under Android/data on the external storage root, and callers
        // join file names to it with File(dir, name).
        return Environment.getExternalStorageDirectory().absolutePath + File.separator + "Android/data/" + AppContextHelper.getContext().packageName + "/" + File.separator
    }

    fun getClassAvg(classAvg: Long, teacherProcess: Long): String {
        var avg:String
        // The shown average is raised when the teacher's progress is well above it: with classAvg
        // 100, teacherProcess 130 gives "120", 115 gives "110", and 105 gives "100".
        if(teacherProcess > classAvg * 1.2){
            // The double is turned into text before BigDecimal, so rounding works on its printed
            // value: 100 * 1.2 prints as 120.00000000000001 and rounds half up to 120.
            avg=BigDecimal((classAvg * 1.2).toString()).setScale(0, BigDecimal.ROUND_HALF_UP).toString()+""
        }else if(teacherProcess > classAvg * 1.1) {
            avg=BigDecimal((classAvg * 1.1).toString()).setScale(0, BigDecimal.ROUND_HALF_UP).toString()+""
        }else{
            avg= BigDecimal.valueOf(classAvg).setScale(0, BigDecimal.ROUND_HALF_UP).toString()
        }
        return avg
    }
}
