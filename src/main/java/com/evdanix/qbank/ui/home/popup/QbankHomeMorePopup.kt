/*
 * Builds a full-width drop-down menu whose three rows each open one activity
 * (QbankWrongTopicSetActivity, QbankCollectSetActivity or QbankQuestionRecordActivity) and then
 * close the menu. All setup happens in the constructor, so callers only construct it and call
 * showPopupWindow with an anchor view.
 */
package com.evdanix.qbank.ui.home.popup

import android.content.Context
import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.PopupWindow

import com.evdanix.qbank.R
import com.evdanix.qbank.ui.wrongset.QbankCollectSetActivity
import com.evdanix.qbank.ui.wrongset.QbankQuestionRecordActivity
import com.evdanix.qbank.ui.wrongset.QbankWrongTopicSetActivity

class QbankHomeMorePopup( context: Context) : PopupWindow() {

    /**
     * Keeps the constructor's context; the click listeners below launch activities through the
     * captured constructor parameter.
     */
    var mContext: Context

    init {

        mContext=context

        //setContentView
        val contentView = LayoutInflater.from(context).inflate(R.layout.nqbank_home_pop_more_list, null)
        // The inflated layout becomes the popup's content before the size, focus and click wiring
        // are applied to it.
        contentView.apply {
            setContentView(this)
        }

        //设置宽度
        width = ViewGroup.LayoutParams.MATCH_PARENT

        //设置高度
        height = ViewGroup.LayoutParams.WRAP_CONTENT

        //设置可获取焦点
        isFocusable = true;

        //设置背景
        setBackgroundDrawable(BitmapDrawable())

        //设置动画效果
        animationStyle = R.style.qbank_popAnimTop

        //初始化View
        contentView.run {

            //常错题
            findViewById<LinearLayout>(R.id.qbank_home_more_ctj_ll).setOnClickListener {
                // No new-task flag is added to the intent, so the context passed in must be an
                // Activity for startActivity to work.
                context.startActivity(Intent(context,QbankWrongTopicSetActivity::class.java))
                // Closing after launching means the menu is not still open when the user returns
                // from the opened screen.
                dismiss()
            }
            //收藏题
            findViewById<LinearLayout>(R.id.qbank_home_more_scj_ll).setOnClickListener {
                context.startActivity(Intent(context,QbankCollectSetActivity::class.java))
                dismiss()
            }
            //做题记录
            findViewById<LinearLayout>(R.id.qbank_home_more_ztjl_ll).setOnClickListener {
                context.startActivity(Intent(context,QbankQuestionRecordActivity::class.java))
                dismiss()
            }
        }
    }

    //显示
    fun showPopupWindow(view: View) {
        // Zero offsets place the popup directly under the anchor's bottom edge, and MATCH_PARENT
        // width spans the window.
        showAsDropDown(view, 0, 0)
    }
}
