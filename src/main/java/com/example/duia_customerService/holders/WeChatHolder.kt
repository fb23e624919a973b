/*
 * Fills a row with either a login prompt or the consultant's WeChat details, chosen by the row's
 * data. A ChatEvent in dada hides the QR image and makes a tap pass that event to the context's
 * login. Otherwise, once a WeChatInfoBean is given, its fields fill the text and Glide loads its
 * QR code.
 */
package com.example.duia_customerService.holders

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.example.duia_customerService.CustomerServiceContract
import com.example.duia_customerService.R
import com.example.duia_customerService.events.ChatEvent
import com.example.duia_customerService.model.ChatInfo
import com.example.duia_customerService.model.WeChatInfoBean

/**
 * The consultant's WeChat: name, phone, WeChat id and QR code. Before login the row carries the
 * ChatEvent that asked for it and offers the login instead.
 */
class WeChatHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    private val tv: TextView = itemView.findViewById(R.id.tv)
    private val qrCode: ImageView = itemView.findViewById(R.id.image)

    fun render(chatInfo: ChatInfo<Any>, weChatInfoBean: WeChatInfoBean?) {
        val dada = chatInfo.dada
        if (dada is ChatEvent) {
            tv.setText(R.string.customerservice_login)
            qrCode.visibility = View.GONE
            // Because of as?, a context that is not a CustomerServiceContract.View leaves the tap
            // doing nothing.
            itemView.setOnClickListener { (itemView.context as? CustomerServiceContract.View)?.login(dada) }
        } else if (weChatInfoBean != null) {
            tv.text = itemView.context.getString(
                R.string.customerservice_wechat_info,
                weChatInfoBean.salesName, weChatInfoBean.salesPhone, weChatInfoBean.salesChat
            )
            qrCode.visibility = View.VISIBLE
            Glide.with(itemView.context).load(weChatInfoBean.salesQRCode).into(qrCode)
            // Clears a login listener left by an earlier row, since RecyclerView reuses holders.
            itemView.setOnClickListener(null)
        }
    }
}
