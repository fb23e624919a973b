/*
 * Shows one row per knowledge point, with its name, a trend arrow and two five-star ratings for
 * the accuracy before and after. Items are stored as Any and cast to ReportEntity.PointInfos in
 * convert, which hands them to bindPowerItem. setStarRating first resets every star in a row to
 * unselected, then lights the leading stars according to 20-point bands of the rate. The custom
 * holder looks up the four views once when it is created, and every bind reuses them.
 */
package com.evdanix.qbank.adpater.report

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.evdanix.qbank.R
import com.evdanix.qbank.bean.report.ReportEntity

class QbankReportPowerAdapter : BaseQuickAdapter<Any, QbankReportPowerAdapter.ReportPowerViewHodler>(R.layout.nqbank_item_report_power_view) {


    override fun convert(helper: ReportPowerViewHodler, item: Any) {
        // Any item that is not a PointInfos throws a ClassCastException here.
        val powerItem = item as ReportEntity.PointInfos
        bindPowerItem(helper, powerItem)
    }

    protected fun bindPowerItem(helper: ReportPowerViewHodler, item: ReportEntity.PointInfos) {
        helper.qbank_tv_r_pointname?.text=item.pointName
        //上升/下降
        when (item.fluctuate) {
            1 -> {//上升
                helper.qbank_iv_t_diline?.setImageResource(R.drawable.nqbank_report_up_daynight)
            }
            0 -> {//基本持平
                helper.qbank_iv_t_diline?.setImageResource(R.drawable.nqbank_report_right_daynight)
            }
            -1 -> {//下降
                helper.qbank_iv_t_diline?.setImageResource(R.drawable.nqbank_report_down_daynight)
            }
        }
        //设置星级
        setStarRating(item.beforeAccuracRate, helper.qbank_ll_r_leftstart)
        setStarRating(item.afterAccuracRate, helper.qbank_ll_r_rightstart)
    }
    /**
     * 根据正确率设置星级
     */
    fun setStarRating(f: Float, layout1: LinearLayout?) {
        // The reset is needed because holders are recycled; without it, stars lit for an earlier
        // item would stay lit.
        layout1?.let {
            for (i in 0 until it.childCount) {
                (it.getChildAt(i) as? ImageView)?.setImageResource(R.drawable.nqbank_points_item_star_nor)
            }
        }
        when {
            // Any positive rate under 40, even 0.5, earns one star; only exactly 0 or below shows
            // none.
            f > 0 && f < 40 ->
                (layout1?.getChildAt(0) as ImageView).setImageResource(R.drawable.nqbank_report_star_sel_daynight)

            f >= 40 && f < 60 -> {
                (layout1?.getChildAt(0) as ImageView).setImageResource(R.drawable.nqbank_report_star_sel_daynight)
                (layout1?.getChildAt(1) as ImageView).setImageResource(R.drawable.nqbank_report_star_sel_daynight)
            }
            f >= 60 && f < 80 -> {
                (layout1?.getChildAt(0) as ImageView).setImageResource(R.drawable.nqbank_report_star_sel_daynight)
                (layout1?.getChildAt(1) as ImageView).setImageResource(R.drawable.nqbank_report_star_sel_daynight)
                (layout1?.getChildAt(2) as ImageView).setImageResource(R.drawable.nqbank_report_star_sel_daynight)
            }
            f >= 80 && f < 100 -> {
                (layout1?.getChildAt(0) as ImageView).setImageResource(R.drawable.nqbank_report_star_sel_daynight)
                (layout1?.getChildAt(1) as ImageView).setImageResource(R.drawable.nqbank_report_star_sel_daynight)
                (layout1?.getChildAt(2) as ImageView).setImageResource(R.drawable.nqbank_report_star_sel_daynight)
                (layout1?.getChildAt(3) as ImageView).setImageResource(R.drawable.nqbank_report_star_sel_daynight)
            }
            f >= 100 -> {
                (layout1?.getChildAt(0) as ImageView).setImageResource(R.drawable.nqbank_report_star_sel_daynight)
                (layout1?.getChildAt(1) as ImageView).setImageResource(R.drawable.nqbank_report_star_sel_daynight)
                (layout1?.getChildAt(2) as ImageView).setImageResource(R.drawable.nqbank_report_star_sel_daynight)
                (layout1?.getChildAt(3) as ImageView).setImageResource(R.drawable.nqbank_report_star_sel_daynight)
                (layout1?.getChildAt(4) as ImageView).setImageResource(R.drawable.nqbank_report_star_sel_daynight)
            }
        }
    }

    /**
     * Caches the name text, the trend icon and the two star rows, so binding does no view lookups.
     */
    class ReportPowerViewHodler(view : View):BaseViewHolder(view){
        var qbank_tv_r_pointname:TextView//知识点名称
        var qbank_iv_t_diline:ImageView//升降图标
        var qbank_ll_r_leftstart:LinearLayout//左边星星
        var qbank_ll_r_rightstart:LinearLayout//右边星星
        init {
            qbank_tv_r_pointname = view.findViewById(R.id.qbank_tv_r_pointname)
            qbank_iv_t_diline = view.findViewById(R.id.qbank_iv_t_diline)
            qbank_ll_r_leftstart = view.findViewById(R.id.qbank_ll_r_leftstart)
            qbank_ll_r_rightstart = view.findViewById(R.id.qbank_ll_r_rightstart)
        }
    }
}
