/*
 * Binds each paper item into one row of a quick-adapter list. convert hands every row to
 * convertPaper, which sets the paper name and picks the action button label and score area
 * visibility from lastDoStatus. It then wires the button to open the answering screen through
 * QbankSkipApi, passing the paper id and the last user paper id. Status 100 shows lastAccuracy as
 * the score with the report label, and -1 shows the start label. Status 2, and every other value,
 * shows the continue label with the score area hidden.
 */
package com.evdanix.qbank.adpater.chapter

import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.evdanix.qbank.R
import com.evdanix.qbank.api.QbankSkipApi
import com.evdanix.qbank.bean.chapter.TestChapterEntity

internal class QbankChapterTestLv2Adapter : BaseQuickAdapter<TestChapterEntity.PaperVoBean,BaseViewHolder>(R.layout.nqbank_item_real_questions) {
    override fun convert(helper: BaseViewHolder, item: TestChapterEntity.PaperVoBean?) {
        convertPaper(helper, item)
    }
    protected fun convertPaper(helper: BaseViewHolder, item: TestChapterEntity.PaperVoBean?) {

        helper.setText(R.id.qbank_tv_test_paper_name, item?.name)
        // A fixed percent sign is placed next to the grade text, which is filled only for status
        // 100.
        helper.setText(R.id.qbank_tv_1, "%")
        val llCenter = helper.getView<RelativeLayout>(R.id.rl_center_cntent)!!
        val tvStart = helper.getView<TextView>(R.id.tv_tight)
        // This is set on every bind, so a recycled row always shows this view.
        tvStart.visibility=View.VISIBLE
        // The item and its lastDoStatus must both be non-null here; otherwise the non-null
        // assertion throws before anything below runs.
        val lastDoStatus = item?.lastDoStatus!!
        when(lastDoStatus){
            100->{
                helper.setText(R.id.qbank_tv_grade, item?.lastAccuracy.toString())
                helper.setText(R.id.qbank_tv_begin_btn, "查看报告")
                // The other branches use INVISIBLE rather than GONE, so the row keeps the same
                // layout space whether or not a score is shown.
                llCenter.visibility=View.VISIBLE
            }
            2->{
                helper.setText(R.id.qbank_tv_begin_btn, "继续考试")
                llCenter.visibility=View.INVISIBLE
            }
            -1->{
                helper.setText(R.id.qbank_tv_begin_btn, "开始考试")
                llCenter.visibility=View.INVISIBLE
            }
            else->{
                helper.setText(R.id.qbank_tv_begin_btn, "继续考试")
                llCenter.visibility=View.INVISIBLE
            }
        }

        val tvGoExam = helper.getView<TextView>(R.id.qbank_tv_begin_btn)
        tvGoExam?.let {
            // A new listener replaces the old one on each bind, so a recycled row opens the paper
            // it currently shows.
            tvGoExam.setOnClickListener(object : View.OnClickListener{
                override fun onClick(v: View?) {
                    QbankSkipApi(
                        mContext,
                        2,
                        item!!.lastDoStatus
                    )
                        .setId("${item?.id!!}")
                        .setUserPaperId(item?.lastDoUserPaperId)
                        .goToAnswer()
                }
            })

        }


    }


}
