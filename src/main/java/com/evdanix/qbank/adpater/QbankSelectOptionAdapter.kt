/*
 * Binds one answer option per row by writing its option letter and rich-text content, then styling
 * the row by mode. When ananlyzeState is true the row takes no taps, and for answerType 1, 3 or 10
 * the correct option and the user's wrong picks get result styling; other types only highlight the
 * user's picks. Otherwise, rows forward taps to onOptionItemClickListener while clickAble is true,
 * and picked letters are highlighted. The host sets answers, answerType and the flags before
 * binding, then calls refreshData with new picks so that every row is restyled.
 */
package com.evdanix.qbank.adpater

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.evdanix.qbank.R
import com.evdanix.qbank.bean.answer.TitleEntity
import com.evdanix.qbank.view.PressLinerLayout
import com.evdanix.qbank.view.richtext.QbankRichTextView

/**
 * 描述　: 答题-选项适配器
 */
class QbankSelectOptionAdapter : BaseQuickAdapter<TitleEntity.OptionEntity, BaseViewHolder>(R.layout.nqbank_item_select_option) {
    /**
     * Must be assigned, for example through setonOptionItemClickLis, before a row is tapped
     * outside analysis mode, because reading an unset lateinit property throws.
     */
    lateinit var onOptionItemClickListener: (position: Int, data: TitleEntity.OptionEntity) -> Unit
    /**
     * Option sortStr values the user picked, matched against each row's sortStr; null and empty
     * are treated alike.
     */
    var userAnswer: List<String>? = null
    /**
     * sortStr values of the correct options. Only the first entry marks the right row, but the
     * whole list keeps rows out of the error style.
     */
    var answers: List<String>? = null
    var answerType = -1
    /**
     * When true, rows show results instead of accepting input.
     */
    var ananlyzeState = false
    /**
     * Only consulted outside analysis mode.
     */
    var clickAble = true
    fun setonOptionItemClickLis(lis:(position: Int, data: TitleEntity.OptionEntity) -> Unit){
       onOptionItemClickListener = lis
    }

    override fun convert(helper: BaseViewHolder, item: TitleEntity.OptionEntity?) {
        val rl_select_bg = helper.getView<PressLinerLayout>(R.id.rl_select_bg)
        val tv_select_option_content = helper.getView<QbankRichTextView>(R.id.tv_select_option_content)
        val tv_select_index = helper.getView<TextView>(R.id.tv_select)
        tv_select_option_content?.banClick()     //不允许额外点击了,在item的点击事件中添加点击时间
        tv_select_index?.text = item?.sortStr
        // Every option must carry non-null optionContent, since the !! throws otherwise.
        tv_select_option_content?.setTitleDes(item?.optionContent!!)
        if (ananlyzeState) {
            //解析状态
            rl_select_bg?.isClickable = false
            // With no recorded user answer, analysis mode applies no result styling to any row.
            if (!userAnswer.isNullOrEmpty()) {
                if (answerType == 1 || answerType == 3 || answerType == 10) {
                    // Example: answers = ["B"] and userAnswer = ["C"]. Row B gets the right style
                    // here even though it was not picked, and row C gets the error style below.
                    if (answers != null && item?.sortStr.equals(answers!![0])) {
                        //选择了正确选项的同事,应该执特殊处理
                        rl_select_bg?.setBackgroundResource(R.drawable.nqbank_selector_option_right_bg)
                        tv_select_index?.text = ""
                        tv_select_index?.setBackgroundResource(R.drawable.nqbank_right_day_daynighht)
                        tv_select_option_content?.setTextColor(mContext.resources.getColor(R.color.nqbank_daynight_group13))
                    }
                    // Hides the letter so that only the wrong-answer icon shows, which mirrors the
                    // right-answer case above.
                    if (userAnswer != null && userAnswer!!.contains(item!!.sortStr) && !answers!!.contains(item.sortStr)) {
                        //单选 多选题时 当前排序字符统一为　sortStr
                        tv_select_index?.text = ""
                        rl_select_bg?.setBackgroundResource(R.drawable.nqbank_selector_option_error_bg)
                        tv_select_index?.setBackgroundResource(R.drawable.nqbank_wrong_day_daynighht)
                        tv_select_option_content?.setTextColor(mContext.resources.getColor(R.color.nqbank_daynight_group19))
                    }
                } else {
                    // For other answer types, analysis mode shows only the user's picks, with no
                    // right or wrong marking.
                    showDuoXuanUserAnswer(item, tv_select_option_content, tv_select_index)
                }
            }
        } else {
            if (clickAble){
                rl_select_bg?.isClickable = true
                // helper.adapterPosition is read when the tap happens, so the reported position
                // reflects the list at that moment rather than at bind time.
                rl_select_bg?.setOnClickListener {
                    onOptionItemClickListener.invoke(helper.adapterPosition, item!!)
                }
            }else{
                rl_select_bg?.isClickable = false
            }
            //在不是解析状态下 新做题或已做题
            if (answerType == 1 || answerType == 3 || answerType == 10) {
                if (userAnswer!=null && userAnswer?.size!! >0) {
                    //单选  多选  多选题时 当前排序字符统一为　sortStr
                    if (userAnswer!!.contains(item!!.sortStr)) {
                        changeItemToSelect(tv_select_option_content, tv_select_index, R.drawable.nqbank_shape_select_option_circle_selected_bg)
                    } else {
                        changeItemToUnselect(tv_select_option_content, tv_select_index, R.drawable.nqbank_shape_select_option_circle_unselect_bg)
                    }
                } else {
                    changeItemToUnselect(tv_select_option_content, tv_select_index, R.drawable.nqbank_shape_select_option_circle_unselect_bg)
                }
            } else {
                showDuoXuanUserAnswer(item, tv_select_option_content, tv_select_index)
            }
        }
        rl_select_bg?.setPressListener { }
    }

    /**
     * Picked letters get a rectangle background instead of the filled circle used for types 1, 3
     * and 10, while unpicked letters share the same circle background. It is called both when
     * answering and in analysis mode.
     */
    private fun showDuoXuanUserAnswer(item: TitleEntity.OptionEntity?, tv_select_option_content: TextView?, tv_select: TextView?) {

        if (userAnswer!=null && userAnswer?.size!! >0) {
            if (userAnswer!!.contains(item!!.sortStr)) {
                changeItemToSelect(tv_select_option_content, tv_select, R.drawable.nqbank_shape_select_option_rectangle_bg)
            } else {
                changeItemToUnselect(tv_select_option_content, tv_select, R.drawable.nqbank_shape_select_option_circle_unselect_bg)
            }
        } else {
            changeItemToUnselect(tv_select_option_content, tv_select, R.drawable.nqbank_shape_select_option_circle_unselect_bg)
        }
    }

    /**
     * Grey text plus the given background marks an unpicked option.
     */
    private fun changeItemToUnselect(tv_select_option_content: TextView?, tv_select: TextView?, itemBgResid: Int) {
        tv_select_option_content?.setTextColor(mContext.resources.getColor(R.color.qbank_c_687078))
        tv_select?.setTextColor(mContext.resources.getColor(R.color.qbank_c_687078))
        tv_select?.setBackgroundResource(itemBgResid)
    }

    /**
     * The content and the letter get different highlight colours, and the caller chooses the
     * background shape.
     */
    private fun changeItemToSelect(tv_select_option_content: TextView?, tv_select: TextView?, itemBgResid: Int) {
        tv_select_option_content?.setTextColor(mContext.resources.getColor(R.color.nqbank_daynight_group9))
        tv_select?.setTextColor(mContext.resources.getColor(R.color.nqbank_daynight_group10))
        tv_select?.setBackgroundResource(itemBgResid)
    }

    /**
     * Only the selection changes, and answers, answerType and the flags keep their values. Every
     * row is rebound so that old highlights are recomputed.
     */
    fun refreshData(userAnswer: List<String>) {
        this.userAnswer = userAnswer
        this.notifyDataSetChanged()
    }
}
