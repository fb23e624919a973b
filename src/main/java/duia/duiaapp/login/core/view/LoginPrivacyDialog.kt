/*
 * Presents a privacy consent dialog whose agree and decline buttons show captions passed to
 * newInstance, above a notice linking the registration agreement and privacy terms. Tapping either
 * button starts a 300 ms shrink of the dialog view and reports the choice to the
 * PrivacyAgreeCallback set through setPrivacyCallBack. The dialog is dismissed only when that
 * animation ends or is cancelled. The callback fires immediately, before the animation completes.
 */
package duia.duiaapp.login.core.view

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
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

import duia.duiaapp.login.R
import duia.duiaapp.login.core.helper.LoginCommonHelper
import duia.duiaapp.login.ui.userlogin.login.view.LoginViewContract

class LoginPrivacyDialog : BaseDialogHelper(), BaseUiListeners.ClickListener {
    private var tv_privacy_privacy: TextView? = null
    private var tv_privacy_agree: TextView? = null
    private var tv_privacy_unagree: TextView? = null
    private var rootAnim: ObjectAnimator? = null
    /**
     * Callback for the choice; while it is null, a tap only animates and closes the dialog.
     */
    var iPrivacyLoginView: LoginViewContract.PrivacyAgreeCallback? = null
    /**
     * Button captions, left empty unless newInstance receives non-null texts.
     */
    var okTitle: String = ""
    var noTitle: String = ""
    override fun createView(
        context: Context,
        inflater: LayoutInflater,
        container: ViewGroup?
    ): View {
        return inflater.inflate(R.layout.dialog_loginprivacy, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        // The cancellation settings below run after newInstance's, so back cancellation ends up
        // enabled here even though newInstance turned it off.
        super.onActivityCreated(savedInstanceState)
        //创建最外层特征
        this@LoginPrivacyDialog.setCanceledBack(true)
        this@LoginPrivacyDialog.setCanceledOnTouchOutside(false)
        this@LoginPrivacyDialog.setGravity(Gravity.CENTER)
        // view may be null here, so each lookup is null-safe and missing views are skipped
        // silently.
        val view = view
        tv_privacy_privacy = view?.findViewById(R.id.tv_privacy_privacy)
        tv_privacy_agree = view?.findViewById(R.id.tv_privacy_agree)
        tv_privacy_unagree = view?.findViewById(R.id.tv_privacy_unagree)
        // The locals shadow the properties; an empty caption leaves its button blank.
        val okTitle = okTitle
        tv_privacy_agree?.text = okTitle
        val noTitle = noTitle
        tv_privacy_unagree?.text = noTitle
        // Hands an HTML notice with two anchored links, the user agreement and the privacy policy,
        // to LoginCommonHelper for display.
        LoginCommonHelper.setLinkedHtml(
            tv_privacy_privacy,
            "<font color=\"#757575\">为了更好地保障您的合法权益，请您阅读并同意<font color=\"#FF9800\"><a href=\"https://app.example/userAgreement\">用户注册协议</a ></font><font color=\"#FF9800\">、</font><font color=\"#FF9800\"><a href=\"https://app.example/policy\">隐私条款</a ></font>                  </font>"
        )
        ViewClickHelper.setClickListener(
            tv_privacy_agree,
            this@LoginPrivacyDialog
        )
        ViewClickHelper.setClickListener(
            tv_privacy_unagree,
            this@LoginPrivacyDialog
        )
    }

    /**
     * The animation starts first, then the callback fires without waiting for the dialog to finish
     * closing.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.tv_privacy_unagree -> {
                endAnim()
                iPrivacyLoginView?.unagree()
            }
            R.id.tv_privacy_agree -> {
                endAnim()
                iPrivacyLoginView?.agreeLogin()
            }
        }
    }

    /**
     * Scales the whole dialog view from full size to zero on both axes over 300 ms.
     */
    private fun endAnim() {
        val pvh_y = PropertyValuesHolder.ofFloat("scaleY", 1f, 0f)
        val pvh_x = PropertyValuesHolder.ofFloat("scaleX", 1f, 0f)
        val animator =
            ObjectAnimator.ofPropertyValuesHolder(view, pvh_y, pvh_x)
        animator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {
            }

            // Dismissal happens only through this listener, so the dialog stays up for the whole
            // shrink.
            override fun onAnimationEnd(animation: Animator) {
                dismiss()
            }

            // Cancelling also dismisses, so an interrupted animation still closes the dialog.
            override fun onAnimationCancel(animation: Animator) {
                dismiss()
            }

            override fun onAnimationRepeat(animation: Animator) {
            }
        })
        val set = AnimatorSet()
        set.play(animator)
        set.duration = 300
        set.start()
    }

    /**
     * Fluent setter that stores the callback, which may be null, and returns this dialog for
     * chaining.
     */
    fun setPrivacyCallBack(iPrivacyLoginView: LoginViewContract.PrivacyAgreeCallback?): LoginPrivacyDialog {
        this.iPrivacyLoginView = iPrivacyLoginView
        return this
    }

    companion object {
        /**
         * Null texts keep the empty default captions; for example, newInstance("同意", null) leaves
         * the decline button blank.
         */
        fun newInstance(okText: String?, noText: String?): LoginPrivacyDialog {
            return LoginPrivacyDialog().apply {
                setCanceledBack(false)
                setCanceledOnTouchOutside(false)
                setGravity(Gravity.CENTER)
                okText?.let { okTitle = it }
                noText?.let { noTitle = it }
            }
        }
    }
}
