/*
 * Binds one list of items for QbankSubjectListPopup, in one of two modes chosen by the
 * constructor: subject names (type 1) or exam-info city names (type 2). Only the list for the
 * chosen mode is ever set, and getItemCount and onBindViewHolder both branch on type to read it.
 * selIndex is the only selection state. A click updates selIndex, reports the position to the
 * listener, redraws every row so the highlight moves, and closes the popup when one was given.
 */
package com.evdanix.qbank.adpater.home

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.evdanix.qbank.R
import com.evdanix.qbank.bean.home.HomeExamInfosEntity
import com.evdanix.qbank.bean.home.HomeSubjectEntity
import com.evdanix.qbank.ui.home.popup.QbankSubjectListPopup
import com.jakewharton.rxbinding2.view.RxView

import java.util.concurrent.TimeUnit

class QbankSubjectListAdapter : RecyclerView.Adapter<QbankSubjectListAdapter.SubjectListHolder> {


    /**
     * Assigned in onCreateViewHolder from the parent view, so it can only be read in
     * onBindViewHolder, which runs after a holder has been created.
     */
    lateinit var mContext: Context
    /**
     * Position drawn as selected. The value -1 matches no row, so nothing is highlighted until a
     * click happens or the first constructor passes an index.
     */
    var selIndex = -1
    private lateinit var clickListener: QbankSubjectListPopup.ItemClickListener
    private lateinit var examInfosData: ArrayList<HomeExamInfosEntity>
    /**
     * 1 means subjectData is the source and 2 means examInfosData. The other lateinit list stays
     * unset, so it must never be read outside its branch.
     */
    var type = 0
    var popupwindow : PopupWindow?= null
    private lateinit var subjectData: ArrayList<HomeSubjectEntity>

    /**
     * Subject mode keeps the popup so that a click can dismiss it.
     */
    constructor(listener: QbankSubjectListPopup.ItemClickListener, data: ArrayList<HomeSubjectEntity>,selIndex:Int,popup:PopupWindow) : super() {
        this.popupwindow = popup
        this.subjectData = data
        this.clickListener = listener
        type = 1
        this.selIndex = selIndex
    }

    /**
     * Exam-info mode leaves selIndex at -1 and popupwindow null, so a click here closes nothing.
     */
    constructor(listener: QbankSubjectListPopup.ItemClickListener, data: ArrayList<HomeExamInfosEntity>) : super() {
        this.clickListener = listener
        this.examInfosData = data
        type = 2
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SubjectListHolder {
        this.mContext = parent.context
        val inflater = LayoutInflater.from(parent.context)
                .inflate(R.layout.nqbank_home_pop_subject_item, parent, false)
        return SubjectListHolder(inflater)
    }

    override fun getItemCount(): Int {//数据条数
        return if (type == 1) {
            subjectData.size
        } else {
            examInfosData.size
        }
    }

    override fun onBindViewHolder(holder: SubjectListHolder, position: Int) {//在这里可以对每个子项的具体数据进行赋值
        holder.itemTv.text = if (type == 1) {
            // A name longer than 10 characters is cut. A 12-character name shows its first 10
            // characters plus "...", while a 10-character name is shown whole.
            if (subjectData.get(position).subName.length > 10) {
                subjectData.get(position).subName.substring(0, 10) + "..."
            } else {
                subjectData.get(position).subName
            }
        } else {
            examInfosData.get(position).cityName
        }
        // Both branches set the background and text colour because holders are reused. A recycled
        // row that was once selected has to be reset.
        if (selIndex == position) {//选中项背景
            holder.itemTv.setBackgroundColor(mContext.resources.getColor(R.color.qbank_c_f2f3f5))
            holder.itemTv.setTextColor(mContext.resources.getColor(R.color.qbank_c_303133))
        } else {
            holder.itemTv.setBackgroundColor(mContext.resources.getColor(R.color.qbank_c_ffffff))
            holder.itemTv.setTextColor(mContext.resources.getColor(R.color.qbank_c_6c6f76))
        }
        if (type == 1) {//下分割线
            holder.itemLine.visibility = View.VISIBLE
        } else {
            // Only in type 2 is the divider under the last row hidden. With 4 cities, only
            // position 3 has it invisible.
            if (position == examInfosData!!.size - 1) {
                holder.itemLine.visibility = View.INVISIBLE//type为2的情况，最后一个item下分割线隐藏
            } else {
                holder.itemLine.visibility = View.VISIBLE
            }
        }
        //点击事件
        RxView.clicks(holder.itemTv)
                .throttleFirst(1, TimeUnit.SECONDS)//1秒内只响应第一次点击，忽略之后的重复点击
                .subscribe {
                    // The order matters: store the selection, notify the listener, redraw so the
                    // highlight follows selIndex, then dismiss the popup if there is one.
                    selIndex = position
                    clickListener.onClick(position)
                    notifyDataSetChanged()
                    popupwindow?.dismiss()
                }
    }

    //实例化封装了数据的Holder
    class SubjectListHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Looked up once per holder in init, so binding does not search the view tree again.
         */
        var itemTv: TextView
        var itemLine: View

        init {
            itemTv = itemView.findViewById(R.id.qbank_home_pop_subject_item_tv)
            itemLine = itemView.findViewById(R.id.qbank_home_pop_subject_item_bottom_line)
        }
    }


}
