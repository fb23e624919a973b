/*
 * Binds one option string per row as a choosable text chip, with two modes. In answering mode,
 * tapping a chip passes its text to the option callback, and chips listed in userAnswer are
 * highlighted as selected. In analyze mode, clicks are disabled and the user's picks are marked
 * right or wrong against the first entry of answers. refreshUserAnswer stores both lists and
 * rebinds every row. ananlyzeState is read at bind time, so a change shows only on rows bound
 * afterwards.
 */
package com.evdanix.qbank.adpater

import android.text.TextUtils
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.evdanix.qbank.R

class QbankDlppAdapter : BaseQuickAdapter<String, BaseViewHolder>(R.layout.nqbank_item_dlpp) {


    var userAnswer: List<String>? = null
    var answers: List<String>? = null
    var ananlyzeState = false

    var onOptionClickLis: ((String) -> Unit)? = null

    fun setOnOptionClickListner(lis: (String) -> Unit) {
        onOptionClickLis = lis
    }

    override fun convert(helper: BaseViewHolder, item: String?) {
        helper.getView<TextView>(R.id.tv_option).apply {
            text = item
            // The chip is reset to the plain look first because a recycled view may still carry
            // the highlight of an earlier option.
            setBackgroundResource(R.drawable.nqbank_shape_dlpp_item_normal_bg)
            setTextColor(mContext.resources.getColor(R.color.nqbank_daynight_group30))
            if(ananlyzeState){
                isClickable = false
                // Checked only when the first user answer is non-empty; options the user did not
                // pick keep the plain look.
                if(userAnswer != null && !userAnswer!!.isEmpty() && !TextUtils.isEmpty(userAnswer!!.get(0)) ){
                    if(userAnswer!!.contains(item!!)){
                        // Compares with answers[0] only, so answers must be non-null and non-empty
                        // here. Example: with userAnswer ["B"] and answers ["A"], chip B gets the
                        // error background and chip A stays plain.
                        if(item == answers!!.get(0)){
                            setBackgroundResource(R.drawable.nqbank_shape_dlpp_item_right_bg)
                            setTextColor(mContext.resources.getColor(R.color.qbank_c_ffffff))
                        }else{
                            setBackgroundResource(R.drawable.nqbank_shape_dlpp_item_error_bg)
                            setTextColor(mContext.resources.getColor(R.color.qbank_c_ffffff))
                        }
                    }
                }
            }else{
                isClickable = true
                setOnClickListener {
                    onOptionClickLis?.invoke(item!!)
                }
                // When userAnswer is null or empty, the normal background and text color set above
                // are kept.
                userAnswer?.let {
                    if(it.isNotEmpty()){
                        if(it.contains(item!!)){
                            setBackgroundResource(R.drawable.nqbank_shape_dlpp_item_select_bg)
                            setTextColor(mContext.resources.getColor(R.color.qbank_c_ffffff))
                        }else{
                            setBackgroundResource(R.drawable.nqbank_shape_dlpp_item_normal_bg)
                            setTextColor(mContext.resources.getColor(R.color.nqbank_daynight_group30))
                        }
                    }
                }
            }
        }
    }

    /**
     * Both lists are replaced as given, and notifyDataSetChanged rebinds all chips so the new
     * picks show.
     */
    fun refreshUserAnswer(userAnswer: List<String>, answers: List<String>){
        this.userAnswer = userAnswer
        this.answers = answers
        notifyDataSetChanged()
    }


}
