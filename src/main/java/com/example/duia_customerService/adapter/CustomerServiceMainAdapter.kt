/*
 * Shows a growing list of ChatInfo rows in a RecyclerView. Each item's type field selects the
 * layout and the holder class, and binding dispatches on that holder class. addData appends rows
 * one at a time and also replaces the teacher URL and WeChat info that all rows share. clear
 * empties the list. Types with no matching branch fall through to a zero-size placeholder, so they
 * take up no room.
 */
package com.example.duia_customerService.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Space

import androidx.recyclerview.widget.RecyclerView

import com.example.duia_customerService.R
import com.example.duia_customerService.holders.EmptyHolder
import com.example.duia_customerService.holders.H5Holder
import com.example.duia_customerService.holders.JoinHolder
import com.example.duia_customerService.holders.ManyHolder
import com.example.duia_customerService.holders.PersonServiceHolder
import com.example.duia_customerService.holders.PersonServiceSecondHolder
import com.example.duia_customerService.holders.ReplyMsgsHolder
import com.example.duia_customerService.holders.ReplyMsgsNoIconHolder
import com.example.duia_customerService.holders.TextHolder
import com.example.duia_customerService.holders.TextIconHolder
import com.example.duia_customerService.holders.UserHolder
import com.example.duia_customerService.holders.WeChatHolder
import com.example.duia_customerService.holders.WeChatTeacherHolder
import com.example.duia_customerService.model.ChatInfo
import com.example.duia_customerService.model.WeChatInfoBean

/**
 * context is used for every inflation; entNumber is passed only to JoinHolder.
 */
class CustomerServiceMainAdapter(var context: Context,var entNumber:Int)
    : RecyclerView.Adapter<RecyclerView.ViewHolder>(){
    /**
     * Display order is insertion order; position n is the nth item added since the last clear.
     */
    private var list:MutableList<ChatInfo<Any>> = ArrayList()
    /**
     * Shared by all ReplyMsgsHolder rows, so a later addData also changes what earlier rows show
     * when they are rebound.
     */
    private var teachUrl: String? = ""
    /**
     * Shared by both WeChat holders and replaced on every addData, including with null.
     */
    private var weChatInfoBean: WeChatInfoBean? =null
    /**
     * Only the new last position is announced: after three calls the third notifies position 2,
     * and existing rows are not rebound.
     */
    fun addData(chatInfo: ChatInfo<Any>,teacherUrl:String?,weChatInfoBean: WeChatInfoBean?){
        this.teachUrl = teacherUrl
        this.weChatInfoBean = weChatInfoBean
        list.add(chatInfo)
        notifyItemInserted(list.size - 1)
    }
    /**
     * Every position is gone, so the whole data set is invalidated rather than a range.
     */
    fun clear(){
        list.clear()
        notifyDataSetChanged()
    }


    /**
     * viewType is the item's own type from getItemViewType. VIEW_TYPE_EMPTY (-1) and
     * VIEW_TYPE_ONLY_TEXT (21) have no branch here, so an item with type 21 is shown as the empty
     * placeholder.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when(viewType){
            VIEW_TYPE_TEXT-> {
                val view = LayoutInflater.from(context).inflate(R.layout.customerservice_item_text, parent, false)
                TextHolder(view)
            }
            VIEW_TYPE_USER->{
                val view= LayoutInflater.from(context).inflate(R.layout.customerservice_item_userinfo,parent,false)
                UserHolder(view)
            }
            VIEW_TYPE_REPLYMSGS -> {
                val view = LayoutInflater.from(context).inflate(R.layout.customerservice_item_replymsgs,parent,false)
                ReplyMsgsHolder(view)
            }
            VIEW_TYPE_PERSONSERVICE-> {
                val view = LayoutInflater.from(context).inflate(R.layout.customerservice_item_personservice, parent, false)
                PersonServiceHolder(view)
            }
            VIEW_TYPE_SECOND_PERSONSERVICE-> {
                val view = LayoutInflater.from(context).inflate(R.layout.customerservice_item_second_personservice, parent, false)
                PersonServiceSecondHolder(view)
            }
            VIEW_TYPE_TEXT_ICON-> {
                val view = LayoutInflater.from(context).inflate(R.layout.customerservice_item_text_icon, parent, false)
                TextIconHolder(view)
            }
            VIEW_TYPE_REPLYMSGS_NOICON->{
                val view=LayoutInflater.from(context).inflate(R.layout.customerservice_item_noicon_replymsgs,parent,false)
                ReplyMsgsNoIconHolder(view)
            }
            VIEW_TYPE_MANY->{
                val view=LayoutInflater.from(context).inflate(R.layout.customerservice_item_many,parent,false)
                ManyHolder(view)
            }
            VIEW_TYPE_H5 ->{
                val view =LayoutInflater.from(context).inflate(R.layout.customerservice_tem_h5,parent,false)
               return H5Holder(view)
            }
            VIEW_TYPE_JOiN ->{
                val view=LayoutInflater.from(context).inflate(R.layout.customerservice_item_join,parent,false)
                return JoinHolder(view)
            }
            VIEW_TYPE_WECHAT_TEACHER ->{
                val view=LayoutInflater.from(context).inflate(R.layout.customerservice_item_wechatone,parent,false)
                return WeChatTeacherHolder(view)
            }
            VIEW_TYPE_WECHAT ->{
                val view=LayoutInflater.from(context).inflate(R.layout.customerservice_item_wechattwo,parent,false)
                return WeChatHolder(view)
            }
            else -> EmptyHolder(Space(context).apply {
                // A 0 by 0 size makes the row invisible and takes no space in the list.
                layoutParams = ViewGroup.LayoutParams(0,0)
            })
        }
    }

    override fun getItemCount(): Int {
       return list.size
    }
    /**
     * The holder's class decides which render overload is called and which shared value it gets:
     * teachUrl for ReplyMsgsHolder, entNumber for JoinHolder, and weChatInfoBean for both WeChat
     * holders.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when(holder){
            is ReplyMsgsHolder->holder.render(list[position],teachUrl)
            is ReplyMsgsNoIconHolder->holder.render(list[position])
            is UserHolder->holder.render(list[position])
            is PersonServiceHolder->holder.render(list[position])
            is PersonServiceSecondHolder->holder.render(list[position])
            is TextHolder-> holder.render(list[position])
            is TextIconHolder-> holder.render(list[position])
            is ManyHolder->holder.render(list[position])
            is H5Holder->holder.render(list[position])
            is JoinHolder->holder.render(list[position],entNumber)
            is WeChatTeacherHolder->holder.render(list[position],weChatInfoBean)
            is WeChatHolder->holder.render(list[position],weChatInfoBean)
            is EmptyHolder->{
            }
        }
    }
    /**
     * The stored type is returned unchanged, so it must equal one of the constants below to get a
     * real layout.
     */
    override fun getItemViewType(position: Int): Int {
       return list[position].type
    }
    /**
     * These values only need to be distinct, because onCreateViewHolder matches them exactly and
     * their order has no effect.
     */
    companion object{
        const val VIEW_TYPE_EMPTY = -1
        const val VIEW_TYPE_USER = 1
        const val VIEW_TYPE_ONLY_TEXT=21
        const val VIEW_TYPE_TEXT = 11
        const val VIEW_TYPE_MANY = 13
        const val VIEW_TYPE_REPLYMSGS = 0
        const val VIEW_TYPE_REPLYMSGS_NOICON=30
        const val VIEW_TYPE_WECHAT=24
        const val VIEW_TYPE_WECHAT_TEACHER=31//当前老师头像
        const val VIEW_TYPE_JOiN=23//我要加入
        const val VIEW_TYPE_TEXT_ICON = 12
        const val VIEW_TYPE_PERSONSERVICE=2
        const val VIEW_TYPE_SECOND_PERSONSERVICE =3
        const val VIEW_TYPE_H5 =22

    }

}
