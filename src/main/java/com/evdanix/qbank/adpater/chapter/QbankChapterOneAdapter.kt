/*
 * Shows an expandable chapter list in which only the row at selIndex is expanded. That row hosts a
 * nested list driven by the shared adapter that setTwoData builds. Tapping a collapsed row while
 * online stores its position and reports the chapter id to the listener. Tapping the expanded row
 * again collapses it and refreshes the list.
 */
package com.evdanix.qbank.adpater.chapter

import android.content.Context
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.NetworkUtils
import com.evdanix.qbank.R
import com.evdanix.qbank.bean.chapter.TestChapterEntity
import com.evdanix.qbank.listener.ItemPositionClickListener

class QbankChapterOneAdapter(testingData: ArrayList<TestChapterEntity>,
                             var listener: ItemPositionClickListener,
                             var modelVipState:Boolean=false,
                             var mfragmentManager: FragmentManager?=null) : RecyclerView.Adapter<QbankChapterOneAdapter.ChapterOneViewHolder>() {
    /**
     * Rows read this list directly on every bind, so changes appear only after a notify call.
     */
    var data: ArrayList<TestChapterEntity> = testingData
    /**
     * Position of the single expanded row, or -1 when all rows are collapsed.
     */
    var selIndex = -1
    /**
     * Taken from the parent in onCreateViewHolder, so it is only available after the first holder
     * has been created.
     */
    private lateinit var context: Context
    /**
     * One nested adapter is shared by whichever row is expanded. It must be set through setTwoData
     * before any bind where selIndex matches the position.
     */
    lateinit var adapter:QbankChapterTwoAdapter


    /**
     * The new adapter reaches a row only when onBindViewHolder runs for the selected position
     * again, so callers need to refresh this outer adapter afterwards.
     */
    fun setTwoData( twoData:ArrayList<TestChapterEntity.PaperVoBean>){
        adapter= QbankChapterTwoAdapter(twoData,modelVipState,mfragmentManager)
        adapter.notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ChapterOneViewHolder {
        this.context = parent.context
        val view = LayoutInflater.from(parent.context).inflate(R.layout.nqbank_item_chapter_one, parent, false);
        val holder = ChapterOneViewHolder(view)
        // On every touch, the nested list asks its ancestors not to intercept, so vertical drags
        // scroll the inner list instead of the outer one. Returning false leaves the event to the
        // nested list's normal handling.
        holder.itemRv.addOnItemTouchListener(object : RecyclerView.OnItemTouchListener {
            override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
                rv.parent.requestDisallowInterceptTouchEvent(true)
                return false
            }

            override fun onTouchEvent(rv: RecyclerView, e: MotionEvent) {

            }

            override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {

            }

        })
         return holder
    }

    override fun getItemCount(): Int {
        return data.size
    }


    override fun onBindViewHolder(holder: ChapterOneViewHolder, position: Int) {
        holder!!.itemContent.text = data[position]?.name
        holder!!.itemDifficulty.text = data[position].difficulty.toString()
        holder!!.itemNumber.text = data[position]?.doCountString
        holder.itemRv.layoutManager = LinearLayoutManager(context)

        // The expanded row shows its nested list, its connector lines and the collapse icon. Every
        // other row hides them and shows the expand icon.
        if (selIndex == position) {
            holder.itemRv.visibility = View.VISIBLE
            holder.itemLine2.visibility = View.VISIBLE
            holder.itemRv.adapter = adapter
            holder.itemStatusIv.setImageResource(R.drawable.nqbank_item_substact)
            holder.itemCenterLine.visibility = View.VISIBLE
            holder.itemBottomLine.visibility = View.VISIBLE

        } else {
            holder.itemRv.visibility = View.GONE
            holder.itemStatusIv.setImageResource(R.drawable.nqbank_item_add)
            holder.itemCenterLine.visibility = View.INVISIBLE
            holder.itemBottomLine.visibility = View.INVISIBLE
            holder.itemLine2.visibility = View.GONE
        }
        // The last row drops its divider. If the last row is the expanded one, the next check
        // restores dividers on every row. For example, with five rows and selIndex 4, all five
        // rows show itemLine.
        if (position == data.size - 1) {
            holder.itemLine.visibility = View.INVISIBLE
            holder.itemLine2.visibility = View.GONE
        } else {
            holder.itemLine.visibility = View.VISIBLE
        }
        if (selIndex == data.size - 1) {
            holder.itemLine.visibility = View.VISIBLE
        }

        holder.itemView.setOnClickListener {

            // When offline, a tap only shows a toast, and the expansion state stays unchanged.
            if (!NetworkUtils.isConnected()){
                Toast.makeText(context,"网络异常",Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            // Here the ternary always yields position. This branch does not rebind, so the
            // expansion shows on the next refresh. In the else branch it always yields -1, so
            // tapping expanded row 2 sets selIndex to -1 and collapses it.
            if (selIndex != position) {
                selIndex = if (selIndex != position) position else -1
                listener.OneItemClick(data[position].id, position)
            } else {
                selIndex = if (selIndex != position) position else -1
                notifyDataSetChanged()
            }

        }

    }



    /**
     * Looks up the row's views once, when the holder is created, so binds reuse them.
     */
    class ChapterOneViewHolder constructor(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var itemStatusIv: ImageView = itemView.findViewById(R.id.qbank_item_chapter_item_one_add_iv)
        var itemContent: TextView = itemView.findViewById(R.id.qbank_item_chapter_item_one_tv)
        var itemRv: RecyclerView = itemView.findViewById(R.id.qbank_item_chapter_item_two_rv)
        var itemTopLine: View = itemView.findViewById(R.id.qbank_item_chapter_item_one_top_line)
        var itemCenterLine: View = itemView.findViewById(R.id.qbank_item_chapter_item_one_center_line)
        var itemBottomLine: View = itemView.findViewById(R.id.qbank_item_chapter_item_one_bottom_line)
        var itemLine:View=itemView.findViewById(R.id.qbank_item_chapter_one_line)
        var itemLine2:View=itemView.findViewById(R.id.qbank_item_chaper_one_line2)
        var itemDifficulty:TextView=itemView.findViewById(R.id.qbank_item_chapter_one_difficulty)
        var itemNumber:TextView=itemView.findViewById(R.id.qbank_item_chapter_one_number)
        var view=itemView



    }
}
