/*
 * Shows a row's Options in a three-column grid: the constructor wires the nested RecyclerView to a
 * GridLayoutManager and one TextIconHolderAdapter, and render feeds that adapter the row's dada.
 */
package com.example.duia_customerService.holders

import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.example.duia_customerService.R
import com.example.duia_customerService.adapter.TextIconHolderAdapter
import com.example.duia_customerService.model.ChatInfo
import com.example.duia_customerService.model.Options

/** The options of a dialogue as a three-column grid of pictures with titles. */
class TextIconHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    private val recyclerView: RecyclerView = itemView.findViewById(R.id.recyclerview)
    private val adapter = TextIconHolderAdapter(itemView.context)

    init {
        recyclerView.layoutManager = GridLayoutManager(itemView.context, 3)
        recyclerView.adapter = adapter
    }

    fun render(chatInfo: ChatInfo<Any>) {
        // A dada that is not a list fails this cast; the element type goes unchecked here.
        adapter.addData(chatInfo.dada as MutableList<Options>)
    }
}
