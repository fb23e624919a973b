/*
 * Shows a centred dialog offering two ways to send a verification code: by voice or by text
 * message. newInstance configures the dialog and loginDialogOnClick attaches the listener. Once
 * the view exists, each option calls the matching listener method and then dismisses the dialog.
 * onClick dereferences the listener with !!, so it must be set before the user can tap.
 */
package duia.duiaapp.login.core.view

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.evdanix.tool_core.base.BaseUiListeners
import com.evdanix.tool_core.helper.BaseDialogHelper
import com.evdanix.tool_core.helper.ViewClickHelper
import com.evdanix.tool_core.utils.StringUtils2

import duia.duiaapp.login.R

/**
 * Description:关于语音和短信发送验证码二级弹窗
 */
class LoginNSendCodeDialog : BaseDialogHelper(), BaseUiListeners.ClickListener {
    /**
     * Receiver of the user's choice; it stays null until loginDialogOnClick stores one.
     */
    var click: ClickListener? = null
    override fun createView(
        context: Context,
        inflater: LayoutInflater,
        container: ViewGroup?
    ): View {
        return inflater.inflate(R.layout.dialog_login_new_sendcode, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The fragment lifecycle calls this after createView's layout is attached, so view is
        // non-null here.
        val view = view!!
        val cl_send_layout = view.findViewById<View>(R.id.cl_send_layout)!!
        // Gives the container a white fill through the shared drawable helper.
        cl_send_layout.background = StringUtils2.getBackgroundDrawable(
            8,
            0,
            R.color.cl_ffffff,
            R.color.cl_ffffff
        )
        val tv_voicesend = view.findViewById<View>(R.id.tv_voicesend) as TextView
        val tv_msgsend = view.findViewById<View>(R.id.tv_msgsend) as TextView
        // Both options share this class as their handler and are told apart by view id in onClick.
        ViewClickHelper.setClickListener(tv_msgsend, this)
        ViewClickHelper.setClickListener(tv_voicesend, this)
    }

    /**
     * The listener runs before dismiss, so it executes while the dialog is still showing; any
     * other id is ignored.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.tv_voicesend -> {
                click!!.voiceSend()
                dismiss()
            }
            R.id.tv_msgsend -> {
                click!!.msgSend()
                dismiss()
            }
        }
    }

    interface ClickListener {
        fun voiceSend()
        fun msgSend()
    }

    companion object {
        /**
         * Enables back cancellation, disables outside-touch cancellation and centres the dialog
         * before it is shown.
         */
        fun newInstance(): LoginNSendCodeDialog {
            return LoginNSendCodeDialog().apply {
                setCanceledBack(true)
                setCanceledOnTouchOutside(false)
                setGravity(Gravity.CENTER)
            }
        }
    }

    /**
     * Fluent setter that stores the listener and returns the same dialog, so it can be chained
     * after newInstance.
     */
    fun loginDialogOnClick(click: ClickListener): LoginNSendCodeDialog {
        this.click = click
        return this
    }
}
