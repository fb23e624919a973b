/*
 * Shows a list of knowledge points as tappable labels. Each label shows one name, picked from the
 * point's chain of first children. A caller replaces the whole list through setNewData, which
 * rebinds every row. A click callback must be registered through setItemClickListener before any
 * label is tapped. Binding fills the label text through getPoints and, when the row sits in a
 * Flexbox layout, lets it grow to share the spare width of its row.
 */
package com.evdanix.qbank.adpater

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.evdanix.qbank.R
import com.evdanix.qbank.bean.answer.TitleEntity
import com.google.android.flexbox.FlexboxLayoutManager

class QbankAnalyzePointAdapter(context: Context) : RecyclerView.Adapter<QbankAnalyzePointAdapter.ViewHolder>() {

    var mDatas: List<TitleEntity.PointsEntity> = ArrayList()
    var mInflater: LayoutInflater
    var mContext: Context
    /**
     * Declared lateinit, so a tap that happens before setItemClickListener has run throws
     * UninitializedPropertyAccessException.
     */
    lateinit var onItemClickListenter: (TitleEntity.PointsEntity) -> Unit


    init {
        this.mContext = context
        mInflater = LayoutInflater.from(context)
    }

    fun setItemClickListener(lis: (TitleEntity.PointsEntity) -> Unit) {
        this.onItemClickListenter = lis
    }


    fun setNewData(data: List<TitleEntity.PointsEntity>) {
        this.mDatas = data
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = mInflater.inflate(R.layout.nqbank_item_analyze_exam_ponit, null)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return if (mDatas.size > 0) {
            mDatas.size
        } else 0
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // The listener captures the position at bind time and passes the point at that index to
        // the callback.
        holder.tv_point.setOnClickListener({ _ ->
            onItemClickListenter.invoke(mDatas[position])
        })
        holder.bindTo(mDatas[position])

    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        var rl_point: RelativeLayout = itemView.findViewById(R.id.rl_point)

        var tv_point: TextView = itemView.findViewById(R.id.tv_point)

        fun bindTo(point: TitleEntity.PointsEntity) {
            tv_point.text = getPoints(point)
            // flexGrow 1 applies only when these params are Flexbox ones; under any other layout
            // manager they are left unchanged.
            val p = rl_point.layoutParams
            if (p is FlexboxLayoutManager.LayoutParams) {
                p.flexGrow = 1F
            }
        }

    }

    // Follows the first child down at most three levels and returns the name of the first point without children
    fun getPoints(point: TitleEntity.PointsEntity): String {
        if (point.childrenPoints == null || point.childrenPoints.isEmpty()) {
            return point.epName
        } else {
            if (point.childrenPoints[0].childrenPoints == null || point.childrenPoints[0].childrenPoints.isEmpty()) {
                return point.childrenPoints[0].epName
            } else if (point.childrenPoints[0].childrenPoints[0].childrenPoints == null || point.childrenPoints[0].childrenPoints[0].childrenPoints.isEmpty()) {
                return point.childrenPoints[0].childrenPoints[0].epName
            }
        }
        // Reached when the first child's first child still has children: for A > B > C > D, A
        // yields an empty string instead of a name.
        return ""
    }

}
