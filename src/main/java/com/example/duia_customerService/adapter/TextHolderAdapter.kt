/*
 * Shows a list of Options as tappable rows and replaces the whole list on each addData. Binding
 * colors a row by its isClicked flag. It then subscribes a ThrottledClickConsumer to the row's
 * clicks and hands it the option's dialogue, user message, id, the holder and the option itself.
 */
package com.example.duia_customerService.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.example.duia_customerService.R
import com.example.duia_customerService.model.Options
import com.jakewharton.rxbinding2.view.RxView

import java.util.concurrent.TimeUnit

class TextHolderAdapter(var context: Context): RecyclerView.Adapter<TextHolderAdapter.ViewHolder>() {
    private val List = mutableListOf<Options>()
    /**
     * Replaces the list rather than appending, so after two calls only the second list is shown.
     */
    fun addData(optionList :List<Options>){
        List.clear()
        List.addAll(optionList)
        notifyDataSetChanged()
    }
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val v = LayoutInflater.from(context).inflate(
            R.layout.customerservice_item_text_child,parent,false
        )
        return ViewHolder(v)
    }
    override fun getItemCount()=List.size
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val options = List[position]
        holder.tv.text = options.option.title
        // Every option must carry a dialogue; a null one throws here during binding.
        val dialogue = options.dialogue!!
        val userMsg=options.option.userMsg
        val id = options.id
        // The background reflects isClicked as it is when the row is bound, so a change to the
        // flag shows only after the row is rebound.
        if(options.isClicked){
            holder.cl.setBackgroundResource(R.drawable.customerservice_bg_rec1)
        }else{
            holder.cl.setBackgroundResource(R.drawable.customerservice_bg_rec2)
        }
        // throttleFirst passes the first click and drops the rest for 2100 ms, so a double tap
        // reaches the consumer once.
        RxView.clicks(holder.cl)
            .throttleFirst(2100L,TimeUnit.MILLISECONDS)
            .subscribe(ThrottledClickConsumer(dialogue,userMsg,id,holder,options))
    }
    inner class ViewHolder(view: View):RecyclerView.ViewHolder(view){
        val tv : TextView = view.findViewById(R.id.tv)
        val cl : ConstraintLayout = view.findViewById(R.id.cl)
    }
}
