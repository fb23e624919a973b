/*
 * Shows the text of a message the user sent.
 */
package com.example.duia_customerService.holders

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.example.duia_customerService.R
import com.example.duia_customerService.model.ChatInfo

/** The user's own message. */
class UserHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    private val tv: TextView = itemView.findViewById(R.id.tv)

    fun render(chatInfo: ChatInfo<Any>) {
        // dada must be a CharSequence such as a String; anything else throws ClassCastException.
        tv.text = chatInfo.dada as CharSequence
    }
}
