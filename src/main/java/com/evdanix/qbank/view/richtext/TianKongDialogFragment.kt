/*
 * A fill-in answer dialog: it shows an EditText prefilled from the argument
 * "QBANK_TIANKONG_DIALOG_ALREADY_INPUT_ANSWER" and hands the edited text to an
 * OnAnswerDismissListener when the dialog closes. onCreateView sizes the window and fills the
 * field. It also wires two buttons: the complete button only dismisses, so onDismiss delivers the
 * text, while the close button clears the listener first, so the text is dropped. Arguments must
 * be set before the view is created, and the listener must be set before dismissal for the answer
 * to arrive. onPause removes the fragment in a transaction, so the dialog does not stay across a
 * pause of its host.
 */
package com.evdanix.qbank.view.richtext

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.evdanix.qbank.R
import com.evdanix.qbank.utils.AppContextHolder
import com.tencent.mars.xlog.Log

/**
 * Dialog for typing a fill-in-the-blank answer
 */
class TianKongDialogFragment : DialogFragment() {

    /*EditText of Input answer */
    internal var mQbankTiankongFragmentDialogEt: EditText? = null

    /**
     * Receiver of the typed answer; the close button sets it to null, which is how a cancel is
     * told apart from a completion in onDismiss.
     */
    internal var mOnTianKongDialogFragmentDismissListenner: TianKongDialogFragment.OnAnswerDismissListener? = null

    fun setmOnTianKongDialogFragmentDismissListenner(mOnTianKongDialogFragmentDismissListenner: TianKongDialogFragment.OnAnswerDismissListener) {
        this.mOnTianKongDialogFragmentDismissListenner = mOnTianKongDialogFragmentDismissListenner
    }

    /**
     * dialog of Dissmiss listenner
     */
    interface OnAnswerDismissListener {
        /**
         * Called from onDismiss with the field's text, which can be empty.
         */
        fun onDissmi(theInputOfAnswer: String)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style has to be in place before the dialog is built, which happens after onCreate
        // and before onCreateView.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.qbank_TianKongDialog)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View {
        Log.d(TianKongDialogFragment::class.java.simpleName, "onCreateView")
        // Window setup is done here because the dialog already exists once the view is being
        // created.
        val dialog = dialog!!
        val window = dialog.window
        dialog.setCanceledOnTouchOutside(true)
        window!!.setBackgroundDrawableResource(R.drawable.nqbank_shape_tiankong_dialog_background)
        val resources = resources
        // The width is 80 percent of the screen, e.g. 1080 px wide gives 864 px; the height
        // follows the content.
        window.setLayout((resources.displayMetrics.widthPixels * 0.8).toInt(), ViewGroup.LayoutParams.WRAP_CONTENT)
        val view = View.inflate(activity as Context?, R.layout.nqbank_fragment_tiankong_dialog, container)
        val closeIv = view.findViewById<View>(R.id.dialog_set_target_score_close_iv) as TextView
        val completeTv = view.findViewById<View>(R.id.dialog_set_target_score_complete_tv) as TextView

        val arguments = arguments
        // Arguments are required; a missing key yields null, which the next lines treat as an
        // empty answer.
        val string = arguments!!.getString("QBANK_TIANKONG_DIALOG_ALREADY_INPUT_ANSWER")

        mQbankTiankongFragmentDialogEt = view.findViewById<View>(R.id.dialog_set_target_score_edit) as EditText?
        mQbankTiankongFragmentDialogEt?.setText(string ?: "")
        // Puts the caret after the existing answer, e.g. "abc" gives position 3.
        mQbankTiankongFragmentDialogEt?.setSelection(string?.length ?: 0)

        // Giving the root a listener makes it clickable, so taps on the content are consumed by
        // it.
        view.setOnClickListener { }

        closeIv.setOnClickListener {
            // The listener is cleared before dismiss, so onDismiss takes its null-listener branch
            // and the text is not delivered.
            mOnTianKongDialogFragmentDismissListenner = null
            dismiss()
        }

        // Keeps the listener, so onDismiss passes the typed text on.
        completeTv.setOnClickListener { dismiss() }
        return view
    }

    override fun onPause() {
        Log.d(TianKongDialogFragment::class.java.simpleName, "onPause")
        super.onPause()
        if (activity != null) {
            // Runs on every pause, so the fragment is removed whenever its host is paused.
            val dialogPageFragment = activity!!.supportFragmentManager.beginTransaction()
            dialogPageFragment.remove(this)
            dialogPageFragment.commit()
        } else {
            Log.e(TianKongDialogFragment::class.java.simpleName, "onPause() getActivity() == null")
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        Log.d(TianKongDialogFragment::class.java.simpleName, "onDismiss")
        super.onDismiss(dialog)

        //隐藏输入法
        val imm = AppContextHolder.getContext().
                getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // Hides the keyboard that was opened for the field, using the field's window token.
        imm?.hideSoftInputFromWindow(mQbankTiankongFragmentDialogEt!!.windowToken, 0)

        //调用监听器回调
        if (mQbankTiankongFragmentDialogEt != null) {
            // Read after super.onDismiss, so the delivered text is whatever the field held at the
            // moment of closing.
            val theInputOfAnswer = mQbankTiankongFragmentDialogEt!!.text.toString()
            Log.d(TianKongDialogFragment::class.java.simpleName, "onDismiss theInputOfAnswer = $theInputOfAnswer")
            if (mOnTianKongDialogFragmentDismissListenner != null) {
                mOnTianKongDialogFragmentDismissListenner!!.onDissmi(theInputOfAnswer)
            } else {
                Log.e(TianKongDialogFragment::class.java.simpleName, "onDismiss mOnTianKongDialogFragmentDismissListenner is null")
            }
        }
    }
}
