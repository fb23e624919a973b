/*
 * Binds a consultant card: the row's dada, which must be a WeChatCardBean, gives the text and the
 * mini-program ids, and the optional WeChatInfoBean gives the name and head picture.
 */
package com.example.duia_customerService.holders

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.example.duia_customerService.CustomerService
import com.example.duia_customerService.R
import com.example.duia_customerService.model.ChatInfo
import com.example.duia_customerService.model.WeChatCardBean
import com.example.duia_customerService.model.WeChatInfoBean

/** The consultant's card: head picture, name and the card text; a tap opens the mini program. */
class WeChatTeacherHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    private val icon: ImageView = itemView.findViewById(R.id.teacher_icon)
    private val name: TextView = itemView.findViewById(R.id.tv_name)
    private val tv: TextView = itemView.findViewById(R.id.tv)

    fun render(chatInfo: ChatInfo<Any>, weChatInfoBean: WeChatInfoBean?) {
        val card = chatInfo.dada as WeChatCardBean
        // A null bean sets the name to null, which leaves the TextView empty.
        name.text = weChatInfoBean?.salesName
        tv.text = card.descContent
        // The default teacher drawable shows while the picture loads.
        Glide.with(itemView.context).load(weChatInfoBean?.salesHeadImg)
            .placeholder(R.drawable.customerservice_teacher_def).into(icon)
        itemView.setOnClickListener {
            // jumCallBack is read at tap time; while it is null the tap does nothing.
            CustomerService.jumCallBack?.jumStudyMiniProgram(itemView.context, card.userName, card.originalId)
        }
    }
}
