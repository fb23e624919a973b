/*
 * Binds the second level of a collapsible tree of wrong-answer points in a RecyclerView. Each row
 * shows a point's name and count. When the point has child points and is expanded, the row nests a
 * QbankWrongTopicSetThreeAdapter for them. Expansion and PDF-export flags live on the
 * TestingPointsEntity objects in data, so they outlast rebinds and view recycling. The export
 * checkbox pushes its state down to the children, and the nested adapter's callback works the
 * parent flag back out from them; both paths report through pdfTwoListener.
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
import com.jakewharton.rxbinding2.view.RxView

import java.util.concurrent.TimeUnit

/**
 * lashIndex is used only for the last row, where true hides the bottom lines unless that row is
 * expanded; adapterMode 2 selects the export-selection layout set up at the end of
 * onBindViewHolder.
 */
class QbankWrongTopicSetTwoAdapter(
    testingData: ArrayList<TestingPointsEntity>,
    var lashIndex: Boolean,
    var listener: WrongTopicSetClickListener,
    var adapterMode: Int = 1,
    pdfListener: (index: Int, isPdfSelect: Boolean?) -> Unit
) : RecyclerView.Adapter<QbankWrongTopicSetTwoAdapter.PointsOneViewHolder>() {

    var data: ArrayList<TestingPointsEntity> = testingData

    var pdfTwoListener: (index: Int, isPdfSelect: Boolean?) -> Unit = pdfListener

    /**
     * Assigned in onCreateViewHolder, which RecyclerView always runs before binding a new holder,
     * so the lateinit read in onBindViewHolder is already set.
     */
    private lateinit var context: Context

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PointsOneViewHolder {
        context = parent.context
        return PointsOneViewHolder(
            LayoutInflater.from(
                parent.context
            ).inflate(R.layout.nqbank_item_wrong_topic_set_two, parent, false)
        )
    }

    override fun getItemCount(): Int {
        return data.size
    }

    var selIndex = -1
    override fun onBindViewHolder(holder: PointsOneViewHolder, position: Int) {
        holder.itemContent.text = data[position]?.name
        holder.itemTopicCount.text = "${data[position]!!.doTitleCount}道"
        /**没有子节点时 item 不可以展开**/
        if (data[position]?.childPoints == null || (data[position]?.childPoints!!.size < 1)) {
            holder.itemRv.visibility = View.GONE
            holder.itemStatusIv.setImageResource(R.drawable.nqbank_item_nol_substact)
            holder.itemBottomLine.visibility = View.INVISIBLE
            holder.itemBottomLine2.visibility = View.INVISIBLE
        } else {
            if (data[position]!!.isExpandState) {
                // An expanded row gets a fresh layout manager and nested adapter on every bind, so
                // child rows are drawn from childPoints rather than from any adapter left on a
                // recycled holder.
                holder.itemRv.layoutManager = LinearLayoutManager(context)
                holder.itemRv.adapter = QbankWrongTopicSetThreeAdapter(
                    data[position]?.childPoints!!,
                    position == data.size - 1,
                    listener,
                    adapterMode
                ) { _, _ ->
                    data[position]?.isExportPdfState = true
                    // The parent flag starts true and is cleared by any unselected child, so the
                    // parent counts as selected only when all children are; with 3 children and 2
                    // selected it ends false.
                    data[position]!!.childPoints.forEach {
                        if (!it.isExportPdfState) {
                            data[position]?.isExportPdfState = false
                        }
                    }
                    if (data[position]?.isExportPdfState == true) {
                        holder.qbank_wrong_item_exported_select_iv.setImageResource(R.drawable.qbank_exported_error_select)
                    } else {
                        holder.qbank_wrong_item_exported_select_iv.setImageResource(R.drawable.qbank_exported_error_unselect)
                    }
                    // The index -1 tells the listener the change came from a child, not from a
                    // direct tap on this row's checkbox.
                    pdfTwoListener.invoke(-1, data[position]?.isExportPdfState)
                }
                holder.itemStatusIv.setImageResource(R.drawable.nqbank_item_substact)
                holder.itemBottomLine.visibility = View.VISIBLE
                holder.itemBottomLine2.visibility = View.VISIBLE
                holder.itemRv.visibility = View.VISIBLE
            } else {
                holder.itemRv.visibility = View.GONE
                holder.itemStatusIv.setImageResource(R.drawable.nqbank_item_add)
                holder.itemBottomLine.visibility = View.INVISIBLE
                holder.itemBottomLine2.visibility = View.INVISIBLE
            }
        }
        // Line visibility is settled in layers, and later steps override earlier ones. A collapsed
        // non-last row has its lines hidden in the branch above, but shows them again here. The
        // expansion check below then shows them for every expanded row, even the last one.
        if (position == data.size - 1) {
            if (lashIndex) {
                holder.itemBottomLine.visibility = View.INVISIBLE
                holder.itemBottomLine2.visibility = View.INVISIBLE
            }
        } else {
            holder.itemBottomLine.visibility = View.VISIBLE
            holder.itemBottomLine2.visibility = View.VISIBLE
        }
        if (data[position]!!.isExpandState) {
            holder.itemBottomLine.visibility = View.VISIBLE
            holder.itemBottomLine2.visibility = View.VISIBLE
        }
        // Click subscriptions are made on each bind and use the position captured at that bind.
        // throttleFirst drops repeat taps within the window: 500 ms here, 1 s for expand and
        // close.
        RxView.clicks(holder.qbank_wrong_item_exported_select_iv)
            .throttleFirst(500L, TimeUnit.MILLISECONDS)
            .subscribe {
                // A null flag counts as unselected, so the first tap always selects.
                data[position]?.isExportPdfState = !(data[position]?.isExportPdfState == true)
                if (data[position]?.isExportPdfState == true) {
                    holder.qbank_wrong_item_exported_select_iv.setImageResource(R.drawable.qbank_exported_error_select)
                    // Selecting the parent selects every child; the nested adapter is then
                    // refreshed so its checkboxes redraw, and nothing happens if itemRv has no
                    // adapter.
                    if (data[position]!!.childPoints != null && data[position]!!.childPoints.isNotEmpty()) {
                        data[position]!!.childPoints.forEach { childPoint ->
                            childPoint.isExportPdfState = true
                        }
                        holder.itemRv.adapter?.notifyDataSetChanged()
                    }
                } else {
                    holder.qbank_wrong_item_exported_select_iv.setImageResource(R.drawable.qbank_exported_error_unselect)
                    if (data[position]!!.childPoints != null && data[position]!!.childPoints.isNotEmpty()) {
                        data[position]!!.childPoints.forEach { tree ->
                            tree.isExportPdfState = false
                        }
                        holder.itemRv.adapter?.notifyDataSetChanged()
                    }
                }
                // Unlike the child callback, a direct tap reports this row's position.
                pdfTwoListener.invoke(position, data[position]?.isExportPdfState)
            }
        RxView.clicks(holder.itemCenterCl).throttleFirst(500L, TimeUnit.MILLISECONDS)
            .subscribe {
                listener.twoItemClick(data[position].id)
            }
        RxView.clicks(holder.itemZk).throttleFirst(1L, TimeUnit.SECONDS)
            .subscribe {
                // Rows with a null or empty child list ignore the expand tap, matching the
                // non-expandable icon set earlier.
                if (data[position]?.childPoints == null || data[position]!!.childPoints!!.size <= 0) return@subscribe
                data[position]!!.isExpandState = !data[position]!!.isExpandState
                // A full refresh rebinds every row, which rebuilds the nested adapter of each
                // expanded row.
                notifyDataSetChanged()
            }
        RxView.clicks(holder.itemCloseRl).throttleFirst(1L, TimeUnit.SECONDS)
            .subscribe {
                // The listener receives the position, the shared list and this adapter, so it can
                // act on the list and refresh this adapter.
                listener.twoCloseClick(position, data, this@QbankWrongTopicSetTwoAdapter)
            }
        // 模式 2：显示导出选择按钮，禁止侧滑
        if (adapterMode == 2) {
            holder.itemIntoIv.visibility = View.GONE
            holder.qbank_wrong_item_exported_select_iv.visibility = View.VISIBLE
            holder.qbank_wrong_slide_sml_one.isSwipeEnable = false
            // The checkbox image is restored from the entity on each bind, because a recycled
            // holder still shows its previous row's image.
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
     * Looks up each view once per inflated row, so binding does not repeat the findViewById calls.
     */
    class PointsOneViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var itemTopicCount: TextView =
            itemView.findViewById(R.id.qbank_wrong_item_two_into_tv)
        var itemCloseRl: RelativeLayout =
            itemView.findViewById(R.id.qbank_wrong_item_two_close_rl)
        var itemCenterCl: LinearLayout =
            itemView.findViewById(R.id.qbank_item_wrong_item_two_center_ll)
        var itemZk: LinearLayout = itemView.findViewById(R.id.qbank_item_wrong_item_two_left_ll)
        var itemStatusIv: ImageView =
            itemView.findViewById(R.id.qbank_item_wrong_item_two_add_iv)
        var itemContent: TextView = itemView.findViewById(R.id.qbank_item_wrong_item_two_tv)
        var itemRv: RecyclerView = itemView.findViewById(R.id.qbank_item_wrong_item_two_rv)
        var itemTopLine: View = itemView.findViewById(R.id.qbank_item_wrong_item_two_top_line)
        var itemBottomLine: View =
            itemView.findViewById(R.id.qbank_item_wrong_item_two_bottom_line)
        var itemBottomLine2: View =
            itemView.findViewById(R.id.qbank_item_wrong_item_two_bottom_line2)
        var itemIntoIv: ImageView = itemView.findViewById(R.id.qbank_wrong_item_into_iv)//进入按钮
        var qbank_wrong_item_exported_select_iv: ImageView =
            itemView.findViewById(R.id.qbank_wrong_item_exported_select_iv)//pdf选中的ImageView
        var qbank_wrong_slide_sml_one: SwipeMenuLayout = itemView.findViewById(R.id.qbank_wrong_slide_sml_one)//侧滑菜单
    }
}
