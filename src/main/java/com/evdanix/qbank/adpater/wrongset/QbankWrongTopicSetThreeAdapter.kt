/*
 * Shows a list of TestingPointsEntity rows in a RecyclerView, each with a name, a count and
 * several tap targets. Binding sets each row's divider visibility, wires throttled click streams
 * to the WrongTopicSetClickListener and to the PDF-selection callback, and switches the row
 * between a browsing layout and an export-selection layout based on adapterMode. Export selection
 * is stored in each entity's isExportPdfState, so it survives view recycling and is redrawn from
 * the entity on every bind.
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

import androidx.recyclerview.widget.RecyclerView

import com.evdanix.qbank.R
import com.evdanix.qbank.bean.points.TestingPointsEntity
import com.evdanix.qbank.listener.WrongTopicSetClickListener
import com.evdanix.qbank.ui.wrongset.view.SwipeMenuLayout
import com.jakewharton.rxbinding2.view.RxView

import java.util.concurrent.TimeUnit

/**
 * When lashIndex is true, the last row's bottom dividers are hidden; adapterMode 2 switches rows
 * into export-selection layout, and any other value uses browsing layout.
 */
class QbankWrongTopicSetThreeAdapter(
        testingData: ArrayList<TestingPointsEntity>,
        var lashIndex: Boolean,
        var listener: WrongTopicSetClickListener,
        var adapterMode: Int = 1,
        pdfListener: (pos: Int, isSelect: Boolean) -> Unit,
) : RecyclerView.Adapter<QbankWrongTopicSetThreeAdapter.PointsThreeViewHolder>() {


    /**
     * Held by reference, not copied, so threeCloseClick can change this same list and the
     * adapter's count follows it.
     */
    var data: ArrayList<TestingPointsEntity> = testingData
    var pdfThreeListener: (pos: Int, isSelect: Boolean) -> Unit = pdfListener
    private lateinit var context: Context


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PointsThreeViewHolder {
        // Captured from the parent so every view holder shares the hosting context.
        context = parent.context
        return PointsThreeViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.nqbank_item_wrong_topic_set_three, parent, false))
    }

    override fun getItemCount(): Int {
        return data.size
    }

    override fun onBindViewHolder(holder: PointsThreeViewHolder, position: Int) {
        holder.itemContent.text = data[position]?.name
        // The row's count is doTitleCount followed by the unit character, e.g. 12 becomes "12道".
        holder.itemTopicCount.text = "${data[position]!!.doTitleCount}道"
        // Only the last row is affected by lashIndex: it hides the dividers when lashIndex is true
        // and leaves them as they are when it is false, while every other row shows both dividers.
        if (position == data.size - 1) {
            if (lashIndex) {
                holder.itemBottomLine.visibility = View.INVISIBLE
                holder.itemBottomLine2.visibility = View.INVISIBLE
            }
        } else {
            holder.itemBottomLine.visibility = View.VISIBLE
            holder.itemBottomLine2.visibility = View.VISIBLE
        }
        // throttleFirst passes the first tap and drops any further taps in the following 500 ms,
        // so a fast double tap toggles the selection only once.
        RxView.clicks(holder.qbank_wrong_item_exported_select_iv).throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe {
                    // A null state counts as false, so the first tap on it selects the row.
                    data[position]?.isExportPdfState = !(data[position]?.isExportPdfState ?: false)
                    if (data[position]?.isExportPdfState!!) {
                        holder.qbank_wrong_item_exported_select_iv.setImageResource(R.drawable.qbank_exported_error_select)
                    } else {
                        holder.qbank_wrong_item_exported_select_iv.setImageResource(R.drawable.qbank_exported_error_unselect)
                    }
                    // Sends the row position with the state it now has, e.g. (3, true) right after
                    // row 3 is selected.
                    pdfThreeListener(position, data[position]?.isExportPdfState ?: false)
                }
        RxView.clicks(holder.itemCenterCl).throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe {
                    listener.threeItemClick(data[position].id)
                }
        // Passes the list and this adapter along, so the listener can remove the entry and refresh
        // the rows; repeated taps within one second are ignored.
        RxView.clicks(holder.itemCloseRl).throttleFirst(1, TimeUnit.SECONDS)
                .subscribe {
                    listener.threeCloseClick(position, data, this)
                }

        // Mode 2 shows a selection box for PDF export and disables swiping
        if (adapterMode == 2) {
            holder.itemIntoIv.visibility = View.GONE
            holder.qbank_wrong_item_exported_select_iv.visibility = View.VISIBLE
            holder.qbank_wrong_slide_sml_one.setSwipeEnable(false)
            // The icon is redrawn from the entity on bind, because a recycled holder still shows
            // the previous row's icon.
            if (data[position]?.isExportPdfState!!) {
                holder.qbank_wrong_item_exported_select_iv.setImageResource(R.drawable.qbank_exported_error_select)
            } else {
                holder.qbank_wrong_item_exported_select_iv.setImageResource(R.drawable.qbank_exported_error_unselect)
            }
        } else {
            // Browsing mode hides the selection box and turns swiping back on, undoing any mode-2
            // state left on a recycled holder.
            holder.itemIntoIv.visibility = View.VISIBLE
            holder.qbank_wrong_item_exported_select_iv.visibility = View.GONE
            holder.qbank_wrong_slide_sml_one.setSwipeEnable(true)
        }

    }

    /**
     * Looks up each child view once when the row is inflated, so binding does not search the
     * layout again.
     */
    class PointsThreeViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var itemZk: LinearLayout = itemView.findViewById(R.id.qbank_item_wrong_item_three_left_ll)
        var itemStatusIv: ImageView = itemView.findViewById(R.id.qbank_item_wrong_item_three_add_iv)
        var itemCloseRl: RelativeLayout = itemView.findViewById(R.id.qbank_wrong_item_three_close_rl)
        var itemContent: TextView = itemView.findViewById(R.id.qbank_item_wrong_item_three_tv)
        var itemTopLine: View = itemView.findViewById(R.id.qbank_item_wrong_item_three_top_line)
        var itemBottomLine: View = itemView.findViewById(R.id.qbank_item_wrong_item_three_bottom_line)
        var itemTopicCount: TextView = itemView.findViewById(R.id.qbank_wrong_item_three_into_tv)
        var itemIntoIv: ImageView = itemView.findViewById(R.id.qbank_wrong_item_into_iv)
        var itemCenterCl: LinearLayout = itemView.findViewById(R.id.qbank_item_wrong_item_three_center_ll)
        var itemBottomLine2: View = itemView.findViewById(R.id.qbank_item_wrong_item_three_bottom_line2)
        var qbank_wrong_item_exported_select_iv: ImageView = itemView.findViewById(R.id.qbank_wrong_item_exported_select_iv)
        var qbank_wrong_slide_sml_one: SwipeMenuLayout = itemView.findViewById(R.id.qbank_wrong_slide_sml_one)
    }
}
