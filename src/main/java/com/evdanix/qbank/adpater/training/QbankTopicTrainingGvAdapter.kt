/*
 * Backs a grid of question types from data.titleTypes and lets the user toggle up to three of
 * them. Selection is kept as two parallel lists, positions in selNum and type names in selStrs.
 * The click handler that onBindViewHolder attaches to each row changes both lists together, then
 * notifyDataSetChanged rebinds every row so its highlight follows the lists. getTopicType and
 * getTopicIds read the lists in selection order, and clearAll empties them.
 */
package com.evdanix.qbank.adpater.training

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.ToastUtils
import com.evdanix.qbank.R
import com.evdanix.qbank.bean.training.QbankTopicTrainingEntity

import java.util.ArrayList

/**
 * 描述：题型选择列表的数据适配器（最多可选三项）
 */
class QbankTopicTrainingGvAdapter(var data: QbankTopicTrainingEntity) : RecyclerView.Adapter<QbankTopicTrainingGvAdapter.MyHolder>() {

    /**
     * Taken from the parent in onCreateViewHolder, which runs before any bind reads resources from
     * it.
     */
    lateinit var context: Context
    /**
     * Adapter positions of selected items in the order they were chosen; the click handler caps it
     * at three.
     */
    var selNum = ArrayList<Int>()
    /**
     * Type names matching selNum entry for entry.
     */
    var selStrs = ArrayList<String>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): QbankTopicTrainingGvAdapter.MyHolder {
        context = parent.context
        val itemView = LayoutInflater.from(context).inflate(R.layout.nqbank_item_training_gv, parent, false)
        return MyHolder(itemView)
    }

    fun clearAll() {
        selNum.clear()
        selStrs.clear()
        notifyDataSetChanged()
    }

    /**
     * Writes the count, a dash, then each chosen name followed by two spaces; e.g. names A and B
     * give "2-A  B  ", and no selection gives "0-".
     */
    fun getTopicType(): String {
        var buffer = StringBuffer()
        buffer.append(selStrs.size.toString() + "-")
        for (str in selStrs) {
            buffer.append(str + "  ")
        }

        return buffer.toString()
    }

    /**
     * Maps each selected position to its bigTitleType followed by a comma, so the result keeps a
     * trailing comma, e.g. "x,y,", and is empty when nothing is selected.
     */
    fun getTopicIds(): String {
        var buffer = StringBuffer()
        for (num in selNum) {
            buffer.append(data.titleTypes[num].bigTitleType + ",")
        }

        return buffer.toString()
    }

    override fun getItemCount(): Int {
        return data.titleTypes.size
    }

    override fun onBindViewHolder(holder: QbankTopicTrainingGvAdapter.MyHolder, position: Int) {

        holder.itemTv.text = data.titleTypes[position].typeName
        //记录每一项是否被选中
        var sel = false
        for (num in selNum) {
            if (num == position) {
                sel = true
            }
        }

        if(sel){
            holder.itemIv.visibility = View.VISIBLE
            holder.itemTv.setTextColor(context.resources.getColor(R.color.qbank_color_main))
            holder.itemTv.background = context.resources.getDrawable(R.drawable.nqbank_topic_training_gv_sel)
        }
        else{
            holder.itemIv.visibility = View.GONE
            holder.itemTv.setTextColor(context.resources.getColor(R.color.qbank_c_303133))
            holder.itemTv.background = context.resources.getDrawable(R.drawable.nqbank_topic_training_gv_nor)
        }

        // Membership is checked again at click time because selNum may have changed since this row
        // was bound. A selected row is removed from both lists; otherwise it is added only while
        // fewer than three are chosen, and a fourth pick just shows a toast.
        holder.view.setOnClickListener {
            var isClick = false
            for (num1 in selNum) {
                if(num1 == position){
                    isClick = true
                }
            }

            if(isClick){
                selNum.remove(position)
                selStrs.remove(data.titleTypes[position].typeName)
                notifyDataSetChanged()
            }
            else{
                if(selNum.size < 3){
                    selNum.add(position)
                    selStrs.add(data.titleTypes[position].typeName)
                    notifyDataSetChanged()
                }else{
                    ToastUtils.showShort("最多选择三个")
                }
            }
        }
    }

    class MyHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var view: View = itemView
        var itemIv: ImageView = itemView.findViewById(R.id.qbank_training_gv_item_iv) as ImageView
        var itemTv: TextView = itemView.findViewById(R.id.qbank_training_gv_item_tv) as TextView
    }
}
