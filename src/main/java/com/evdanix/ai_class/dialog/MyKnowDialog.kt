/*
 * Tells the user that the retake service period has been extended, with a close icon and an
 * acknowledge button that both just dismiss the dialog. The caller must pass the extension date
 * through setDelayTime before the view is built, because onActivityCreated reads time only once to
 * write the content text. If no date is set, the content view keeps the layout's own text.
 */
package com.evdanix.ai_class.dialog

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.evdanix.ai_class.R
import com.evdanix.tool_core.base.BaseUiListeners
import com.evdanix.tool_core.helper.BaseDialogHelper
import com.evdanix.tool_core.helper.ViewClickHelper

/**
 * 重修服务期延期提示弹窗
 */
class MyKnowDialog : BaseDialogHelper(), BaseUiListeners.ClickListener {
    var tv_content: TextView? = null
    var iv_close: ImageView? = null
    var tv_know_action: TextView? = null

    companion object {
        /**
         * The back-press, outside-touch and gravity settings all come from the caller; no width or
         * animation is set here.
         */
        fun create(isCanceledBack: Boolean, isCanceledOutside: Boolean, gravity: Int): MyKnowDialog {
            return MyKnowDialog().apply {
                this.setCanceledBack(isCanceledBack)
                this.setCanceledOnTouchOutside(isCanceledOutside)
                this.setGravity(gravity)
            }

        }
    }


    /**
     * Nothing is shown while fragmentManager is null.
     */
    fun showDialog() {
        fragmentManager?.let {
            show(it, null)
        }
    }

    override fun createView(context: Context?, inflater: LayoutInflater?, container: ViewGroup?): View? {
        return inflater!!.inflate(R.layout.ai_dialog_knows, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        tv_content = view?.findViewById(R.id.tv_know_content)
        iv_close = view?.findViewById(R.id.iv_knows_close)
        tv_know_action=view?.findViewById(R.id.tv_know_action)
        //延期时间不为空，显示延期提示
        if (!TextUtils.isEmpty(time)) {
            tv_content?.text="重修服务期已延期至"+time
        }
        ViewClickHelper.setClickListener(iv_close, this)
        ViewClickHelper.setClickListener(tv_know_action,this)
    }

    /**
     * Both views dismiss the dialog; clicks from any other id are ignored.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.iv_knows_close -> {
                dismiss()
            }
            R.id.tv_know_action->{
                dismiss()
            }
        }
    }
    var time:String?=null
    /**
     * Returns this so the call can be chained after create(...) and before showing.
     */
    fun setDelayTime(time:String):MyKnowDialog{
        this.time=time
        return this
    }
}
