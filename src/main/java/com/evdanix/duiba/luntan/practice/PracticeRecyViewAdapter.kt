/*
 * Lists topic items with title, read count and creation date, and shows at most the first three
 * entries. The adapter keeps its own copy of the list: init fills it and updateData replaces it.
 * Row taps go to an optional OnItemClickListener2 along with the position and the bean.
 */
package com.evdanix.duiba.luntan.practice

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.evdanix.duiba.luntan.R
import com.evdanix.duiba.luntan.bean.CateNameBean
import com.evdanix.tool_core.base.BaseUiListeners
import com.evdanix.tool_core.helper.ViewClickHelper
import com.evdanix.tool_core.utils.DateUtils2

class PracticeRecyViewAdapter(context: Context, list: List<CateNameBean>) : RecyclerView.Adapter<PracticeRecyViewAdapter.PracticeRecyViewHodler>() {
    private var list: MutableList<CateNameBean>
    private var context:Context?=context
    private var itemClickLitener: OnItemClickListener2? = null
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PracticeRecyViewAdapter.PracticeRecyViewHodler {
        return PracticeRecyViewHodler(LayoutInflater.from(context)
            .inflate(R.layout.lt_practice_rcy_item, parent, false)
        )
    }

    override fun onBindViewHolder(holder: PracticeRecyViewAdapter.PracticeRecyViewHodler, position: Int) {
        holder.ritemTitle?.text = list[position].topic
        // Counts below 100000 are shown as written, so 5230 becomes "5230阅读"; counts of 100000 or
        // more are all shown as "10w阅读".
        var num=if (list[position].viewNum<100000) list[position].viewNum .toString() + "阅读" else "10w阅读"
        holder.ritemReadNum?.text = num
        holder.ritemTime?.text =
            DateUtils2.formatTime(list[position].createTime, "yyyy-MM-dd")
        // The listener captures the position from bind time. updateData's notifyDataSetChanged
        // rebinds the rows, so the captured index follows the current list.
        ViewClickHelper.setOnClick(holder.ritem, object : BaseUiListeners.ClickListener {
            override fun onClick(v: View?) {
                if (itemClickLitener != null) {
                    itemClickLitener?.onItemClick(position,list[position])
                }
            }
        })

    }

    override fun getItemCount(): Int {
       // The count is capped at three: a list of five items shows only the first three rows.
       if (list.size>3){
           return 3
       }
        return  list.size
    }
    fun setOnItemClickCallback(l:OnItemClickListener2){
        itemClickLitener=l
    }
    /**
     * Replaces the contents in place, so later edits to newsList do not reach the adapter.
     */
    fun updateData( newsList: List<CateNameBean>){
        list.clear()
        this.list.addAll(newsList)
        notifyDataSetChanged()
    }
    class PracticeRecyViewHodler(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var ritemTitle: TextView? = itemView.findViewById(R.id.p_rcy_item_title)
        var ritemTime: TextView? = itemView.findViewById(R.id.p_rcy_item_time)
        var ritemReadNum:TextView?=itemView.findViewById(R.id.p_rcy_item_readnum)
        var ritem: ConstraintLayout? =itemView.findViewById(R.id.p_rcy_item)
    }
    /**
     * Here list means the constructor parameter. Its items are copied into the adapter's own
     * mutable list, so later changes to the caller's list are not shown until updateData is
     * called.
     */
    init {
        this.list= mutableListOf<CateNameBean>()
        this.list.clear()
        this.list.addAll(list)
    }
    interface OnItemClickListener2 {
        fun onItemClick(position: Int, bean: CateNameBean)
    }
}
