/*
 * Binds a list of wrong-answer entries into rows that show the type name, time, rich-text
 * question, error count and attempt count. A click on a row is handed back to the caller as that
 * row's position through listener. Each bind resets every view of the recycled holder, including
 * the divider, which is hidden only on the last row.
 */
package com.evdanix.qbank.adpater.wrongset

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.evdanix.qbank.R
import com.evdanix.qbank.bean.answer.TitleEntity
import com.evdanix.qbank.listener.PositionClickListener
import com.evdanix.qbank.view.richtext.QbankRichTextView
import com.jakewharton.rxbinding2.view.RxView

import java.util.concurrent.TimeUnit

/**
 * 描述：错题夹适配器
 */
class QbankWrongNewsetAdapter(var data: List<TitleEntity>, var resource: Int, var listener: PositionClickListener) : RecyclerView.Adapter<QbankWrongNewsetAdapter.MyHolder>() {

    lateinit var context: Context

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): QbankWrongNewsetAdapter.MyHolder {
        context = parent.context
        val view = LayoutInflater.from(context).inflate(R.layout.nqbank_item_wrong_newset, parent, false)

        return MyHolder(view)
    }

    override fun getItemCount(): Int {
        return data.size
    }

    override fun onBindViewHolder(holder: QbankWrongNewsetAdapter.MyHolder, position: Int) {
        holder.itemType.text = data.get(position).typeName
        holder.itemTime.text = data.get(position).didTime

        holder.itemTopicView.banClick()

        var str = data.get(position).des

       holder.itemTopicView.setTitleDes(str)

        // Both counts are converted to strings so setText shows them as text instead of treating
        // them as string resource ids.
        holder.itemErrorNum.text = data.get(position).errorCount.toString()
        holder.itemTotalNum.text = data.get(position).doCount.toString()

        // Only the final row hides its bottom divider, e.g. position 4 of 5 items. The else branch
        // restores the divider on recycled holders that had hidden it.
        if(data.size - 1 == position){
            holder.itemBottomLine.visibility = View.GONE
        }
        else{
            holder.itemBottomLine.visibility = View.VISIBLE
        }

        // 一秒内只响应第一次点击
        RxView.clicks(holder.view).throttleFirst(1, TimeUnit.SECONDS).subscribe {
            // Sends the position captured at bind time to the caller.
            listener.onClick(position)
        }
    }

    /**
     * Looks up each child view once when the holder is created, so binds only set values.
     */
    class MyHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var view = itemView
        var itemBottomLine = itemView.findViewById(R.id.qbank_wrong_netset_item_bottom_line2) as View

        var itemType = itemView.findViewById(R.id.qbank_wrong_newset_item_type) as TextView

        var itemTime = itemView.findViewById(R.id.qbank_wrong_newset_item_time) as TextView

        var itemErrorNum = itemView.findViewById(R.id.qbank_wrong_newset_item_tv2) as TextView
        var itemTotalNum = itemView.findViewById(R.id.qbank_wrong_newset_item_tv4) as TextView

        var itemTopicView = itemView.findViewById(R.id.qbank_wrong_newset_item_topic_view) as QbankRichTextView
    }
}
