/*
 * Shows a bottom dialog with a chapter work report for one course, in one of three modes chosen in
 * onActivityCreated: a score summary when ReportPopEntity is set, a pager over aiInfoList when
 * only that list is set and aiState is 1, or a no-topic message otherwise. Callers build it with
 * create() and then call a showDialog overload, which stores courseName, aiState and the optional
 * data in fields before show(). Those fields must therefore be assigned before the view is built.
 * When the pager has more than one page, startAnim plays a sideways hint on the guide view once,
 * remembered through a SpUtils flag.
 */
package com.evdanix.ai_class.dialog

import android.animation.Animator
import android.animation.ObjectAnimator
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentManager
import androidx.viewpager2.widget.ViewPager2
import com.evdanix.ai_class.R
import com.evdanix.ai_class.ui.aiclass.adapter.WorkReportAdapter
import com.evdanix.ai_class.ui.opentext.utils.SpUtils
import com.evdanix.qbank_transfer.bean.AiInfoEntity
import com.evdanix.qbank_transfer.bean.ReportPopEntity
import com.evdanix.tool_core.helper.BaseDialogHelper
import com.evdanix.tool_core.helper.ViewClickHelper
import kotlin.math.roundToInt

/**
 * description:章节作业报告弹窗
 **/
class WorkReportDialog : BaseDialogHelper() {

    private val SPNAME_OPENBOOK = "spname_openbook"
    /**
     * A non-null value switches onActivityCreated to the summary branch; only the third showDialog
     * overload sets it.
     */
    var ReportPopEntity: ReportPopEntity? = null  //数据报告
    private val ISSHOWCHAPTERREPORTGUIDE = "isShowChapterReportGuide"
    var courseName: String? = null
    var aiState: Int? = null
    /**
     * Set only by the second showDialog overload; while ReportPopEntity is null, it decides
     * between pager mode and the no-topic message.
     */
    private var aiInfoList: List<AiInfoEntity>? = null
    /**
     * Held so that onDestroy can drop the reference to the guide animation.
     */
    var animator: ObjectAnimator? = null


    companion object {
        /**
         * Preconfigures a cancelable bottom dialog; callers still need a showDialog overload to
         * supply the data.
         */
        fun create(): WorkReportDialog {
            val workReportDialog = WorkReportDialog()
            workReportDialog.setCanceledBack(true)
            workReportDialog.setCanceledOnTouchOutside(true)
            workReportDialog.setGravity(Gravity.BOTTOM)
            workReportDialog.setWidth(1.0f)
            workReportDialog.setAnimations(R.style.al_work_report_progressDialogAnim)
            return workReportDialog
        }
    }

    override fun createView(
        context: Context?,
        inflater: LayoutInflater?,
        container: ViewGroup?
    ): View? {
        // A null inflater yields no view, and every later lookup goes through view?., so the setup
        // body then does nothing.
        if (inflater == null) {
            return null
        }
        return inflater.inflate(R.layout.ai_dialog_work_report, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        ViewClickHelper.onClick(view?.findViewById<View>(R.id.work_report_close)) { dismiss() }
        view?.findViewById<AppCompatTextView>(R.id.work_report_title)?.text = courseName
        if (ReportPopEntity == null){
            if (aiInfoList != null){
                view?.findViewById<AppCompatTextView>(R.id.work_report_item_no_topic_tv)?.visibility = View.VISIBLE
                view?.findViewById<ConstraintLayout>(R.id.work_report_item_no_topic_cl)?.visibility = View.GONE
                // Pager mode requires aiState to be exactly 1. The adapter receives null point
                // infos here, because ReportPopEntity is null in this branch.
                if (null != aiState && aiState == 1) {
                    view?.findViewById<ViewPager2>(R.id.work_report_vp)?.registerOnPageChangeCallback(object :
                        ViewPager2.OnPageChangeCallback() {
                        override fun onPageSelected(position: Int) {
                            // The counter is one-based: selecting position 0 of 3 pages shows 1/3.
                            view?.findViewById<AppCompatTextView>(R.id.work_report_page_num)?.text = "${position + 1}/${aiInfoList?.size}"

                        }
                    })
                    view?.findViewById<ViewPager2>(R.id.work_report_vp)?.adapter = WorkReportAdapter(ReportPopEntity?.pointInfos, aiInfoList)
                    // Exceptions from the guide lookup or the animation are caught and ignored, so
                    // the dialog still shows.
                    try {
                        //显示滑动动画
                        if (aiInfoList!!.size > 1) startAnim(view?.findViewById(R.id.work_report_guide)!!)
                    } catch (e: Exception) {
                    }
                } else {
                    (view?.findViewById<View>(R.id.work_report_item_no_topic_tv) as AppCompatTextView?)?.visibility =
                        View.VISIBLE
                    view?.findViewById<ConstraintLayout>(R.id.work_report_item_no_topic_cl)?.visibility =
                        View.GONE
                    (view?.findViewById<View>(R.id.work_report_page_num) as AppCompatTextView?)?.visibility = View.GONE
                }
            }else{
                view?.findViewById<AppCompatTextView>(R.id.work_report_item_no_topic_tv)?.visibility = View.VISIBLE
                view?.findViewById<ConstraintLayout>(R.id.work_report_item_no_topic_cl)?.visibility = View.GONE
                (view?.findViewById<View>(R.id.work_report_page_num) as AppCompatTextView?)?.visibility = View.GONE
            }

        }else{
            view?.findViewById<AppCompatTextView>(R.id.work_report_item_no_topic_tv)?.visibility = View.GONE
            view?.findViewById<ConstraintLayout>(R.id.work_report_item_no_topic_cl)?.visibility = View.VISIBLE
            //数据概览评分
            view?.findViewById<AppCompatTextView>(R.id.work_report_item_right_num)?.text = mathAccuracy(ReportPopEntity!!.correct)
            //共 10 道试题，答对6
            view?.findViewById<AppCompatTextView>(R.id.work_report_item_total_topic)?.text = "共${ReportPopEntity!!.count}道试题，答对"
            //6
            view?.findViewById<AppCompatTextView>(R.id.work_report_item_total_right)?.text = ReportPopEntity!!.rightCount.toString()
            //区分客观题||综合题
            if (null != aiState && aiState == 1) {
                // In summary mode with aiState 1, pointInfos must be non-null, and the hint runs
                // only when there are two or more pages.
                if (ReportPopEntity!!.pointInfos!!.size > 1) {
                    startAnim(view?.findViewById(R.id.work_report_guide)!!)
                }
                view?.findViewById<ViewPager2>(R.id.work_report_vp)?.registerOnPageChangeCallback(object :
                    ViewPager2.OnPageChangeCallback() {
                    override fun onPageSelected(position: Int) {
                        view?.findViewById<AppCompatTextView>(R.id.work_report_page_num)?.text = "${position + 1}/${ReportPopEntity?.pointInfos?.size}"

                    }
                })
                // Here the adapter gets both the point infos and whatever aiInfoList currently
                // holds.
                view?.findViewById<ViewPager2>(R.id.work_report_vp)?.adapter = WorkReportAdapter(ReportPopEntity?.pointInfos, aiInfoList)
            } else {
                (view?.findViewById<View>(R.id.work_report_page_num) as AppCompatTextView?)?.visibility = View.GONE
            }
        }

    }


    /**
     * Runs only while the stored flag is false, and the flag is written when the animation starts,
     * so later calls skip the hint. The parameter shadows the fragment's own view.
     */
    private fun startAnim(view: View) {
        val spUtils = SpUtils(activity, SPNAME_OPENBOOK)
        if (!spUtils.getBoolean(ISSHOWCHAPTERREPORTGUIDE,false)) {
            // Uses four evenly spaced keyframes: the view slides to -200 px by about a third of
            // the 2000 ms, returns to 0 by two thirds, then holds. With repeatCount 1 it plays
            // twice, so with the 500 ms delay the hint lasts about 4.5 s.
            animator = ObjectAnimator.ofFloat(view, "translationX", 0f, -200f, 0f ,0f)
            animator?.duration = 2000L
            animator?.repeatCount = 1
            animator?.startDelay = 500
            animator?.start()
            animator?.addListener(object : Animator.AnimatorListener{
                override fun onAnimationRepeat(animation: Animator?) {
                }

                // Hides the guide after the final repeat.
                override fun onAnimationEnd(animation: Animator?) {
                    view.visibility = View.GONE
                }

                override fun onAnimationCancel(animation: Animator?) {
                }

                // Reveals the guide and stores the flag so later dialogs skip the hint.
                override fun onAnimationStart(animation: Animator?) {
                    view.visibility = View.VISIBLE
                    spUtils.putBoolean(ISSHOWCHAPTERREPORTGUIDE, true)
                }
            })
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        animator = null
    }


    //转换正确率为整数，前端展示
    private fun mathAccuracy(accuracy: Double): String {
        // Maps accuracy to a display integer that never shows 0 for a positive value or 100 below
        // 100. For example, 0.4 gives 1, 50.4 gives 50, 98.6 gives 99, 100 gives 100, and
        // negatives give 0. Only NaN fails every test and reaches the else, giving an empty
        // string.
        var accuracyStr = ""
        //取整数上下界,四舍五入
        accuracyStr = when {
            accuracy <= 0 -> { //0
                "0"
            }
            accuracy > 0 && accuracy < 1.5 -> { //1
                "1"
            }
            accuracy >= 1.5 && accuracy < 98.5 -> { // 四舍五入取整
                "${accuracy.roundToInt()}"
            }
            accuracy >= 98.5 && accuracy < 100 -> { // 99
                "99"
            }
            accuracy >= 100 -> { //100
                "100"
            }
            else -> {
                ""
            }

        }
        return accuracyStr
    }

    /**
     * Each overload overwrites only the fields it receives; the others keep whatever this instance
     * already held.
     */
    fun showDialog(courseName: String, aiState: Int, fragmentManager: FragmentManager, tag: String) {
        this.courseName = courseName
        this.aiState = aiState
        showDialog(fragmentManager, tag)
    }

    fun showDialog(courseName: String, aiInfoList: List<AiInfoEntity>?, aiState: Int,fragmentManager: FragmentManager, tag: String) {
        this.courseName = courseName
        this.aiState = aiState
        this.aiInfoList = aiInfoList
        showDialog(fragmentManager, tag)
    }

    fun showDialog(courseName: String, ReportPopEntity: ReportPopEntity, aiState: Int,fragmentManager: FragmentManager, tag: String) {
        this.courseName = courseName
        this.aiState = aiState
        this.ReportPopEntity = ReportPopEntity
        showDialog(fragmentManager, tag)
    }

    /**
     * Common exit for the overloads, called after the fields are assigned so that
     * onActivityCreated sees them.
     */
    private fun showDialog(fragmentManager: FragmentManager, tag: String) {
        show(fragmentManager, tag)
    }

}
