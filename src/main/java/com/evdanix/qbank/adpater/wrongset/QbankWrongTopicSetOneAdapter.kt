/*
 * Shows the first-level knowledge points of a wrong-answer set in a RecyclerView, where one row at
 * a time can expand a nested list bound by QbankWrongTopicSetTwoAdapter. selIndex records the
 * expanded row, and each toggle rebinds the whole list. In adapterMode 2, rows show an export
 * checkbox and swiping is turned off. A row's isExportPdfState and its children's states are kept
 * in step in both directions, and each change is reported to pdfOneListener. Clicks go through
 * RxView with a one-second throttle and are passed on to WrongTopicSetClickListener.
 */
package com.evdanix.qbank.adpater.wrongset

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.evdanix.qbank.R
import com.evdanix.qbank.bean.points.TestingPointsEntity
import com.evdanix.qbank.listener.WrongTopicSetClickListener
import com.evdanix.qbank.ui.wrongset.view.SwipeMenuLayout
import com.evdanix.qbank.utils.ExportStateUtils
import com.jakewharton.rxbinding2.view.RxView

import io.reactivex.functions.Consumer

import java.util.concurrent.TimeUnit

/**
 * Description:错题集知识点一级列表
 */
class QbankWrongTopicSetOneAdapter(
    testingData: ArrayList<TestingPointsEntity>,
    listener: WrongTopicSetClickListener,
    var adapterMode: Int = 1,
    pdfListener: (Int, Boolean) -> Unit
) :
    RecyclerView.Adapter<QbankWrongTopicSetOneAdapter.PointsOneViewHolder>() {
    /**
     * The caller's list is stored as is, so changes made here or by the listener are seen on both
     * sides; getAdapterData returns this same list.
     */
    var data: ArrayList<TestingPointsEntity>
    /**
     * Position of the one expanded row, or -1 when none is open. The toggle in the expand click
     * can only set it to a single position or back to -1.
     */
    var selIndex = -1
    var listener: WrongTopicSetClickListener
    /**
     * Called with the row position and whether that row is now marked for export.
     */
    var pdfOneListener: (Int, Boolean) -> Unit
    /**
     * Set from the parent in onCreateViewHolder, so it is ready before onBindViewHolder builds the
     * nested LinearLayoutManager.
     */
    private lateinit var context: Context

    /**
     * Mode 2 is the export-selection mode used in onBindViewHolder; it is also passed to a newly
     * built child adapter. Rebinding every row applies the new mode at once.
     */
    fun setMode(mode: Int) {
        this.adapterMode = mode
        notifyDataSetChanged()
    }

    fun getAdapterData(): ArrayList<TestingPointsEntity> {
        return data
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PointsOneViewHolder {
        context = parent.context
        val view =
            LayoutInflater.from(parent.context).inflate(
                R.layout.nqbank_item_wrong_topic_set_one,
                parent,
                false
            )
        return PointsOneViewHolder(view)
    }

    override fun getItemCount(): Int {
        return data.size
    }

    override fun onBindViewHolder(holder: PointsOneViewHolder, position: Int) {
        holder.itemContent.text = data[position]?.name
        // The count gets "道" appended, so a doTitleCount of 5 shows "5道".
        holder.itemTopicCount.text = data[position]?.doTitleCount.toString() + "道"
        // A row with no children can never expand and shows the plain icon with the bottom lines
        // hidden.
        if (null == data[position]?.childPoints || data[position].childPoints.size < 1) {
            holder.itemRv.visibility = View.GONE
            holder.itemStatusIv.setImageResource(R.drawable.nqbank_item_nol_substact)
            holder.itemBottomLine.visibility = View.INVISIBLE
            holder.itemBottomLine2.visibility = View.INVISIBLE
        } else {
            // The expanded row gets a new child adapter on every bind. The callback works out this
            // row's export state from its children.
            if (selIndex == position) {
                holder.itemLine.visibility = View.GONE
                holder.itemRv.layoutManager = LinearLayoutManager(context)
                holder.itemRv.adapter =
                    QbankWrongTopicSetTwoAdapter(
                        data[position].childPoints,
                        position == data.size - 1,
                        listener,
                        adapterMode
                    ) { twoPostion, isSelect ->
                        // 一级的导出状态:所有二级都选中时才为选中
                        data[position]?.isExportPdfState = true
                        // Rule: the row counts as selected only if every child is. For example,
                        // child states [true, false, true] make the row false, and [true, true]
                        // make it true. The children are never empty here, because this branch
                        // needs at least one.
                        for (e in data[position].childPoints) {
                            if (!e.isExportPdfState) {
                                data[position]?.isExportPdfState = false
                            }
                        }
                        if (data[position]?.isExportPdfState == true)
                        {
                            holder.qbank_wrong_item_exported_select_iv.setImageResource(R.drawable.qbank_exported_error_select)
                            pdfOneListener.invoke(position, true)
                        } else {
                            holder.qbank_wrong_item_exported_select_iv.setImageResource(R.drawable.qbank_exported_error_unselect)
                            pdfOneListener.invoke(position, false)
                        }
                    }
                holder.itemRv.layoutManager = LinearLayoutManager(context)
                holder.itemStatusIv.setImageResource(R.drawable.nqbank_item_substact)
                holder.itemBottomLine.visibility = View.VISIBLE
                holder.itemBottomLine2.visibility = View.VISIBLE
                holder.itemRv.visibility = View.VISIBLE
            } else {
                holder.itemLine.visibility = View.VISIBLE
                holder.itemRv.visibility = View.GONE
                holder.itemStatusIv.setImageResource(R.drawable.nqbank_item_add)
                holder.itemBottomLine.visibility = View.INVISIBLE
                holder.itemBottomLine2.visibility = View.INVISIBLE
            }
        }
        // The divider visibility set in the branches above is overwritten here, so the last row
        // hides its divider and every other row shows it.
        if (position == data.size - 1) {
            holder.itemLine.visibility = View.INVISIBLE
        } else {
            holder.itemLine.visibility = View.VISIBLE
        }
        // While the last row is expanded, every row shows its divider. For example, with 4 rows
        // and selIndex 3, row 3 shows its divider too.
        if (selIndex == data.size - 1) {
            holder.itemLine.visibility = View.VISIBLE
        }

        //导出选中
        RxView.clicks(holder.qbank_wrong_item_exported_select_iv)
            .throttleFirst(1, TimeUnit.SECONDS)
            .subscribe {
                // Flips the row's own state first; the branches then push the new state down to
                // the children.
                data[position]?.let { it.isExportPdfState = !it.isExportPdfState }
                if (data[position]?.isExportPdfState == true) {
                    holder.qbank_wrong_item_exported_select_iv.setImageResource(R.drawable.qbank_exported_error_select)
                    pdfOneListener.invoke(position,true)
                    // When children are null or empty, only the row's state and icon change.
                    // Otherwise the nested adapter is refreshed so its checkboxes redraw.
                    if (data[position].childPoints?.isNotEmpty() == true) {
                        ExportStateUtils.selectAll(data[position].childPoints)
                        holder.itemRv.adapter?.notifyDataSetChanged()
                    }

                } else {
                    holder.qbank_wrong_item_exported_select_iv.setImageResource(R.drawable.qbank_exported_error_unselect)
                    pdfOneListener.invoke(position,false)
                    if (data[position].childPoints?.isNotEmpty() == true) {
                        ExportStateUtils.unselectAll(data[position].childPoints)
                        holder.itemRv.adapter?.notifyDataSetChanged()
                    }
                }
            }
        //点击一级进入二级
        RxView.clicks(holder.itemCenterCl)
            .throttleFirst(1, TimeUnit.SECONDS)
            .subscribe { listener.oneItemClick(data[position].id) }
        //点击展开二级
        RxView.clicks(holder.itemZk)
            .throttleFirst(1, TimeUnit.SECONDS)
            .subscribe(object : Consumer<Any> {
                override fun accept(o: Any) {
                    if (data[position]?.childPoints != null) {
                        if (data[position].childPoints.size > 0) {
                            // Toggle example: with selIndex 2, tapping row 2 gives -1 and
                            // collapses it. Tapping row 4 gives 4, and the rebind below collapses
                            // row 2.
                            selIndex = if (selIndex == position) -1 else position
                            // The listener gets the row id and this row's nested RecyclerView
                            // before the full refresh.
                            listener.oneUnfoldClick(data[position].id, holder.itemRv)
                            notifyDataSetChanged()
                        }
                    }
                }
            })
        //点击关闭
        RxView.clicks(holder.itemCloseRl)
            .throttleFirst(1, TimeUnit.SECONDS)
            .subscribe { listener.oneCloseClick(position, data, this) }

        // Export mode hides the enter arrow, shows the checkbox and turns off swipe-to-reveal, so
        // a tap is not taken as a swipe. Other modes reverse all three.
        if (adapterMode == 2) {
            holder.itemIntoIv.visibility = View.GONE
            holder.qbank_wrong_item_exported_select_iv.visibility = View.VISIBLE
            holder.qbank_wrong_slide_sml_one.isSwipeEnable = false

            // The checkbox image is restored from the stored state, because recycled holders may
            // still show another row's image.
            if (data[position]?.isExportPdfState == true) {
                holder.qbank_wrong_item_exported_select_iv.setImageResource(R.drawable.qbank_exported_error_select)
            } else {
                holder.qbank_wrong_item_exported_select_iv.setImageResource(R.drawable.qbank_exported_error_unselect)
            }

        } else {
            holder.itemIntoIv.visibility = View.VISIBLE
            holder.qbank_wrong_item_exported_select_iv.visibility = View.GONE
            holder.qbank_wrong_slide_sml_one.isSwipeEnable = true
        }
    }

    /**
     * Looks up once the views of nqbank_item_wrong_topic_set_one that onBindViewHolder fills and
     * listens to.
     */
    class PointsOneViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        var itemTopicCount: TextView = itemView.findViewById(R.id.qbank_wrong_item_one_into_tv)
        var itemCloseRl: RelativeLayout =
            itemView.findViewById<RelativeLayout>(R.id.qbank_wrong_item_one_close_rl)
        var itemCenterCl: LinearLayout =
            itemView.findViewById<LinearLayout>(R.id.qbank_item_wrong_item_one_center_ll)
        var itemZk: LinearLayout =
            itemView.findViewById<LinearLayout>(R.id.qbank_item_wrong_item_one_left_ll)
        var itemStatusIv: ImageView =
            itemView.findViewById<ImageView>(R.id.qbank_item_wrong_item_one_add_iv)
        var itemContent: TextView =
            itemView.findViewById<TextView>(R.id.qbank_item_wrong_item_one_tv)
        var itemRv: RecyclerView =
            itemView.findViewById<RecyclerView>(R.id.qbank_item_wrong_item_two_rv)
        var itemTopLine: View =
            itemView.findViewById<View>(R.id.qbank_item_wrong_item_one_top_line)
        var itemBottomLine: View =
            itemView.findViewById<View>(R.id.qbank_item_wrong_item_one_bottom_line)
        var itemBottomLine2: View =
            itemView.findViewById<View>(R.id.qbank_item_wrong_item_one_bottom_line2)
        var itemLine: View = itemView.findViewById<View>(R.id.qbank_wrong_one_line)
        var itemIntoIv: ImageView = itemView.findViewById<ImageView>(R.id.qbank_wrong_item_into_iv)

        //导出选中
        var qbank_wrong_item_exported_select_iv: ImageView =
            itemView.findViewById<ImageView>(R.id.qbank_wrong_item_exported_select_iv)

        //侧滑
        var qbank_wrong_slide_sml_one: SwipeMenuLayout =
            itemView.findViewById(R.id.qbank_wrong_slide_sml_one)
    }

    /**
     * adapterMode is a constructor property, so only these three arguments need to be copied into
     * fields.
     */
    init {
        this.data = testingData
        this.listener = listener
        this.pdfOneListener = pdfListener
    }
}
