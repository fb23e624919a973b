/*
 * Shows each paper as a row with an icon, difficulty, title, count text and an action button whose
 * look depends on the paper's last-done status. BaseQuickAdapter inflates
 * nqbank_item_betzhenti_view and calls convert for each row. mType, set through setPaperType,
 * chooses the icon and is passed on to QbankSkipApi. A tap on the button first reports the row's
 * position to mListener. When the network is connected, it then opens answering through
 * QbankSkipApi; otherwise it shows a toast.
 */
package com.evdanix.qbank.adpater.list

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import com.blankj.utilcode.util.NetworkUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.evdanix.qbank.R
import com.evdanix.qbank.api.QbankSkipApi
import com.evdanix.qbank.bean.list.PapersEntity

/**
 * @包名：com.evdanix.qbank.adpater.list
 * @描述：套卷/历年真题Item
 */
class QbankHistoryAndBetAdapter : BaseQuickAdapter<PapersEntity.Papers, QbankHistoryAndBetAdapter.HistoryAndBetViewHolder>(R.layout.nqbank_item_betzhenti_view) {

    var mListener: HistoryItemListener? = null
    /**
     * When this is 3, rows get nqbank_zt_item_icon, and any other value gets the bet icon. It is
     * read at bind and click time, so setPaperType should be called before rows are bound.
     */
    var mType: Int = 0

    fun setPaperType(type: Int) {
        this.mType = type
    }

    override fun convert(helper: HistoryAndBetViewHolder, item: PapersEntity.Papers) {
        if (mType == 3) {
            helper.qbank_iv_bzt_icon?.setImageResource(R.drawable.nqbank_zt_item_icon)
        } else {
            helper.qbank_iv_bzt_icon?.setImageResource(R.drawable.nqbank_bet_item_icon)
        }
        helper.qbank_tv_bzt_difficulty?.text = item.difficulty.toString()
        helper.qbank_tv_bzt_title?.text = item.name
        helper.qbank_tv_bzt_peoplnum?.text = item.doCountString
        // Status picks the button's text, colour and background: -1 means start, 0 and 2 both mean
        // continue, and 100 means finished. Any other value matches no branch, so the button keeps
        // whatever a reused holder last showed.
        when (item.lastDoStatus) {
            -1 -> {//开始做题
                helper.qbank_tv_bzt_click?.text = mContext.resources.getString(R.string.qbank_list_startnew)
                helper.qbank_tv_bzt_click?.setTextColor(mContext.resources.getColor(R.color.qbank_c_ffffff))
                helper.qbank_tv_bzt_click?.background = mContext.resources.getDrawable(R.drawable.nqbank_bzt_btn_bg1)
            }
            0 -> {//继续做题
                helper.qbank_tv_bzt_click?.text = mContext.resources.getString(R.string.qbank_list_goon)
                helper.qbank_tv_bzt_click?.setTextColor(mContext.resources.getColor(R.color.qbank_color_main))
                helper.qbank_tv_bzt_click?.background = mContext.resources.getDrawable(R.drawable.nqbank_bzt_btn_bg2)
            }
            2 -> {//继续做题
                helper.qbank_tv_bzt_click?.text = mContext.resources.getString(R.string.qbank_list_goon)
                helper.qbank_tv_bzt_click?.setTextColor(mContext.resources.getColor(R.color.qbank_color_main))
                helper.qbank_tv_bzt_click?.background = mContext.resources.getDrawable(R.drawable.nqbank_bzt_btn_bg2)
            }
            100 -> {//结束
                helper.qbank_tv_bzt_click?.text = mContext.resources.getString(R.string.qbank_list_finish)
                helper.qbank_tv_bzt_click?.setTextColor(mContext.resources.getColor(R.color.qbank_color_vice))
                helper.qbank_tv_bzt_click?.background = mContext.resources.getDrawable(R.drawable.nqbank_bzt_btn_bg3)
            }
        }
        // Reset to visible first because holders are reused. Then only a row equal to the last
        // list element hides its divider, and this uses ==, so any earlier element equal to the
        // last one hides it too.
        helper.qbank_v_bzt_bline?.visibility = View.VISIBLE
        if (mData[mData.size - 1] == item) {
            helper.qbank_v_bzt_bline?.visibility = View.INVISIBLE
        }
        // The listener is called before the connectivity check, so it fires even when offline.
        helper.qbank_tv_bzt_click?.setOnClickListener {
            mListener?.onItemListener(getItemPosition(item))
            if(NetworkUtils.isConnected()) {
                // The request carries the type, status and paper id. A non-empty lastDoUserPaperId
                // is added so answering resumes that user paper; otherwise goToAnswer runs without
                // it.
                val api = QbankSkipApi(mContext, mType, item.lastDoStatus).setId(item.id.toString())
                if (item.lastDoUserPaperId.isNullOrEmpty()) {
                    api.goToAnswer()
                } else {
                    api.setUserPaperId(item.lastDoUserPaperId).goToAnswer()
                }
            }else{
                Toast.makeText(mContext, mContext.getString(R.string.qbank_nonetwork_toast), Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * Gives the index of the first element equal to item. It returns -1 when item is null, the
     * list is empty, or the item is not found.
     */
    private fun getItemPosition(item: PapersEntity.Papers?): Int {
        return if (item != null && mData != null && !mData.isEmpty()) {
            mData.indexOf(item)
        } else {
            -1
        }
    }

    fun setItemListener(listener: HistoryItemListener) {
        this.mListener = listener
    }

    interface HistoryItemListener {
        fun onItemListener(position: Int)
    }

    /**
     * Every field is nullable because the constructor accepts a null view and then every lookup
     * yields null. Callers use ?. on each field.
     */
    class HistoryAndBetViewHolder : BaseViewHolder {
        var qbank_tv_bzt_title: TextView? = null
        var qbank_tv_bzt_difficulty: TextView? = null
        var qbank_tv_bzt_peoplnum: TextView? = null
        var qbank_tv_bzt_click: TextView? = null
        var qbank_v_bzt_bline: View? = null
        var qbank_iv_bzt_icon: ImageView? = null

        constructor(view: View?) : super(view) {
            qbank_tv_bzt_title = view?.findViewById(R.id.qbank_tv_bzt_title)
            qbank_tv_bzt_difficulty = view?.findViewById(R.id.qbank_tv_bzt_difficulty)
            qbank_tv_bzt_peoplnum = view?.findViewById(R.id.qbank_tv_bzt_peoplnum)
            qbank_tv_bzt_click = view?.findViewById(R.id.qbank_tv_bzt_click)
            qbank_v_bzt_bline = view?.findViewById(R.id.qbank_v_bzt_bline)
            qbank_iv_bzt_icon = view?.findViewById(R.id.qbank_iv_bzt_icon)

        }
    }
}
