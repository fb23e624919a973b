/*
 * Binds TopicGeneral rows to the post item layout and, when a RemoveClickListener is set, lets
 * each row start a two-step delete. The row's delete button opens a popup, then a confirm dialog.
 * On confirmation the listener receives the topic id and the row's current index. After the
 * caller's delete succeeds, it calls removeSuccess with the id, which locates and removes the row.
 * The adapter does not remove anything itself when the user confirms. Removal happens only through
 * removeSuccess or removeAllData.
 */
package com.evdanix.duiba.luntan.topiclist.ui.post.adapter

import android.content.Context
import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.evdanix.duiba.duiabang_core.utils.showConfirmDialog
import com.evdanix.duiba.duiabang_core.view.CustomPopWindow
import com.evdanix.duiba.luntan.R
import com.evdanix.duiba.luntan.topiclist.entity.TopicGeneral

class MyPostAdapter(var context: Context, data: List<TopicGeneral>?)
                        : BaseQuickAdapter<TopicGeneral, BaseViewHolder>(R.layout.lt_activity_mine_my_post_item, data){

    /**
     * Receives the topic id and the index the row had at the moment of confirmation.
     */
    interface RemoveClickListener {
        fun OnRemoveClickListener(id: Long ,position:Int)
    }

    var removeClickListener: RemoveClickListener? = null

    /**
     * A null item leaves all four text views set to null text.
     */
    override fun convert(helper: BaseViewHolder, item: TopicGeneral?) {

        with(helper){
            this?.setText(R.id.activity_mine_my_post_title_tv,item?.title)
            this?.setText(R.id.activity_mine_reply_me_content_tv,item?.content)
            this?.setText(R.id.activity_mine_my_post_time_tv,item?.getDuiaTopicTime())
            this?.setText(R.id.activity_mine_my_post_categary_tv,item?.groupName)
        }

        // The delete button is only offered when someone handles removal
        if(removeClickListener != null) {
            setDeleteBtnVisible(helper)
        }

    }

    private fun setDeleteBtnVisible(helper: BaseViewHolder?) {

        val removeBtn = helper?.itemView?.findViewById<TextView>(R.id.option_ic)
        removeBtn?.visibility = View.VISIBLE
        removeBtn?.setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {
                // The holder's position is read at click time, not when the row was bound.
                openSelDialog(helper?.position!!)
            }
        })

    }

    private fun openSelDialog(position:Int) {
        // The item object is captured now, so that after confirmation it can be found again by
        // identity even if rows shifted.
        val item = mData[position]
        CustomPopWindow(context)
                .builder()
                .setCancelable(true)
                .setCanceledOnTouchOutside(true)
                .addItem("删除", CustomPopWindow.TextColor.Blue, object : CustomPopWindow.ItemClickListener {
                    override fun onClick(which: Int) {
                        showConfirmDialog(context,
                                "取消", "确认", "确认删除？", false,
                                {
                                    // The row's position is looked up only after confirmation. The caller
                                    // gets the id for the server request and the position to pass
                                    // back to removeSuccess.
                                    val current = mData.indexOfFirst { it === item }
                                    // If the row vanished while the dialogs were open,
                                    // indexOfFirst gives -1 and the listener is not called.
                                    if (current >= 0) {
                                        removeClickListener?.OnRemoveClickListener(item.id, current)
                                    }
                                },
                                {}
                        )
                    }

                }).show()
    }

    /**
     * Removes the topic's row where it stands now; a row already gone is left alone.
     */
    fun removeSuccess(tid:Long) {
        // Matches on id, taking the first hit. If tid matches the row at index 3, that row is
        // dropped and only index 3 is animated out.
        val position = mData.indexOfFirst { it.id == tid }
        if (position < 0) return
        mData.removeAt(position)
        notifyItemRemoved(position)
    }

    /**
     * Clears every row and refreshes the whole list at once.
     */
    fun removeAllData() {
        mData.clear()
        notifyDataSetChanged()
    }

    fun setRemoveListener(removeClickListener: RemoveClickListener) {
        this.removeClickListener = removeClickListener
    }

}
