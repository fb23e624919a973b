/*
 * Shows a row of indicator dots, one per Boolean: true draws the selected dot and false draws the
 * oval. update replaces the whole list, and onItemSelect moves the selected flag from the last
 * remembered index to a new one.
 */
package com.evdanix.duiba.luntan.practice

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.evdanix.duiba.luntan.R

/**
 *指示点的adapter
 */
class IconListAdapter(private var context: Context,) : RecyclerView.Adapter<IconListAdapter.IconListViewHolder>(){
    private var list: MutableList<Boolean> = ArrayList()
    /**
     * Index that onItemSelect clears on its next call; it starts at 0.
     */
    private var lastPosition:Int=0
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): IconListViewHolder {
        return IconListViewHolder(LayoutInflater.from(context)
                .inflate(R.layout.lt_practice_iconrcy_item, parent, false)
        )
    }

    override fun onBindViewHolder(holder: IconListViewHolder, position: Int) {
        if (list != null && list.isNotEmpty()) {
            if (list[position]){
                holder.imgView.setImageResource(R.drawable.lt_shape_dian)
            }else { holder.imgView.setImageResource(R.drawable.lt_shape_tuoyuan) }
        }
    }

    fun update(list: List<Boolean>) {
        this.list.clear()
        this.list.addAll(list)
        notifyDataSetChanged()
    }
    /**
     * Both indices must be within the list. For example, after update([true,false,false]) and
     * onItemSelect(2), the list is [false,false,true] and lastPosition is 2.
     */
    fun onItemSelect(position: Int) {//更改位置的item选中
        list[lastPosition] = false
        list[position] = true
        lastPosition = position
        notifyDataSetChanged()
    }
    override fun getItemCount(): Int {
        return list.size
    }


    class IconListViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView){
        var imgView: ImageView = itemView.findViewById(R.id.p_rcyicon_img)

    }
}
