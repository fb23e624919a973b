/*
 * Builds and fills the full-screen popup shown for a class card on the home list. `initPop`
 * inflates the popup layout once and makes a tap on its root close it. `resetPopData` then writes
 * one `ClassListBean` into that layout: course title, up to three teacher slots, a tip line, a
 * progress row, and the pin button with its click listener. The tip and progress steps go through
 * `showTip`, `showProgress` and `showWarrantyInfo`, which only toggle and fill views already in
 * the layout. Later calls in `resetPopData` overwrite what earlier ones wrote, so the order of its
 * checks decides what is finally shown.
 */
package com.evdanix.ai_class.ui.home.view

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.ProgressBar
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.evdanix.ai_class.R
import com.evdanix.library.duia_utils.ImageLoadUtils
import com.evdanix.library.duia_utils.DensityUtils
import com.evdanix.module_frame.ai_class.ClassListBean
import com.evdanix.tool_core.base.BaseUiListeners
import com.evdanix.tool_core.helper.ViewClickHelper
import com.evdanix.tool_core.helper.TimeHelper
import com.evdanix.tool_core.utils.DateUtils2
import com.evdanix.tool_core.utils.StringUtils2
import com.evdanix.tool_core.utils.UrlUtils
import com.facebook.drawee.view.SimpleDraweeView

class ClassTopHelper {
    companion object {
        //初始化公用Pop
        fun initPop(context: Context, listener: PopupWindow.OnDismissListener): PopupWindow {
            // The inflated view has no parent, and the popup is sized `MATCH_PARENT` both ways, so
            // it covers the whole window.
            val popupWindowView = View.inflate(context, R.layout.ai_pop_class_top, null)
            val popupWindow = PopupWindow(
                popupWindowView,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT,
                true
            )
            // The colour resource fills the whole popup behind the layout. Setting a background
            // drawable is also what lets `PopupWindow` react to outside touches on older Android
            // releases.
            popupWindow.setBackgroundDrawable(ColorDrawable(ContextCompat.getColor(context, R.color.cl_99000000)))
            popupWindow.isTouchable = true
            popupWindow.isFocusable = true
            popupWindow.isOutsideTouchable = true
            popupWindow.setOnDismissListener(listener)
            // Since the popup fills the screen, a tap on the root view is the way to close it from
            // inside. Any close, however it happens, runs the caller's dismiss listener.
            ViewClickHelper.click(popupWindowView.findViewById(R.id.fl_pop_root)) { popupWindow.dismiss() }
            return popupWindow
        }

        //Pop数据
        fun resetPopData(context: Context, view: View, bean: ClassListBean, clickListener: BaseUiListeners.ClickListener) {
            val courseName = view.findViewById<TextView>(R.id.tv_pop_course_name)
            courseName.setText(bean.getClassTypeTitle())
            // The three image slots and the three name slots are paired by list index; the layout
            // offers exactly three teachers.
            val teacherImgList = ArrayList<SimpleDraweeView>()
            teacherImgList.add(view.findViewById(R.id.sdv_pop_teacher_img_1))
            teacherImgList.add(view.findViewById(R.id.sdv_pop_teacher_img_2))
            teacherImgList.add(view.findViewById(R.id.sdv_pop_teacher_img_3))
            val teacherNameList = java.util.ArrayList<TextView>()
            teacherNameList.add(view.findViewById(R.id.tv_pop_teacher_name_1))
            teacherNameList.add(view.findViewById(R.id.tv_pop_teacher_name_2))
            teacherNameList.add(view.findViewById(R.id.tv_pop_teacher_name_3))
            // With an empty or missing teacher list the loop is skipped, and the six teacher views
            // keep their visibility from the layout or from a previous call.
            if (StringUtils2.isListNotEmpty(bean.getTeacherInfo())) {
                var index = 0
                // Visits indexes 0, 1 and 2, stopping after 2 when `index + 1 > 2`. With two
                // teachers, slots 0 and 1 are shown and filled, and slot 2 is set `GONE`. Teachers
                // past the third are never shown.
                while (true) {
                    if (index < bean.getTeacherInfo().size) {
                        teacherImgList[index].setVisibility(View.VISIBLE)
                        teacherNameList[index].setVisibility(View.VISIBLE)
                        //设置老师名字
                        teacherNameList[index].setText(
                            if (StringUtils2.isStringNotEmpty(bean.getTeacherInfo()[index].getTeacherName())
                            ) bean.getTeacherInfo()[index].getTeacherName() else "北辰学堂讲师"
                        )
                        //设置老师头像
                        ImageLoadUtils.loadImage(
                            context, teacherImgList[index], Uri.parse(
                                UrlUtils.formatUrl(
                                    bean.getTeacherInfo()[index].getTeacherPicUrl()
                                )
                            ), teacherImgList[index]!!.getLayoutParams().width, teacherImgList[index]!!.getLayoutParams().height, context.resources.getDrawable(
                                R.drawable.tc_v468_ic_class_list_teacher_def
                            ), context.resources.getDrawable(
                                R.drawable.tc_v468_ic_class_list_teacher_def
                            ), true, 0, 0, 0
                        )
                    } else {
                        teacherImgList[index].setVisibility(View.GONE)
                        teacherNameList[index].setVisibility(View.GONE)
                    }
                    if (index + 1 > 2) {
                        break
                    }
                    index++
                }
            }

            //设置进度名称
            var progressName = "授课进度"
            // When `getHasAllCourseStatus()` is 2, the progress label switches from the
            // teaching-progress wording to the study-progress wording.
            if (bean.getHasAllCourseStatus() == 2) {
                progressName = "学习进度"
            }

            //提示以及进度展示
            if (bean.getType() == 1) { //正常班级
                if (bean.isHasTodayCourse()) { //有今日课程
                    if (bean.getTodayCourseStatus() == 3) { //今日课程已结束
                        if (bean.isHasNextCourseStartTime()) { //有下节课的信息
                            // When today's course is over, the tip moves to the next course, if
                            // there is one. The icon code still comes from `getNextLiveType()` in
                            // every type-1 branch, including today's course.
                            val time = DateUtils2.formatTimeRange(
                                bean.getNextCourseStartTime(),
                                bean.getNextCourseEndTime()
                            )
                            showTip(
                                context, view, bean.getNextLiveType(),
                                bean.getNextCourseName(), time
                            )
                        }
                    } else { //今日课程
                        val time = DateUtils2.formatTimeRange(
                            bean.getTodayCourseStartTime(),
                            bean.getTodayCourseEndTime()
                        )
                        showTip(
                            context, view, bean.getNextLiveType(),
                            bean.getTodayCourseName(), time
                        )
                    }
                } else { //今日无课
                    if (bean.isHasNextCourseStartTime()) { //有下节课信息
                        val time = DateUtils2.formatTimeRange(
                            bean.getNextCourseStartTime(),
                            bean.getNextCourseEndTime()
                        )
                        showTip(
                            context, view, bean.getNextLiveType(),
                            bean.getNextCourseName(), time
                        )
                    }
                }
                showProgress(
                    bean.getProcess(), true,
                    view, progressName
                )
            } else if (bean.getType() == 2) { //所有课程已结束
                showTip(context, view, 0, "直播课已结束", "")
                showProgress(bean.getProcess(), true, view, progressName)
            } else if (bean.getType() == 3) { //预约分班
                // An `apStatus` of -1, or any value other than 0 to 3, leaves the tip row
                // untouched. Progress is hidden for every value except -1, which skips the
                // progress call too.
                if (bean.getApStatus() != -1) { //预约状态
                    when (bean.getApStatus()) {
                        0 -> showTip(
                            context, view, 0,
                            "本课程需要老师开启预约分班", ""
                        )
                        1 -> showTip(
                            context, view, 0,
                            "请通过预约分班选择合适的班级", ""
                        )
                        2 -> showTip(context, view, 0, "您已预约分班", "")
                        3 -> showTip(context, view, 0, "", "")
                    }
                    showProgress(bean.getProcess(), false, view, progressName)
                }
            } else if (bean.getType() == 4) { //即将过期
                if (bean.getPayTermsStatus() == 1 && bean.isNeedPayNextTerms()) { //有下期未缴费
                    // Compares the payment-term date with `TimeHelper.currentTime()`. An earlier
                    // date picks the first message; any other date picks the second.
                    if (bean.getPayTermsDate() < TimeHelper.currentTime()) { //分期已过期
                        showTip(context, view, 0, "本班级分期已过期，请补款后继续学习", "")
                    } else { //已过期
                        showTip(context, view, 0, "本班级已过最后支付时间，不能继续学习", "")
                    }
                }
                showProgress(bean.getProcess(), false, view, progressName)
            } else if (bean.getType() == 5) { //休学状态
                if (bean.getDropoutStatus() == 1) { //休学中
                    val endTime = bean.getDropOutEndDate()
                    // Dashes in the end date become slashes, so "a-b-c" is shown as "a/b/c".
                    showTip(
                        context,
                        view,
                        0,
                        "休学中，" + endTime.replace("-", "/") + "休学到期",
                        ""
                    )
                }
                showProgress(bean.getProcess(), false, view, progressName)
            } else if (bean.getType() == 6) { //过期
                showTip(context, view, 0, "班级已过期", "")
                showProgress(bean.getProcess(), false, view, progressName)
            }
            // Runs after the type branches, so for every type except 6 a completed-status bean has
            // its tip cleared and the progress row shown, replacing what the branch set.
            if (bean.getHasAllCourseStatus() == 2 && bean.getType() != 6) { //全部课程已完成
                showTip(context, view, 0, "", "")
                showProgress(bean.getProcess(), true, view, progressName)
            }

            // Checked after the branches above, so a suspended class always ends with this tip,
            // whatever the type produced.
            if (bean.getSuspend() == 1) {
                showTip(context, view, 0, "本班级暂时无法进入，请联系教务", "")
            }


            //是否有质保中即质保时间
            if (bean.getClassCourseType() == 11 && bean.getType() != 6) {
                var courseTimeText = ""
                if (bean.getCourseType() == 1) {
                    courseTimeText = "服务期至" + DateUtils2.formatDate(bean.getClassStopTime())
                } else {
                    courseTimeText =
                        "重修服务期至" + DateUtils2.formatDate(bean.getClassStopTime())
                }
                // For a type-1 class whose next live type is above 1, the service-period text goes
                // into the progress-name slot, keeping the tip row for the course. Otherwise it
                // becomes the tip, and the progress row is hidden.
                if (bean.getType() == 1 && bean.getNextLiveType() > 1) {
                    showWarrantyInfo(view, courseTimeText)
                } else {
                    showTip(context, view, 0, courseTimeText, "")
                    showProgress(bean.getProcess(), false, view, progressName)
                }
            }


            val popButton = view.findViewById<TextView>(R.id.tv_pop_bt)
            // `isTop()` of 0 means not pinned: the button offers pinning and the pin icon is
            // hidden. Any other value offers unpinning and shows the icon.
            popButton.setText(if (bean.isTop() == 0) "置顶课程" else "取消置顶")
            view.findViewById<View>(R.id.iv_pop_top)
                .setVisibility(if (bean.isTop() == 0) View.GONE else View.VISIBLE)

            // Attaches the caller's listener on every call, so the button reports to whichever
            // listener was passed last.
            ViewClickHelper.click(
                view.findViewById(R.id.tv_pop_bt),
                clickListener
            )
        }


        //展示提示
        private fun showTip(
            context: Context,
            popView: View,
            isShowMoKao: Int,
            content: String,
            time: String
        ) {
            val totalWidth = DensityUtils.dp2px(context, 290f)
            val paddingWidth = DensityUtils.dp2px(context, 71f)
            var tipContentWidth = 0f
            var timeWidth = 0f
            var timePaddingWidth = 0
            if (StringUtils2.isStringNotEmpty(content)) {
                // Width is measured with the paint of the split tip view, so that view's text size
                // sets the scale for the single-line comparison.
                tipContentWidth = popView.findViewById<TextView>(R.id.tv_pop_tip_max).paint
                    .measureText(content)
            }
            if (StringUtils2.isStringNotEmpty(time)) {
                timeWidth = popView.findViewById<TextView>(R.id.tv_pop_time_max).paint
                    .measureText(time)
                timePaddingWidth = DensityUtils.dp2px(context, 18f)
            }
            var mokaoWidth = 0
            // Any positive value shows the icon, but only 2 and 3 set a specific image. Other
            // positive values keep the image the view already had.
            if (isShowMoKao > 0) {
                mokaoWidth = DensityUtils.dp2px(context, 28f)
                popView.findViewById<View>(R.id.iv_pop_mokao).setVisibility(View.VISIBLE)
                when (isShowMoKao) {
                    2 -> (popView.findViewById<View>(R.id.iv_pop_mokao) as ImageView).setImageResource(
                        R.drawable.ai_v468_ic_mokao
                    )
                    3 -> (popView.findViewById<View>(R.id.iv_pop_mokao) as ImageView).setImageResource(
                        R.drawable.ai_v468_ic_jiake
                    )
                }
            } else {
                popView.findViewById<View>(R.id.iv_pop_mokao).setVisibility(View.GONE)
            }
            // The comparison is strict, so a sum exactly equal to the total width goes to the
            // split layout. With empty text and time, the sum stays under the total and the single
            // line shows only the three-space separator.
            if (totalWidth > tipContentWidth + timeWidth + timePaddingWidth + mokaoWidth + paddingWidth
            ) {
                popView.findViewById<View>(R.id.tv_pop_tip_max).setVisibility(View.GONE)
                popView.findViewById<View>(R.id.tv_pop_time_max).setVisibility(View.GONE)
                popView.findViewById<View>(R.id.tv_pop_tip).setVisibility(View.VISIBLE)
                popView.findViewById<TextView>(R.id.tv_pop_tip).setText("$content   $time")
            } else {
                popView.findViewById<View>(R.id.tv_pop_tip_max).setVisibility(View.VISIBLE)
                popView.findViewById<View>(R.id.tv_pop_time_max).setVisibility(View.VISIBLE)
                popView.findViewById<View>(R.id.tv_pop_tip).setVisibility(View.GONE)
                popView.findViewById<TextView>(R.id.tv_pop_tip_max).setText(content + "")
                popView.findViewById<TextView>(R.id.tv_pop_time_max).setText(time + "")
            }
        }

        //质保中展示提示
        private fun showWarrantyInfo(popView: View, data: String) {
            popView.findViewById<View>(R.id.tv_pop_pb_name).setVisibility(View.VISIBLE)
            popView.findViewById<TextView>(R.id.tv_pop_pb_name).setText(data)
            popView.findViewById<View>(R.id.tv_pop_pb_tip).setVisibility(View.GONE)
            popView.findViewById<View>(R.id.pb_pop_progress).setVisibility(View.GONE)
        }

        //展示进度条
        private fun showProgress(press: Int, isShow: Boolean, popView: View, name: String) {
            if (!isShow) {
                popView.findViewById<View>(R.id.tv_pop_pb_tip).setVisibility(View.GONE)
                popView.findViewById<View>(R.id.tv_pop_pb_name).setVisibility(View.GONE)
                popView.findViewById<View>(R.id.pb_pop_progress).setVisibility(View.GONE)
            } else {
                if (press < 0) {
                    popView.findViewById<View>(R.id.tv_pop_pb_tip).setVisibility(View.GONE)
                    popView.findViewById<View>(R.id.tv_pop_pb_name).setVisibility(View.GONE)
                    popView.findViewById<View>(R.id.pb_pop_progress).setVisibility(View.GONE)
                } else {
                    popView.findViewById<View>(R.id.tv_pop_pb_tip).setVisibility(View.VISIBLE)
                    popView.findViewById<View>(R.id.tv_pop_pb_name).setVisibility(View.VISIBLE)
                    popView.findViewById<View>(R.id.pb_pop_progress).setVisibility(View.VISIBLE)
                    popView.findViewById<TextView>(R.id.tv_pop_pb_tip).setText("$press%")
                    popView.findViewById<TextView>(R.id.tv_pop_pb_name).setText(name)
                    // The maximum is set before the progress. A `press` above 100 is still printed
                    // as-is in the percentage text, while the bar clamps at 100.
                    popView.findViewById<ProgressBar>(R.id.pb_pop_progress).max = 100
                    popView.findViewById<ProgressBar>(R.id.pb_pop_progress).progress = press
                }
            }
        }
    }

}
