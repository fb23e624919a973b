/*
 * Shows one row per knowledge point of a work report, each with a title, a progress bar of right
 * over total answers, and a three-segment difficulty bar with current and target difficulty. Rows
 * come from pointInfos unless aiInfoEntity is non-null, in which case only the name is shown and
 * the difficulty area goes into its "view after submitting" state. onCreateViewHolder stores the
 * parent's context, which onBindViewHolder passes into selDifficulty to resolve colours.
 * selDifficulty first resets every icon, segment and container, then turns on the ones for the
 * given level.
 */
package com.evdanix.ai_class.ui.aiclass.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.evdanix.ai_class.R
import com.evdanix.qbank_transfer.bean.AiInfoEntity
import com.evdanix.qbank_transfer.bean.ReportPopEntity

/**
 * Both lists are public vars, so a caller can swap them, and getItemCount reads them on each call.
 */
class WorkReportAdapter(
    var pointInfos: List<ReportPopEntity.PointInfos>?,
    var aiInfoEntity: List<AiInfoEntity>?,
) : RecyclerView.Adapter<WorkReportAdapter.WorkReportVH>() {

    /**
     * Null until the first holder is created; bind steps that need it are skipped while it is
     * null.
     */
    var context: Context? = null

    /**
     * Every holder inflates the same row layout, since no view types are used.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): WorkReportVH {
        context = parent.context
        return WorkReportVH(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.ai_class_item_work_report, parent, false)
        )
    }

    /**
     * The branch depends on whether aiInfoEntity is null, not on whether pointInfos has data.
     */
    override fun onBindViewHolder(holder: WorkReportVH, position: Int) {
        if (isNull(aiInfoEntity)) {  // 无aiInfoEntity时按pointInfos展示
            holder.tv?.text = pointInfos?.get(position)?.pointName
            // Counts are printed via toString, so a missing count shows as the text "null".
            holder.topNumTv2?.text = pointInfos?.get(position)?.hasNumberMap?.totleCount.toString()     // 正确率leve2
            holder.topNumTv4?.text = pointInfos?.get(position)?.hasNumberMap?.rightCount.toString()     // 正确率leve4
            // 先计算进度，计数缺失时进度为0
            val rightCount = pointInfos?.get(position)?.hasNumberMap?.rightCount
            val totleCount = pointInfos?.get(position)?.hasNumberMap?.totleCount
            // The percentage is right over total, truncated by toInt: 3 right of 4 gives 75, and 2
            // of 3 gives 66.
            val progress = if (rightCount == null || totleCount == null) 0 else
                ((rightCount.toDouble() / totleCount.toDouble()) * 100).toInt()
            holder.progressBar?.progress = progress
            // The stored difficulty is shifted up by one, so difficulty 0 maps to the "易" case (1)
            // of selDifficulty, leaving 0 for the not-yet-submitted state.
            context?.let { it1 ->
                pointInfos?.get(position)?.let { PointInfos ->
                    selDifficulty(
                        it1,
                        PointInfos.difficulty + 1, // 当前难度
                        pointInfos?.get(position)?.nextDifficulty,  //目标难度
                        holder
                    )
                }
            }
        } else {
            // getOrNull yields a null name rather than throwing when position is past the end of
            // the list.
            holder.tv?.text = aiInfoEntity!!.getOrNull(position)?.pointName
            // Passing 0 as the current level selects the state that shows the submit prompt, which
            // replaces the target text built from the second 0.
            context?.let { selDifficulty(it, 0, 0, holder) }
        }

    }

    /**
     * pointInfos wins when it has entries; otherwise the count is the size of aiInfoEntity, or 0
     * when that list is null or empty.
     */
    override fun getItemCount(): Int {
        return if (pointInfos.isNullOrEmpty()) aiInfoEntity?.let {
            if (it.isNotEmpty()) {
                aiInfoEntity!!.size
            } else {
                0
            }
        } ?: 0
        else
            pointInfos!!.size
    }

    /**
     * Generic null test, used here only for aiInfoEntity.
     */
    private fun <T> isNull(value: T): Boolean = value == null

    /**
     * Looks up every row view once; each is nullable, so the adapter writes to them through safe
     * calls.
     */
    class WorkReportVH(view: View) : RecyclerView.ViewHolder(view) {
        var tv: AppCompatTextView? = view.findViewById(R.id.work_report_item_title)  //标题
        var difficultyTv: AppCompatTextView? =
            view.findViewById(R.id.work_report_item_difficulty_tv)        //当前难度所对应文字值
        var progressBar: ProgressBar? = view.findViewById(R.id.work_report_item_progress)        //进度条
        var curDifficultIv1: AppCompatImageView? = view.findViewById(R.id.work_report_cur_difficult_iv1)    //当前难度易
        var curDifficultIv0: AppCompatImageView? = view.findViewById(R.id.work_report_cur_difficult_iv0)    //目标难度
        var curDifficultIv2: AppCompatImageView? = view.findViewById(R.id.work_report_cur_difficult_iv2)    //当前难度中
        var curDifficultIv3: AppCompatImageView? = view.findViewById(R.id.work_report_cur_difficult_iv3)    //当前难度难
        var view1: View? = view.findViewById(R.id.work_report_item_view1)                   //当前难度view1
        var view2: View? = view.findViewById(R.id.work_report_item_view2)                   //当前难度view2
        var view3: View? = view.findViewById(R.id.work_report_item_view3)                   //当前难度view3
        var topNumTv2: AppCompatTextView? = view.findViewById(R.id.work_report_item_topic_num_tv2) //正确率leve2
        var topNumTv4: AppCompatTextView? = view.findViewById(R.id.work_report_item_topic_num_tv4) //正确率leve4
        var targetDiffTv: AppCompatTextView? = view.findViewById(R.id.work_report_target_diff_tv)        //目标难度提示
        var topicNumTv: AppCompatTextView? = view.findViewById(R.id.work_report_topic_num_tv)        //测评中状态拆卷提示
        var topicNumCl: ConstraintLayout? =
            view.findViewById(R.id.work_report_topic_num_cl)       //正常状态显示
    }

    /**
     * curDif selects how many of the three segments are highlighted (1 to 3) or, at 0, the pending
     * state; nextDif only feeds the target label.
     */
    fun selDifficulty(context: Context, curDif: Int, nextDif: Int?, holder: WorkReportVH) {
        // Everything is reset first because a recycled holder still carries the icons, colours and
        // visibility of the row it showed before.
        holder.curDifficultIv0?.visibility = View.GONE   //默认目标难度代表征图标
        holder.curDifficultIv1?.visibility = View.GONE   //默认当前难度易图标
        holder.curDifficultIv2?.visibility = View.GONE   //默认当前难度中图标
        holder.curDifficultIv3?.visibility = View.GONE   //默认当前难度难图标
        holder.view1?.setBackgroundColor(ContextCompat.getColor(context, R.color.cl_f1F0EE))
        holder.view2?.setBackgroundColor(ContextCompat.getColor(context, R.color.cl_f1F0EE))
        holder.view3?.setBackgroundColor(ContextCompat.getColor(context, R.color.cl_f1F0EE))
        holder.topicNumTv?.visibility = View.GONE
        holder.topicNumCl?.visibility = View.GONE

        // null and any value other than 0 to 2 fall through to "难".
        val targetdiff = when (nextDif) {  //目标难度控制
            0 -> {
                "易"
            }
            1 -> {
                "中"
            }
            2 -> {
                "难"
            }
            else -> {
                "难"
            }
        }
        // The word for the current level goes into difficultyTv in the cases below.
        holder.targetDiffTv?.text = "目标难度：$targetdiff，当前难度："
        // A value outside 0 to 3 matches no case, leaving all icons hidden, all segments grey and
        // both count containers gone.
        when (curDif) {  //当前难度控制
            // Shows the target icon and the topic-number hint, and replaces the target text set
            // above with the submit prompt.
            0 -> {
                holder.topicNumTv?.visibility = View.VISIBLE
                holder.curDifficultIv0?.visibility = View.VISIBLE
                holder.targetDiffTv?.text = "提交试卷后，即可查看"  //显示拆卷
                holder.difficultyTv?.text = ""
                holder.topicNumTv?.visibility = View.VISIBLE

            }
            // Level 1 fills only the first segment and shows the count container.
            1 -> {
                holder.curDifficultIv1?.visibility = View.VISIBLE
                holder.view1?.setBackgroundColor(
                    ContextCompat.getColor(
                        context,
                        R.color.cl_E2BC66
                    )
                )                //当前难度易修改
                holder.topicNumCl?.visibility = View.VISIBLE
                holder.difficultyTv?.text = "易"

            }
            // Level 2 fills the first two segments, so the bar reads cumulatively from the left.
            2 -> {
                holder.curDifficultIv2?.visibility = View.VISIBLE
                holder.view2?.setBackgroundColor(
                    ContextCompat.getColor(
                        context,
                        R.color.cl_E2BC66
                    )
                )
                holder.view1?.setBackgroundColor(
                    ContextCompat.getColor(
                        context,
                        R.color.cl_E2BC66
                    )
                )
                holder.topicNumCl?.visibility = View.VISIBLE
                holder.difficultyTv?.text = "中"
            }
            // Level 3 fills all three segments.
            3 -> {
                holder.curDifficultIv3?.visibility = View.VISIBLE
                holder.view3?.setBackgroundColor(
                    ContextCompat.getColor(
                        context,
                        R.color.cl_E2BC66
                    )
                )
                holder.view2?.setBackgroundColor(
                    ContextCompat.getColor(
                        context,
                        R.color.cl_E2BC66
                    )
                )
                holder.view1?.setBackgroundColor(
                    ContextCompat.getColor(
                        context,
                        R.color.cl_E2BC66
                    )
                )
                holder.topicNumCl?.visibility = View.VISIBLE
                holder.difficultyTv?.text = "难"

            }
        }

    }


}
