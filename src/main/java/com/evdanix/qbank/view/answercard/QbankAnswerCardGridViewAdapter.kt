/*
 * Fills one answer-card grid with a cell per question, showing its number or a mark, and a style
 * chosen from its status. The number comes from the map shared through QbankAnswerCardAdapter,
 * keyed by title id. The first time a title is drawn, its number is set to the row offset plus its
 * position plus one and stored in that map. The offset must be set with setIndex before
 * setUpdateData, whose notify redraws the cells. Paper status 100 selects a four-way set of styles
 * and always shows numbers. Any other value shows a question mark for marked questions and gives
 * all answered states one style.
 */
package com.evdanix.qbank.view.answercard

import android.content.Context
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import com.evdanix.qbank.R
import com.evdanix.qbank.bean.answer.TitleEntity
import java.util.ArrayList

class QbankAnswerCardGridViewAdapter(context: Context, paperStatus: Int) : BaseAdapter() {
    private var mData: List<TitleEntity> = ArrayList<TitleEntity>()
    private var mContext: Context = context
    private var inflater: LayoutInflater = LayoutInflater.from(context)
    private var currentPosition = 0
    private var index = 0
    private var paperStatus = 0

    init {
        this.paperStatus = paperStatus
    }

    /**
     * A null list keeps the current data and skips the refresh.
     */
    fun setUpdateData(data: List<TitleEntity>?) {
        data?.let {
            mData = it
            notifyDataSetChanged()
        }
    }


    fun setIndex(index: Int) {
        this.index = index
    }

    override fun getItemId(position: Int): Long {
        return mData[position].titleId
    }

    override fun getItem(position: Int): TitleEntity {
        return mData[position]
    }

    override fun getCount(): Int {
        Log.e("qbank-position",mData.size.toString())
        return mData.size
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        var view = convertView
        var holder: GridViewHolder?
        Log.e("qbank-position",position.toString()+"---"+mData.size)
        // A recycled cell carries its holder in the tag, so findViewById runs only when a cell is
        // inflated.
        if (view == null) {
            view = inflater.inflate(R.layout.nqbank_item_answercard_content, parent, false)
            holder = GridViewHolder()
            holder.qbank_tv_card_gridview_icon = view.findViewById(R.id.qbank_tv_card_gridview_icon)
            view.setTag(holder)
        } else {
            holder = view.tag as GridViewHolder
        }
        // A missing or zero entry counts as unset. With index 5 and position 2 the cell gets 8,
        // and it keeps 8 on later draws even if the offset changes, until the map is cleared.
        var id: Long = mData[position].titleId
        var cachedPosition: Int? = QbankAnswerCardAdapter.getMap()[id]
        if (cachedPosition == null || cachedPosition == 0) {
            QbankAnswerCardAdapter.getMap()[id] = index + position + 1
            currentPosition = position + 1 + index
        } else {
            currentPosition = cachedPosition
        }
        if(paperStatus!=100){
            if(mData[position].hadMarked==1){
                holder.qbank_tv_card_gridview_icon.text = "?"
            }else{
                holder.qbank_tv_card_gridview_icon.text = currentPosition.toString()
            }
        }else{
            holder.qbank_tv_card_gridview_icon.text = currentPosition.toString()
        }
        setStatus(mData[position].status, holder.qbank_tv_card_gridview_icon)
        return view!!
    }

    /**
     * Under paper status 100, status values other than 5, 1, 0 and -1 match no branch, so a
     * recycled cell keeps its previous background and colour.
     */
    fun setStatus(status: Int, textView: TextView) {
        if (paperStatus == 100) {
            when (status) {
                5 -> {
                    textView.setBackgroundResource(R.drawable.nqbank_answer_card_01_daynight)
                    textView.setTextColor(mContext.resources.getColor(R.color.nqbank_daynight_group11))
                }
                1 -> {
                    textView.setBackgroundResource(R.drawable.nqbank_answer_card_02_daynight)
                    textView.setTextColor(mContext.resources.getColor(R.color.qbank_c_ffffff))
                }
                0 -> {
                    textView.setBackgroundResource(R.drawable.nqbank_answer_card_03_daynight)
                    textView.setTextColor(mContext.resources.getColor(R.color.qbank_c_ffffff))
                }
                -1 -> {
                    textView.setBackgroundResource(R.drawable.nqbank_answercard_large_unanswer)
                    textView.setTextColor(mContext.resources.getColor(R.color.nqbank_daynight_group22))
                }
            }
        } else {
            // Here 5, 1 and 0 share the answered look, and every other status, -1 included, gets
            // the unanswered one.
            when (status) {
                5, 1, 0 -> {
                    textView.setBackgroundResource(R.drawable.nqbank_answer_card_01_daynight)
                    textView.setTextColor(mContext.resources.getColor(R.color.nqbank_daynight_group11))
                }
                else -> {
                    textView.setBackgroundResource(R.drawable.nqbank_answercard_large_unanswer)
                    textView.setTextColor(mContext.resources.getColor(R.color.nqbank_daynight_group22))
                }
            }
        }
    }

    class GridViewHolder {
        lateinit var qbank_tv_card_gridview_icon: TextView
    }
}
