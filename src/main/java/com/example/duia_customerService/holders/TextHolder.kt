/*
 * Wires a vertical LinearLayoutManager and one TextHolderAdapter once per holder. Each later
 * render passes the bound dialogue's options to that same adapter instance.
 */
package com.example.duia_customerService.holders

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.example.duia_customerService.R
import com.example.duia_customerService.adapter.TextHolderAdapter
import com.example.duia_customerService.model.ChatInfo
import com.example.duia_customerService.model.Options

/** The options of a dialogue as a list of text buttons. */
class TextHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    private val recyclerView: RecyclerView = itemView.findViewById(R.id.recyclerview)
    private val adapter = TextHolderAdapter(itemView.context)

    init {
        recyclerView.layoutManager = LinearLayoutManager(itemView.context)
        recyclerView.adapter = adapter
    }

    fun render(chatInfo: ChatInfo<Any>) {
        // The cast is unchecked: the list's elements are not verified, so a wrong element type
        // fails only when an item is read as Options.
        adapter.addData(chatInfo.dada as List<Options>)
    }
}
