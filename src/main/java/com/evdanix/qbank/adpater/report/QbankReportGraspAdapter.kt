/*
 * Binds knowledge-point mastery rows for a report: convert casts each item to
 * ReportEntity.PointInfoForAi and bindGraspItem fills name, face icon, current and next
 * difficulty, a progress bar and a status label. Views are looked up once per row by
 * ReportGraspViewHolder. getDifficultyText maps difficulty codes to string resources, and
 * buildScoreText builds the coloured "x/y" count shown while a point is not yet mastered.
 */
package com.evdanix.qbank.adpater.report

import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.evdanix.qbank.R
import com.evdanix.qbank.bean.report.ReportEntity

class QbankReportGraspAdapter :
    BaseQuickAdapter<Any, QbankReportGraspAdapter.ReportGraspViewHolder>(R.layout.nqbank_item_report_grasp) {
    override fun convert(holder: ReportGraspViewHolder, t: Any) {
        // Any item that is not a PointInfoForAi throws ClassCastException here.
        bindGraspItem(holder, item = (t as ReportEntity.PointInfoForAi))
    }

    protected fun bindGraspItem(helper: ReportGraspViewHolder, item: ReportEntity.PointInfoForAi) {
        helper.qbank_tv_grasp_name?.text = item.pointName
        //表情
        when (item.smilingFace) {
            -1 -> {
                // smilingFace -1 shows the ku icon, 0 hides the icon but keeps its space, 1 shows
                // the xiao icon; other values change nothing.
                helper.qbank_iv_grasp_brow?.visibility = View.VISIBLE
                helper.qbank_iv_grasp_brow?.setImageResource(R.drawable.nqbank_report_ku)
            }
            0 -> {
                helper.qbank_iv_grasp_brow?.visibility = View.INVISIBLE
            }
            1 -> {
                helper.qbank_iv_grasp_brow?.visibility = View.VISIBLE
                helper.qbank_iv_grasp_brow?.setImageResource(R.drawable.nqbank_report_xiao)
            }
        }
        helper.qbank_tv_grasp_diff1?.text = getDifficultyText(item.difficulty)
        helper.qbank_tv_grasp_diff2?.text = getDifficultyText(item.nextDifficulty)
        //进度条
        if (item.portion > 0) {
            // Float division before scaling keeps fractions: stage 2 of portion 3 gives 66.67,
            // truncated to 66.
            var progress = (item.stage.toFloat() / item.portion.toFloat() * 100).toInt()
            helper.qbank_pb_grasp_progress?.progress = progress
        } else {
            // A portion of zero or less shows empty progress and skips the division.
            helper.qbank_pb_grasp_progress?.progress = 0
        }
        if (item.isAllMaster) {
            helper.qbank_tv_grasp?.background = mContext.resources.getDrawable(R.drawable.nqbank_btn_bg_blue_11)
            // Mastered points show a fixed label on the blue background instead of the count.
            helper.qbank_tv_grasp?.text =
                "已掌握"
            helper.qbank_tv_grasp?.setTextColor(mContext.resources.getColor(R.color.qbank_daynight_report_13))
        } else {
            helper.qbank_tv_grasp?.background = mContext.resources.getDrawable(R.drawable.nqbank_btn_bg_gray_11)
            helper.qbank_tv_grasp?.setTextColor(mContext.resources.getColor(R.color.qbank_c_303133))
            // stage is passed first, so it is the coloured number: stage 2, portion 5 gives "2/5"
            // with "2" coloured.
            helper.qbank_tv_grasp?.text = buildScoreText(
                item.stage.toString(),
                item.portion.toString()
            )
        }
    }

    /**
     * Codes 0, 1 and 2 map to easy, medium and hard strings; any other code gives an empty string.
     */
    fun getDifficultyText(diffeculty: Int): String {
        when (diffeculty) {
            0 -> {
                return mContext.getString(R.string.qbank_report_grasp_easy)
            }
            1 -> {
                return mContext.getString(R.string.qbank_report_grasp_medium)
            }
            2 -> {
                return mContext.getString(R.string.qbank_report_grasp_hard)
            }
            else -> {
                return ""
            }
        }
    }

    /**第一个数字用qbank_daynight_report_13着色*/
    fun buildScoreText(portion: String, stage: String): SpannableStringBuilder {
        val str_result = portion + "/" + stage
        val mSpannableStringBuilder = SpannableStringBuilder(str_result)
        // The span covers index 0 up to the first argument's length, so only the first number is
        // coloured, and being inclusive at its end, text inserted right after that number would
        // take the colour too.
        mSpannableStringBuilder.setSpan(
            ForegroundColorSpan(mContext.resources.getColor(R.color.qbank_daynight_report_13)),
            0,
            portion.length,
            Spanned.SPAN_EXCLUSIVE_INCLUSIVE
        )
        return mSpannableStringBuilder
    }

    /**
     * Looks up the six row views once at creation so each bind reuses them instead of searching
     * the layout again.
     */
    class ReportGraspViewHolder(view: View) : BaseViewHolder(view) {
        var qbank_tv_grasp_name: TextView
        var qbank_iv_grasp_brow: ImageView
        var qbank_tv_grasp_diff1: TextView
        var qbank_pb_grasp_progress: ProgressBar
        var qbank_tv_grasp_diff2: TextView
        var qbank_tv_grasp: TextView

        init {
            qbank_tv_grasp_name = view.findViewById(R.id.qbank_tv_grasp_name)
            qbank_iv_grasp_brow = view.findViewById(R.id.qbank_iv_grasp_brow)
            qbank_tv_grasp_diff1 = view.findViewById(R.id.qbank_tv_grasp_diff1)
            qbank_pb_grasp_progress = view.findViewById(R.id.qbank_pb_grasp_progress)
            qbank_tv_grasp_diff2 = view.findViewById(R.id.qbank_tv_grasp_diff2)
            qbank_tv_grasp = view.findViewById(R.id.qbank_tv_grasp)
        }
    }
}
