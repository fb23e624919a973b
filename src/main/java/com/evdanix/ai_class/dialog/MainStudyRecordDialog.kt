/*
 * Shows a course's study record as a bottom dialog: a total duration plus up to three rows, each
 * with a progress bar and a count of minutes watched. A caller builds it with create(), then
 * showDialog stores course and isSingle before show(). onActivityCreated reads both once to fill
 * the views, so changing them later does not change what is shown. Millisecond values become whole
 * minutes, with negatives shown as 0 and anything above 999 as "999+". The isSingle and
 * oldDataStatus flags decide what fills the third row, while the first and second rows are always
 * filled from the watch and lWatch fields.
 */
package com.evdanix.ai_class.dialog

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentManager
import com.evdanix.ai_class.R
import com.evdanix.ai_class.entity.CourseBean
import com.evdanix.tool_core.helper.BaseDialogHelper
import com.evdanix.tool_core.helper.ViewClickHelper
import com.evdanix.tool_core.utils.StringUtils2

class MainStudyRecordDialog : BaseDialogHelper() {
    companion object {
        /**
         * Pins the dialog to the bottom at full width, lets back press and outside touch dismiss
         * it, and applies the animation style al_work_report_progressDialogAnim.
         */
        fun create(): MainStudyRecordDialog {
            val dialog = MainStudyRecordDialog()
            dialog.setCanceledBack(true)
            dialog.setCanceledOnTouchOutside(true)
            dialog.setGravity(Gravity.BOTTOM)
            dialog.setWidth(1.0f)
            dialog.setAnimations(R.style.al_work_report_progressDialogAnim)
            return dialog
        }
    }

    /**
     * With a null course the title is set to null, which clears it, and every other value view
     * keeps whatever the layout defines.
     */
    var course: CourseBean? = null
    /**
     * When true, the second and third rows are hidden, the tv1 label is replaced and the old-data
     * branch is never checked.
     */
    var isSingle = false

    override fun createView(context: Context?, inflater: LayoutInflater?, container: ViewGroup?): View? {
        return inflater?.inflate(R.layout.ai_dialog_main_study_reocrd, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        ViewClickHelper.setClickAction(view?.findViewById<View>(R.id.main_study_recpord_close)) { dismiss() }
        view?.findViewById<AppCompatTextView>(R.id.main_study_recpord_title)?.let {
            it.text = course?.courseName
        }

        // A positive videoTime, in milliseconds, takes priority for the total duration. A null,
        // zero or negative videoTime falls back to the colon-separated videoLength string.
        if (course?.videoTime != null) {
            val videoTime = course?.videoTime?.toInt() ?: 0
            if (videoTime > 0) {
                course?.videoTime?.let {
                    // Example: 5400000 / 1000 / 60 = 90, shown as "90"; 60000000 gives 1000, shown
                    // as "999+".
                    val videoTime = it.toInt() / 1000 / 60
                    val videoTimeShow = if (videoTime < 0) 0 else videoTime
                    val videoTimeStr = if (videoTimeShow > 999) "999+" else "$videoTimeShow"
                    view?.findViewById<AppCompatTextView>(R.id.main_study_record_totle_time)!!.text = videoTimeStr
                    view?.findViewById<AppCompatTextView>(R.id.main_study_record_totle_time2)!!.text = videoTimeStr
                    view?.findViewById<AppCompatTextView>(R.id.main_study_record_totle_time3)!!.text = videoTimeStr
                }
            } else {
                course?.videoLength?.let {
                    // The text before a colon, or the whole value without one, must parse as an
                    // Int: "95:30" gives 95. An empty value shows 0.
                    val videoLength = when {
                        TextUtils.isEmpty(it) -> "0"
                        else -> it.substringBefore(":")
                    }
                    val videoLengthInt = videoLength.toInt()
                    val videoLengthStr = if (videoLengthInt > 999) "999+" else "$videoLengthInt"
                    view?.findViewById<AppCompatTextView>(R.id.main_study_record_totle_time)!!.text = videoLengthStr
                    view?.findViewById<AppCompatTextView>(R.id.main_study_record_totle_time2)!!.text = videoLengthStr
                    view?.findViewById<AppCompatTextView>(R.id.main_study_record_totle_time3)!!.text = videoLengthStr
                }
            }
        } else {
            // This is the same videoLength parsing as the branch above, reached here when
            // videoTime is null.
            course?.videoLength?.let {
                val videoLength = when {
                    TextUtils.isEmpty(it) -> "0"
                    else -> it.substringBefore(":")
                }
                val videoLengthInt = videoLength.toInt()
                val videoLengthStr = if (videoLengthInt > 999) "999+" else "$videoLengthInt"
                view?.findViewById<AppCompatTextView>(R.id.main_study_record_totle_time)!!.text = videoLengthStr
                view?.findViewById<AppCompatTextView>(R.id.main_study_record_totle_time2)!!.text = videoLengthStr
                view?.findViewById<AppCompatTextView>(R.id.main_study_record_totle_time3)!!.text = videoLengthStr
            }
        }

        // Wrapping this in run lets the old-data branch exit with return@run, which skips only the
        // rWatch step; the first and second rows below are still filled.
        run {
            if(isSingle){
                view?.findViewById<ConstraintLayout>(R.id.main_study_record_cl3)?.let {
                    // INVISIBLE rather than GONE keeps the space these rows take in the layout.
                    it.visibility = View.INVISIBLE
                }
                view?.findViewById<ConstraintLayout>(R.id.main_study_record_cl2)?.let {
                    it.visibility = View.INVISIBLE
                }
                view?.findViewById<AppCompatTextView>(R.id.main_study_record_tv1)?.let {
                    it.text = "学习记录"
                }
            }else{
                // For old data (oldDataStatus "1"), the third row is filled from watchProgress and
                // watchTime instead of the rWatch fields.
                if(course?.oldDataStatus == "1"){
                    // The hint appears only for course type 1; otherwise it keeps the visibility
                    // set in the layout.
                    if(course != null && (course?.type==1)){
                        if(course != null){
                            view?.findViewById<AppCompatTextView>(R.id.main_study_record_hint)!!.let {
                                it.visibility = View.VISIBLE
                            }
                        }
                    }
                    course?.watchProgress?.let {
                        // A value that StringUtils2.isNumeric rejects sets the progress to 0.
                        val pro = if(StringUtils2.isNumeric(it)){it.toInt()}else{0}
                        view?.findViewById<ProgressBar>(R.id.main_study_record_progress3)!!.progress = pro
                    }
                    course?.watchTime?.let {
                        val time = it.toInt() / 1000 / 60
                        val timeShow = if(time < 0) 0 else time
                        view?.findViewById<AppCompatTextView>(R.id.main_study_record_look_time3)!!.text = if(timeShow > 999) "999+" else "$timeShow"
                    }
                    // 旧数据不再显示下面的 rWatch 记录
                    return@run
                }
            }
            // This runs when isSingle is true or the data is not old. It fills the third row from
            // the rWatch fields, so in single mode the hidden row still receives values.
            course?.rWatchPercentage?.let {
                val pro = if(StringUtils2.isNumeric(it)){it.toInt()}else{0}
                view?.findViewById<ProgressBar>(R.id.main_study_record_progress3)!!.progress = pro
            }
            course?.rWatchTime?.let {
                val time = it.toInt() / 1000 / 60
                val timeShow = if(time < 0) 0 else time
                view?.findViewById<AppCompatTextView>(R.id.main_study_record_look_time3)!!.text = if(timeShow > 999) "999+" else "$timeShow"
            }
        }
        // The first and second rows are filled on every path, regardless of isSingle or
        // oldDataStatus.
        course?.watchProgress?.let {
            val pro = if(StringUtils2.isNumeric(it)){it.toInt()}else{0}
            view?.findViewById<ProgressBar>(R.id.main_study_record_progress)!!.progress = pro
        }
        course?.watchTime?.let {
            // Example: 150000 / 1000 / 60 = 2, because integer division drops the remaining 30
            // seconds.
            val time = it.toInt() / 1000 / 60
            val timeShow = if(time < 0) 0 else time
            view?.findViewById<AppCompatTextView>(R.id.main_study_record_look_time)!!.text = if(timeShow > 999) "999+" else "$timeShow"
        }
        course?.lWatchPercentage?.let {
            val pro = if(StringUtils2.isNumeric(it)){it.toInt()}else{0}
            view?.findViewById<ProgressBar>(R.id.main_study_record_progress2)!!.progress = pro
        }
        course?.lWatchTime?.let {
            val time = it.toInt() / 1000 / 60
            val timeShow = if(time < 0) 0 else time
            view?.findViewById<AppCompatTextView>(R.id.main_study_record_look_time2)!!.text = if(timeShow > 999) "999+" else "$timeShow"
        }
    }

    /**
     * 取时长字符串中冒号前的分钟数，显示到三个总时长上
     */
    private fun String?.getMinute() {
        // A null or empty receiver shows as 0.
        val minute = if (TextUtils.isEmpty(this)) {
            "0"
        } else {
            this?.let { it.substring(0, it.indexOf(":")) }.toString()
        }
        val minuteInt = minute.toInt()
        val minuteStr = if (minuteInt > 999) "999+" else "$minuteInt"
        view?.findViewById<AppCompatTextView>(R.id.main_study_record_totle_time)!!.text = minuteStr
        view?.findViewById<AppCompatTextView>(R.id.main_study_record_totle_time2)!!.text = minuteStr
        view?.findViewById<AppCompatTextView>(R.id.main_study_record_totle_time3)!!.text = minuteStr
    }

    /**
     * This mirrors the old-data progress step in onActivityCreated: text that is not numeric gives
     * 0.
     */
    private fun String.setIsOldDataProgress() {
        view?.findViewById<ProgressBar>(R.id.main_study_record_progress3)!!.progress = if(StringUtils2.isNumeric(this)){this.toInt()}else{0}
    }

    /**
     * Converts milliseconds to whole minutes, showing negatives as 0 and values above 999 as
     * "999+".
     */
    private fun String.setIsOldDataWatch() {
        val time = this.toInt() / 1000 / 60
        val timeShow = if(time < 0) 0 else time
        view?.findViewById<AppCompatTextView>(R.id.main_study_record_look_time3)!!.text = if(timeShow > 999) "999+" else "$timeShow"
    }

    /**
     * Both values are stored before show() so that they are already set when onActivityCreated
     * reads them.
     */
    fun showDialog(course:CourseBean,isSingle:Boolean,fragmentManager: FragmentManager, tag: String) {
        this.course = course
        this.isSingle = isSingle
        show(fragmentManager,tag)
    }

    /**
     * 打印带调用行号的错误日志
     */
    private fun <T> T.toLog() {
        // Stack index 2 is the caller of toLog, because index 0 is getStackTrace and index 1 is
        // toLog itself.
        Log.e("MainStudyRecordDialog", "(toStr:${Thread.currentThread().stackTrace[2].lineNumber}) $this")
    }
}
