/*
 * Lists answer-card rows in a RecyclerView, each row a section title over a grid of question
 * cells. Every bind builds a fresh QbankAnswerCardGridViewAdapter for the row and hands it the
 * paper status, then the count of sheets in earlier rows, then the row's sheets. A click on a cell
 * is passed up with the row's sheet at that grid position. The companion map holds each title's
 * displayed number across all grids and is emptied when an adapter is built.
 */
package com.evdanix.qbank.view.answercard

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.evdanix.qbank.R
import com.evdanix.qbank.bean.AnswerCardEntity
import com.evdanix.qbank.bean.answer.TitleEntity
import com.evdanix.qbank.view.ExpandableGridView
import java.util.ArrayList
import java.util.HashMap

class QbankAnswerCardAdapter(context: Context) : RecyclerView.Adapter<QbankAnswerCardAdapter.AnswerCardViewHolder>() {
    private var clickListener: ItemClickListener? = null
    private var mData: List<AnswerCardEntity> = ArrayList<AnswerCardEntity>()
    private var mContext = context
    private var paperStatus = 0
    private var lineVisible = View.GONE
    /**
     * Points only at the grid adapter of the row bound most recently.
     */
    var gridViewAdapter: QbankAnswerCardGridViewAdapter? = null

    init {
        // The map is static, so building a new adapter wipes the numbers cached by any other one,
        // and numbering is worked out again from the offsets on the next binds.
        map.clear()
    }

    companion object {
        // Displayed question number per title id, shared with the grid adapters
        private var map = hashMapOf<Long, Int>()
        fun getMap(): HashMap<Long, Int> {
            return map
        }
    }

    fun setNewData(list: List<AnswerCardEntity>) {
        mData = list
        notifyDataSetChanged()
    }

    /**
     * Neither this setter nor setTopLineVisible triggers a rebind. The values reach rows only when
     * those rows are next bound, so set them before setNewData.
     */
    fun setPaperStatus(status: Int) {
        this.paperStatus = status
    }

    fun setTopLineVisible(visible: Int) {
        this.lineVisible = visible
    }

    fun setOnItemClickListener(clickListener: ItemClickListener) {
        this.clickListener = clickListener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AnswerCardViewHolder {
        return AnswerCardViewHolder(LayoutInflater.from(mContext).inflate(R.layout.nqbank_item_answercard_list, parent, false))
    }

    override fun onBindViewHolder(helper: AnswerCardViewHolder, position: Int) {
        var item = mData.get(position)
        // A new grid adapter on each bind keeps one row's data and offset out of a recycled row.
        // Its index starts at 0, which suits the first row.
        gridViewAdapter = QbankAnswerCardGridViewAdapter(mContext,paperStatus)
        if (!TextUtils.isEmpty(item.typeName)) {
            helper.qbank_tv_item_card_title?.visibility = View.VISIBLE
            helper.qbank_tv_item_card_title?.text = item.typeName
        } else {
            helper.qbank_tv_item_card_title?.visibility = View.GONE
        }
        // The offset adds up the sheet counts of the rows before this one. For rows of 5 and 3
        // sheets, row 1 starts at 5 and row 2 at 8. It is worked out afresh on every bind, so
        // bind order does not matter. A number already cached in the map is kept whatever the offset.
        if (position > 0) {
            gridViewAdapter?.setIndex(mData.subList(0, position).sumOf { it.sheets.size })
        }

        helper.qbank_gv_item_card?.adapter = gridViewAdapter
        gridViewAdapter?.setUpdateData(item.sheets)
        // The lambda captures this bind's item, so itemPosition indexes the sheets of the row now
        // shown. With no listener set, the click is ignored.
        helper.qbank_gv_item_card?.setOnItemClickListener { _, view, itemPosition, _ ->
            clickListener?.onItemClick(view, itemPosition, item.sheets[itemPosition])
        }
        helper.qbank_v_item_endLine?.visibility = lineVisible
    }

    interface ItemClickListener {
        fun onItemClick(view: View, position: Int, entity: TitleEntity)
    }

    override fun getItemCount(): Int {
        return mData.size
    }

    class AnswerCardViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var qbank_tv_item_card_title: TextView? = null
        var qbank_gv_item_card: ExpandableGridView? = null
        var qbank_v_item_endLine: View? = null

        init {
            qbank_tv_item_card_title = itemView.findViewById(R.id.qbank_tv_item_card_title)
            qbank_gv_item_card = itemView.findViewById(R.id.qbank_gv_item_card)
            qbank_v_item_endLine = itemView.findViewById(R.id.qbank_v_item_endLine)
        }
    }
}
