/*
 * Binds one row of a RecyclerView course list from a ClassListBean: teacher avatars and names, the
 * course name and time line, a live indicator, a progress bar and an action label. `newInstance`
 * inflates the row. `update` must run on every bind, because it first resets the views that
 * earlier binds of a recycled holder may have changed. It then branches on `bean.type`, with the
 * helper `showCourseName` applying the live-state styling and `showProcess` toggling the progress
 * views. It also installs a click listener that either shows a toast or opens the class screen and
 * sends a broadcast.
 */
package com.android.duia.courses.holder

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.RecyclerView

import com.android.duia.courses.R
import com.android.duia.courses.uitls.CourseUtils
import com.android.duia.courses.widget.LivingView
import com.evdanix.module_frame.ai_class.AiClassFrameHelper
import com.evdanix.module_frame.ai_class.ClassListBean
import com.evdanix.module_frame.ai_class.TeacherInfoBean
import com.evdanix.tool_core.utils.StringUtils2
import com.evdanix.tool_core.utils.DateUtils2
import com.evdanix.tool_core.utils.UrlUtils
import com.facebook.drawee.view.SimpleDraweeView

/**
 * Every view is looked up once in the constructor and reused across binds, so each bind must set
 * or reset any view state it depends on.
 */
class SSXCourseAiClassHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    private val livingView = itemView.findViewById<LivingView>(R.id.living_view)
    private val tvClassTypeTitle = itemView.findViewById<TextView>(R.id.tv_class_type_title)
    private val tvCourseName = itemView.findViewById<TextView>(R.id.tv_course_name)
    private val tvCourseTime = itemView.findViewById<TextView>(R.id.tv_course_time)
    private val tvPbTip = itemView.findViewById<TextView>(R.id.tv_progress_tip)
    private val pbClassProcess = itemView.findViewById<ProgressBar>(R.id.ssx_course_ai_class_progress)
    private val ivTeacherImg = itemView.findViewById<SimpleDraweeView>(R.id.sdv_teacher_img)
    private val ivTeacherImg1 = itemView.findViewById<SimpleDraweeView>(R.id.sdv_teacher_img1)
    private val ivTeacherImg2 = itemView.findViewById<SimpleDraweeView>(R.id.sdv_teacher_img2)
    private val tvTeacherName = itemView.findViewById<TextView>(R.id.tv_teacher_name)
    private val tvTeacherName1 = itemView.findViewById<TextView>(R.id.tv_teacher_name1)
    private val tvTeacherName2 = itemView.findViewById<TextView>(R.id.tv_teacher_name2)
    private val tvAction = itemView.findViewById<TextView>(R.id.ssx_course_tv_action)
    /**
     * `position` and `count` are accepted but not read here; only `bean` drives the output.
     */
    fun update(bean: ClassListBean, position: Int, count: Int) {
        tvClassTypeTitle.text = bean.classTypeTitle
        // All six teacher views are hidden first so a recycled row that showed three teachers does
        // not keep stale slots when the new bean has fewer or none.
        ivTeacherImg.visibility = View.INVISIBLE
        ivTeacherImg1.visibility = View.INVISIBLE
        ivTeacherImg2.visibility = View.INVISIBLE
        tvTeacherName.visibility = View.INVISIBLE
        tvTeacherName1.visibility = View.INVISIBLE
        tvTeacherName2.visibility = View.INVISIBLE
        //设置老师图标(数量可能只有一个)
        if (StringUtils2.isListNotEmpty(bean.teacherInfo)) {
            bean.teacherInfo.apply {
                // The list size is capped at 3, so with five teachers only the first three fill
                // the three slots; sizes 1 and 2 leave the unused slots hidden.
                when (if (size > 3) 3 else size) {
                    1 -> {
                        ivTeacherImg.visibility = View.VISIBLE
                        tvTeacherName.visibility = View.VISIBLE
                        // Each element is cast to TeacherInfoBean; a blank teacherName falls back
                        // to a fixed default name, while the picture URL is passed through
                        // unchanged.
                        tvTeacherName.text = if (StringUtils2.isStringNotEmpty((this[0] as TeacherInfoBean).teacherName)) (this[0] as TeacherInfoBean).teacherName else "对啊网老师"
                        ivTeacherImg.setImageURI(UrlUtils.toUri((this[0] as TeacherInfoBean).teacherPicUrl))
                    }
                    2 -> {
                        ivTeacherImg.visibility = View.VISIBLE
                        ivTeacherImg1.visibility = View.VISIBLE
                        tvTeacherName.visibility = View.VISIBLE
                        tvTeacherName1.visibility = View.VISIBLE
                        tvTeacherName.text = if (StringUtils2.isStringNotEmpty((this[0] as TeacherInfoBean).teacherName)) (this[0] as TeacherInfoBean).teacherName else "对啊网老师"
                        tvTeacherName1.text = if (StringUtils2.isStringNotEmpty((this[1] as TeacherInfoBean).teacherName)) (this[1] as TeacherInfoBean).teacherName else "对啊网老师"
                        ivTeacherImg.setImageURI(UrlUtils.toUri((this[0] as TeacherInfoBean).teacherPicUrl))
                        ivTeacherImg1.setImageURI(UrlUtils.toUri((this[1] as TeacherInfoBean).teacherPicUrl))
                    }
                    3 -> {
                        ivTeacherImg.visibility = View.VISIBLE
                        ivTeacherImg1.visibility = View.VISIBLE
                        ivTeacherImg2.visibility = View.VISIBLE
                        tvTeacherName.visibility = View.VISIBLE
                        tvTeacherName1.visibility = View.VISIBLE
                        tvTeacherName2.visibility = View.VISIBLE
                        tvTeacherName.text = if (StringUtils2.isStringNotEmpty((this[0] as TeacherInfoBean).teacherName)) (this[0] as TeacherInfoBean).teacherName else "对啊网老师"
                        tvTeacherName1.text = if (StringUtils2.isStringNotEmpty((this[1] as TeacherInfoBean).teacherName)) (this[1] as TeacherInfoBean).teacherName else "对啊网老师"
                        tvTeacherName2.text = if (StringUtils2.isStringNotEmpty((this[2] as TeacherInfoBean).teacherName)) (this[2] as TeacherInfoBean).teacherName else "对啊网老师"
                        ivTeacherImg.setImageURI(UrlUtils.toUri((this[0] as TeacherInfoBean).teacherPicUrl))
                        ivTeacherImg1.setImageURI(UrlUtils.toUri((this[1] as TeacherInfoBean).teacherPicUrl))
                        ivTeacherImg2.setImageURI(UrlUtils.toUri((this[2] as TeacherInfoBean).teacherPicUrl))
                    }
                }
            }
        }

        // The label depends on whether hasAllCourseStatus equals 2; with process 40 the tip reads
        // that label followed by "40%".
        val courseProcessTips = if (bean.hasAllCourseStatus == 2) "学习进度" else "授课进度"
        tvPbTip.text = courseProcessTips + bean.process + "%"
        // The live indicator and the 10dp/8dp time padding are reset here because showCourseName
        // may have widened the start padding to 76dp and shown the indicator on an earlier bind.
        livingView.visibility = View.GONE
        tvCourseTime.setPadding(StringUtils2.dp2px(10f), 0, StringUtils2.dp2px(8f), 0)
        // Apart from the live-state reset above, type values other than 1, 2 and 6 change none of
        // the action, time or progress views here.
        when (bean.type) {
            1 -> {
                tvAction.visibility = View.VISIBLE
                tvAction.text = "学习"

                if (bean.isHasTodayCourse) {//今天有课

                    //今天课程所有子课都结束
                    if (bean.todayCourseStatus == 3) {
                        if (bean.isHasNextCourseStartTime) {//存在下节课程时间则展示
                            val courseName = bean.nextCourseName
                            val courseTime =
                                DateUtils2.formatCourseTime(bean.nextCourseStartTime, bean.nextCourseEndTime)
                            // The bean is passed on so the live-state check runs; since its
                            // todayCourseStatus is 3 here, showCourseName replaces this
                            // next-course time with the live-ended text and icon.
                            showCourseName(courseName, courseTime, bean)
                        }
                    } else {
                        val courseName = bean.todayCourseName
                        val courseTime =
                            DateUtils2.formatCourseTime(bean.todayCourseStartTime, bean.todayCourseEndTime)
                        // Passing the bean lets showCourseName style the time line from
                        // todayCourseStatus, for example showing the live indicator when it is 2.
                        showCourseName(courseName, courseTime, bean)
                        //设置上课
                        if (bean.todayCourseStatus == 2) {
                            tvAction.text = "上课"
                        }
                    }
                } else {//今天没课
                    if (bean.isHasNextCourseStartTime) {//存在下节课程时间则展示
                        val courseName = bean.nextCourseName
                        val courseTime =
                            DateUtils2.formatCourseTime(bean.nextCourseStartTime, bean.nextCourseEndTime)
                        // No bean is passed, so getLiveState is skipped and the next course time
                        // is shown plainly with no live styling.
                        showCourseName(courseName, courseTime)
                    } else {
                        // Empty strings clear the name and leave a visible but empty time line.
                        showCourseName("", "")
                    }
                }
                showProcess(true, bean.process)
            }
            2 -> {//直播结束
                tvAction.visibility = View.VISIBLE
                tvAction.text = "学习"//相应按钮恒为学习

                tvCourseTime.text = "直播结束"
                // The end icon is set as the start drawable; showCourseName clears it on later
                // type-1 binds, which matters because the same TextView is recycled.
                tvCourseTime.setCompoundDrawablesRelativeWithIntrinsicBounds(itemView.context.resources.getDrawable(R.drawable.ssx_course_ic_end), null, null, null)
                showProcess(true, bean.process)
            }
            6 -> {
                // Expired rows show a fixed text and icon, hide the action label, and hide the
                // progress views via showProcess(false, 0).
                tvCourseTime.text = "班级已过期"
                tvCourseTime.setCompoundDrawablesRelativeWithIntrinsicBounds(itemView.context.resources.getDrawable(R.drawable.ssx_course_ic_calss_expired), null, null, null)
                tvAction.visibility = View.GONE
                showProcess(false, 0)
            }
        }
        // The listener is replaced on every bind, so it always captures the current bean rather
        // than one from an earlier bind.
        itemView.setOnClickListener {
            // Only expired rows with a non-zero courseType get the toast; expired rows with
            // courseType 0 still open the class screen.
            if (bean.type == 6 && bean.courseType != 0) {
                Toast.makeText(itemView.context, "该课程已过期", Toast.LENGTH_SHORT).show()
            } else {//其他情况点击跳转
                AiClassFrameHelper.jumpAiClassActivity(itemView.context, bean)
                CourseUtils.sendBroadCastToApp(
                    itemView.context,
                    itemView.context.resources.getString(R.string.post_delay_millisecond_lp).toLong(),
                    "COURSE_STUDY_IN_CLASS_LP_ACTION"
                )
            }
        }
    }

    @Suppress("SameParameterValue")
    private fun showCourseName(courseName: String, courseTime: String, bean: ClassListBean? = null) {
        tvCourseName.text = courseName
        // Any start icon left by the type-2 or type-6 branches of an earlier bind is removed
        // before new text is set.
        tvCourseTime.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null)
        if (TextUtils.isEmpty(courseTime)) {
            tvCourseTime.visibility = View.VISIBLE
            tvCourseTime.text = ""
        } else {
            tvCourseTime.visibility = View.VISIBLE
            tvCourseTime.text = courseTime
        }
        bean?.apply {
            // getLiveState yields todayCourseStatus only for type-1 beans with a course today and
            // -1 otherwise; only states 2 and 3 change anything here.
            when (getLiveState(this)) {
                2 -> {
                    // The 76dp start padding makes room for the live indicator next to the time
                    // text.
                    tvCourseTime.setPadding(StringUtils2.dp2px(76f), 0, StringUtils2.dp2px(8f), 0)
                    livingView.visibility = View.VISIBLE
                }
                3 -> {
                    // State 3 overwrites whatever time text was just set with the live-ended text
                    // and icon, and restores the default padding.
                    tvCourseTime.text = "直播结束"
                    tvCourseTime.setCompoundDrawablesRelativeWithIntrinsicBounds(itemView.context.resources.getDrawable(R.drawable.ssx_course_ic_end), null, null, null)
                    tvCourseTime.setPadding(StringUtils2.dp2px(10f), 0, StringUtils2.dp2px(8f), 0)
                    livingView.visibility = View.GONE
                }
            }
        }
    }

    private fun isLiving(bean: ClassListBean): Boolean {
        return bean.type == 1 && bean.isHasTodayCourse && bean.todayCourseStatus == 2
    }

    private fun getLiveState(bean: ClassListBean): Int {
        // Returns -1 when the bean is not type 1 or has no course today, which matches neither
        // branch in showCourseName.
        return if (bean.type == 1 && bean.isHasTodayCourse) bean.todayCourseStatus
        else -1
    }


    /**
     * The progress value is applied only when the views are shown; hiding them leaves the bar's
     * last progress untouched.
     */
    private fun showProcess(isShow: Boolean, process: Int) {
        if (isShow) {
            tvPbTip.visibility = View.VISIBLE
            pbClassProcess.visibility = View.VISIBLE
            pbClassProcess.progress = process
        } else {
            pbClassProcess.visibility = View.GONE
            tvPbTip.visibility = View.GONE
        }
    }

    companion object {
        /**
         * Inflates with attachToRoot false because RecyclerView adds the item view to the parent
         * itself.
         */
        fun newInstance(parent: ViewGroup): SSXCourseAiClassHolder {
            return SSXCourseAiClassHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.ssx_course_item_ai_class, parent, false)
            )
        }
    }
}
