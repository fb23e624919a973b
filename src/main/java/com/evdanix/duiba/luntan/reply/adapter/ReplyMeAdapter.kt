/*
 * Binds reply-to-me items into swipeable rows and passes row delete requests on to a listener. On
 * attach it keeps the RecyclerView and installs an ItemSlideHelper, which calls findTargetView,
 * getChildViewHolder and getHorizontalRange to find the touched row and how far it may slide. A
 * delete tap hands the item id and position to RemoveClickListener. The row leaves the list only
 * when removeSuccess is later called with that id.
 */
package com.evdanix.duiba.luntan.reply.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.evdanix.duiba.luntan.R
import com.evdanix.duiba.luntan.reply.view.ItemSlideHelper
import com.evdanix.duiba.luntan.sendtopic.view.FaceEdiText
import com.evdanix.duiba.luntan.topiclist.entity.TopicGeneralRelyMe

class ReplyMeAdapter(var context:Context,data: MutableList<TopicGeneralRelyMe>?) :
    BaseQuickAdapter<TopicGeneralRelyMe,BaseViewHolder>(R.layout.lt_item_mine_reply_me_item,data), ItemSlideHelper.ItemSlideCallback {
    override fun findTargetView(x: Float, y: Float): View? {
        return mRecyclerView?.findChildViewUnder(x, y)
    }

    override fun getHorizontalRange(holder: RecyclerView.ViewHolder): Int {
        // The slide range is the declared width of the row's second child, and rows whose root is
        // not a LinearLayout report 0.
        if (holder.itemView is LinearLayout) {
            var itemView = holder.itemView as ViewGroup
            var leftLayout = itemView.getChildAt(1)
            return leftLayout.layoutParams.width
        }
        return 0
    }



    override fun getChildViewHolder(childView: View): RecyclerView.ViewHolder? {
        return mRecyclerView?.getChildViewHolder(childView)
    }



    /**
     * Null until onAttachedToRecyclerView, so both lookups above return null before then.
     */
    private var mRecyclerView: RecyclerView? = null
    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)

        mRecyclerView = recyclerView
        //init item touch
        val itemTouchHelper = ItemSlideHelper(recyclerView.context, this)
        recyclerView.addOnItemTouchListener(itemTouchHelper)

    }

    override fun convert(helper: BaseViewHolder, item: TopicGeneralRelyMe?) {

        helper.setText(R.id.activity_mine_reply_me_content_tv, FaceEdiText.toFaceSpannable(mContext,item?.replyContent))
            .setText(R.id.activity_mine_reply_me_time_tv, item?.duiaTopicTime)
            .setVisible(R.id.activity_mine_reply_me_reddot_sdv, item?.isRead == 0)

       helper.itemView?.findViewById<TextView>(R.id.tv_delete)
           ?.setOnClickListener {
               // The position is read at click time, so it reflects rows removed since binding.
               removeData(helper.adapterPosition)
           }

    }

    var removeClickListener:RemoveClickListener?=null
    // 添加删除点击事件
    fun removeData(position: Int){
        // Nothing is removed here; the list changes only through removeSuccess or removeAllData.
        removeClickListener?.OnRemoveClickListener(mData[position].id,position)
    }

    fun removeAllData(){
        mData.clear()
        notifyDataSetChanged()
    }

    interface RemoveClickListener{
         fun OnRemoveClickListener(id:Long,position: Int)
    }


    fun setRemoveListener(removeClickListener: RemoveClickListener) {

        this.removeClickListener=removeClickListener
    }

    fun removeSuccess(mid: Int) {
        // The reply's row where it stands now; a row already gone is left alone. Only that row
        // is notified, not the whole list.
        val position = mData.indexOfFirst { it.id == mid.toLong() }
        if (position < 0) return
        // For example, with ids 5, 9 and 12, removeSuccess(9) finds position 1, drops it and
        // notifies only row 1.
        mData.removeAt(position)
        notifyItemRemoved(position)
    }


}
