/*
 * Shows a reload prompt after a live-stream or document error and routes the user's choice to a
 * ReloadListener. showDialog stores the listener and error type, and does nothing while the
 * companion's isShow flag is set. The flag turns on when the view is ready and off on destroy.
 * Either button calls the matching listener method and then dismisses the dialog.
 */
package duia.living.sdk.core.dialog

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import com.evdanix.tool_core.helper.BaseDialogHelper
import duia.living.sdk.R

class LivingReloadDialog : BaseDialogHelper() {
    var reloadListener: ReloadListener? = null
    var mErrorType: ErrorType? = null

    enum class ErrorType {
        LiveError, DocError
    }

    companion object {
        var dialogFragment: LivingReloadDialog? = null
        var isShow = false
        /**
         * Returns a new centered, dimmed dialog that neither the back key nor an outside touch
         * cancels, and stores it in the companion.
         */
        fun getInstance(): LivingReloadDialog? {
            dialogFragment = LivingReloadDialog()
            dialogFragment?.setGravity(Gravity.CENTER)
            dialogFragment?.setDimEnabled(true) //背景灰度
            dialogFragment?.setCanceledOnTouchOutside(false) //触摸外否消失(默认消失)
            dialogFragment?.setCanceledBack(false) //按返回键消失
            dialogFragment?.setAnimations(R.style.dialogAlphaAnim)
            return dialogFragment
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initView()
        isShow = true
    }

    override fun createView(
        mContext: Context?,
        layoutInflater: LayoutInflater,
        viewGroup: ViewGroup?
    ): View? {
        return layoutInflater.inflate(R.layout.dialog_reload, viewGroup, false)
    }

    fun initView() {
        // view!! throws if called before the view exists, which is why this runs from
        // onActivityCreated.
        view!!.findViewById<TextView>(R.id.reload_dialog_reload)?.setOnClickListener(
            clickListener
        )
        view!!.findViewById<TextView>(R.id.reload_dialog_back)?.setOnClickListener(
            clickListener
        )
    }

    fun showDialog(
        manager: FragmentManager,
        listener: ReloadListener,
        errorType: ErrorType
    ) {
        // A second request while a reload dialog is up is dropped, keeping the first listener and
        // error type.
        if (isShow) return
        mErrorType = errorType
        this.reloadListener = listener
        show(manager, null)
    }

    override fun onDestroy() {
        super.onDestroy()
        isShow = false
    }

    private var clickListener: View.OnClickListener = object : View.OnClickListener {
        override fun onClick(v: View) {
            when (v.id) {
                R.id.reload_dialog_reload -> {
                    // With no error type set, reload falls back to docReload; otherwise the type
                    // picks docReload or liveReload.
                    mErrorType ?: reloadListener?.docReload()
                    mErrorType?.run {
                        when (mErrorType) {
                            ErrorType.DocError -> {
                                reloadListener?.docReload()
                            }
                            ErrorType.LiveError -> {
                                reloadListener?.liveReload()
                            }
                            else -> Unit
                        }
                    }

                }
                R.id.reload_dialog_back -> reloadListener?.back()
            }
            // Runs after either button, so the dialog closes whatever the listener does.
            dismiss()
        }
    }

    interface ReloadListener {
        fun docReload()
        fun back()
        fun liveReload()
    }
}
