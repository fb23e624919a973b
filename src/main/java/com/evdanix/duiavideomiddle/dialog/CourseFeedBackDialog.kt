/*
 * Shows a feedback form for a course in a dialog anchored to the bottom of the screen, with two
 * selectable categories, a contact field and a content field, and posts the entry to the server.
 * newInstance configures the dialog, showDialog shows it and records the course id, and
 * onActivityCreated binds the views and click handlers once the view exists. The category tabs
 * write into type through choiceType, and the submit button passes both texts to requestSubmit,
 * which validates them and sends them with type and courseId. The pending request stays in
 * submitDisposable until onDestroy disposes it.
 */
package com.evdanix.duiavideomiddle.dialog

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.fragment.app.FragmentManager

import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.RegexUtils
import com.evdanix.duiavideomiddle.R
import com.evdanix.duiavideomiddle.danmu.DKeyGlobalLayoutListener
import com.evdanix.duiavideomiddle.net.apiService
import com.evdanix.duiavideomiddle.utils.DateUtils2
import com.evdanix.frame.AccountManager
import com.evdanix.frame.AppEnvironment
import com.evdanix.frame.FrameHelper
import com.evdanix.tool_core.helper.BaseDialogHelper
import com.evdanix.tool_core.helper.ToastHelper

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class CourseFeedBackDialog: BaseDialogHelper() {

    var v_jianyi_line: View? = null
    var v_fankui_line: View? = null
    var tv_jianyi: TextView? = null
    var tv_fankui: TextView? = null
    /**
     * Category sent with the submit request; it starts at 1 and changes only through choiceType,
     * which the two tabs call with 1 or 2.
     */
    var type = 1
    var tv_submit: TextView? = null
    var et_phone: EditText? = null
    var et_content: EditText? = null
    /**
     * Course the feedback is about; it stays 0 unless showDialog sets it, and it is read only when
     * requestSubmit builds the request.
     */
    var courseId = 0
    /**
     * The submit request; disposed when the dialog is destroyed.
     */
    private var submitDisposable: Disposable? = null

    companion object {
        /**
         * Builds a dialog that closes on back press or an outside touch, sits at the bottom with
         * width factor 1.0f and uses the given animation style; the caller still has to call
         * showDialog.
         */
        fun newInstance(): CourseFeedBackDialog{
            return CourseFeedBackDialog().apply {
                setCanceledBack(true)
                setCanceledOnTouchOutside(true)
                setGravity(Gravity.BOTTOM)
                setWidth(1.0f)
                setAnimations(R.style.al_work_report_progressDialogAnim)
            }
        }
    }

    override fun createView(
        context: Context?,
        inflater: LayoutInflater?,
        viewGroup: ViewGroup?
    ): View? {
        // attachToRoot is false, so the view comes back unattached and viewGroup only supplies
        // layout params; a null inflater yields a null view.
        return inflater?.inflate(R.layout.dialog_course_feedback, viewGroup, false)
    }

    /**
     *    提交成功后回收本弹窗,并给出提交成功提示
     *
     *    提交失败给出提交失败提示
     *
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // The views exist only after createView has returned, so the lookups happen here, and
        // every later use goes through ?. in case an id is missing from the layout.
        tv_jianyi = view?.findViewById(R.id.tv_jianyi)
        v_jianyi_line = view?.findViewById(R.id.v_jianyi_line)
        tv_fankui = view?.findViewById(R.id.tv_fankui)
        v_fankui_line = view?.findViewById(R.id.v_fankui_line)
        tv_submit = view?.findViewById(R.id.tv_submit)
        et_phone = view?.findViewById(R.id.et_phone)
        et_content = view?.findViewById(R.id.et_content)
        // Paints the tabs for the current type before any click, so the first tab shows as
        // selected when the dialog opens.
        choiceType(type)

        view?.findViewById<RelativeLayout>(R.id.rl_kcjy)?.let { it.setOnClickListener { choiceType(1) } }
        view?.findViewById<RelativeLayout>(R.id.rl_gnfk)?.let { it.setOnClickListener { choiceType(2) } }
        // Both fields are read at tap time, so the values sent are the ones on screen when submit
        // is pressed.
        tv_submit?.let { it.setOnClickListener {
            val phone = et_phone?.text.toString()
            val content = et_content?.text.toString()
            requestSubmit(it, phone, content)
        } }
    }

    private fun requestSubmit(view: View, phone: String, content: String) {
        // TextUtils.isEmpty only checks for length 0, so a value of only spaces passes this step;
        // a truly empty field shows the fill-in toast and nothing else happens, not even hiding
        // the keyboard.
        if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(content)){
            ToastHelper.showToast("您需要填写联系方式和反馈内容后才可以提交")
        }else{
            // The keyboard is hidden before the format check, so it closes even when the contact
            // text is rejected next.
            DKeyGlobalLayoutListener.hideKeyboard(view)
            // The request is sent only when the text is an e-mail address or a mobile number. Otherwise only the
            // format toast is shown.
            if (RegexUtils.isEmail(phone) || RegexUtils.isMobileExact(phone)){
                // The request runs on the io scheduler and the result comes back on the main
                // thread, so the toasts and the dismissal touch the UI safely.
                submitDisposable = apiService.submitFeedback(
                    AppEnvironment.getAppId(),
                    FrameHelper.getSkuId(context).toInt(),
                    courseId,
                    AccountManager.getUserId().toInt(),
                    1,
                    type,
                    content,
                    1,
                    AppEnvironment.getDeviceId(),
                    DateUtils2.getCurrentDate(),
                    DateUtils2.getCurrentTimeMillis().toString(),
                    phone
                ).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        // State 0 shows the success toast and -2 shows the already-received toast;
                        // any other state shows no toast but still reaches the dismissal below.
                        if (it.state == 0){
                            ToastUtils.showLong("提交成功")
                        }else if (-2 == it.state){
                            ToastUtils.showLong("您的反馈已经收到啦，我们会尽快处理~")
                        }
                        // Any server response closes the dialog, also when it comes back after the
                        // app went to the background. Only the error branch keeps it open, so the
                        // user can submit again.
                        dismissAllowingStateLoss()
                    },{
                        // After an error, submitDisposable still holds the finished subscription,
                        // and another tap on submit starts a fresh request.
                        Log.d("tester", "it.message = " + it.message)
                        ToastUtils.showLong("提交失败,请检查您的网络!")
                    })
            }else{
                // Example: the contact text "12345" fails both the e-mail and the exact-mobile
                // check and ends here.
                ToastUtils.showLong("请输入正确的邮箱或手机号")
            }
        }
    }

    override fun onDestroy() {
        // Disposing before super stops a request that is still running from calling either
        // handler, so no toast or dismissal reaches a destroyed dialog.
        submitDisposable?.dispose()
        super.onDestroy()
    }

    /**
     * Stores the category and moves the highlight: 1 gives tv_jianyi the video_273041 colour and
     * its underline, and any other value gives them to tv_fankui. For example, choiceType(2) greys
     * tv_jianyi with video_5e687a and hides v_jianyi_line. A value such as 3 is drawn like 2 but
     * sent as 3.
     */
    fun choiceType(type: Int){
        this.type = type
        if (1 == type){
            tv_jianyi?.setTextColor(resources.getColor(R.color.video_273041))
            v_jianyi_line?.visibility = View.VISIBLE
            tv_fankui?.setTextColor(resources.getColor(R.color.video_5e687a))
            v_fankui_line?.visibility = View.GONE
        }else{
            tv_jianyi?.setTextColor(resources.getColor(R.color.video_5e687a))
            v_jianyi_line?.visibility = View.GONE
            tv_fankui?.setTextColor(resources.getColor(R.color.video_273041))
            v_fankui_line?.visibility = View.VISIBLE
        }
    }

    /**
     * courseId is assigned after show; requestSubmit reads it only after a tap on the shown
     * dialog.
     */
    fun showDialog(fragmentManager: FragmentManager, courseId: Int) {
        show(fragmentManager, "coursefeedbackdialog")
        this.courseId = courseId
    }

}
