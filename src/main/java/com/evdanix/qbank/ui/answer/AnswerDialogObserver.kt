/*
 * Turns each positive dialog code it observes into one dialog on the activity, wiring a numbered
 * listener class that reaches back through activity to its view model. Codes 1 to 8 and 13 build a
 * QbankCommonDialog, and codes 9 to 11 a QbankServerBusyDialog. After any positive code, matched
 * or not, it posts -1 to the view model's mDialogLiveData.
 */
package com.evdanix.qbank.ui.answer

import androidx.lifecycle.Observer
import com.evdanix.qbank.view.QbankCommonDialog
import com.evdanix.qbank.view.QbankServerBusyDialog

/**
 * Shows the dialog matching the code posted by the view model, then resets the code.
 */
class AnswerDialogObserver<T>(
        val activity: QbankAnswerActivity
) : Observer<Int?> {
    /**
     * A null value throws NullPointerException; zero and negative values, including the -1 posted
     * below, show nothing.
     */
    override fun onChanged(integer: Int?) {
        if ((integer ?: throw NullPointerException()) > 0) {
            // Codes 6 and 8 use bottom type 0 with one bottom text and a SingleClickListener; the
            // other common dialogs use type 2 with left and right texts and a DualClickListener.
            // Only code 7 can be cancelled.
            when (integer) {
                // Code 1 asks whether to submit with nothing answered, code 2 whether to submit
                // with questions still undone.
                1 -> QbankCommonDialog(activity)
                    .setContent("您尚未作答，是否交卷？")
                    .setBottomType(2)
                    .setLeftText("交卷")
                    .onCancelable(false)
                    .setRightText("继续做题")
                    .onClickListener(AnswerDialogCode1Listener(this)).show()
                2 -> QbankCommonDialog(activity)
                    .setContent("您还有试题尚未完成，是否交卷？")
                    .setBottomType(2)
                    .setLeftText("交卷")
                    .onCancelable(false)
                    .setRightText("继续做题")
                    .onClickListener(AnswerDialogCode2Listener(this)).show()
                3 -> QbankCommonDialog(activity)
                    .setContent("是否继续交卷？")
                    .setBottomType(2)
                    .setLeftText("检查")
                    .onCancelable(false)
                    .setRightText("交卷")
                    .onClickListener(AnswerDialogCode3Listener(this)).show()
                4 -> QbankCommonDialog(activity)
                    .setContent("当前无网络,如您退出,做题记录将不被保存,请谅解!")
                    .setBottomType(2)
                    .setLeftText("放弃练习")
                    .onCancelable(false)
                    .setRightText("再次提交")
                    .onClickListener(AnswerDialogCode4Listener(this)).show()
                5 -> QbankCommonDialog(activity)
                    .setContent("世界上最闹心的事情就是准备提交报告了，网络却断了。")
                    .setBottomType(2)
                    .setLeftText("放弃练习")
                    .onCancelable(false)
                    .setRightText("再次提交")
                    .onClickListener(AnswerDialogCode5Listener(this)).show()
                6 -> QbankCommonDialog(activity)
                    .setContent("考试时间已到,请交卷!")
                    .setBottomType(0)
                    .setBottomText("交卷")
                    .onCancelable(false)
                    .onClickListener(AnswerDialogCode6Listener(this)).show()
                7 -> QbankCommonDialog(activity)
                    .setContent("学会了?是否移除出错题集")
                    .setBottomType(2)
                    .setLeftText("取消")
                    .onCancelable(true)
                    .setRightText("确认")
                    .onClickListener(AnswerDialogCode7Listener(this)).show()
                8 -> QbankCommonDialog(activity)
                    .setContent("试卷重复提交!")
                    .setBottomType(0)
                    .setBottomText("确定")
                    .onCancelable(false)
                    .onClickListener(AnswerDialogCode8Listener(this)).show()
                9 -> QbankServerBusyDialog(activity)
                    .setRefreshListener(AnswerDialogCode9Listener(this))
                    .show()
                10 -> QbankServerBusyDialog(activity)
                    .setRefreshListener(AnswerDialogCode10Listener(this))
                    .show()
                11 -> QbankServerBusyDialog(activity)
                    .setRefreshListener(AnswerDialogCode11Listener(this))
                    .show()
                // The message embeds getTitleIndex of the paper's lastDoTitleId; a null paper or
                // id throws NullPointerException before any dialog is built.
                13 -> QbankCommonDialog(activity)
                    .setContent("是否跳转到上次做题进度第${activity.mViewModel.getTitleIndex(activity.mViewModel.mPaper?.lastDoTitleId ?: throw NullPointerException())}题")
                    .setBottomType(2)
                    .setLeftText("取消")
                    .onCancelable(false)
                    .setRightText("确认")
                    .onClickListener(AnswerDialogCode13Listener(this))
                    .show()
            }
            // Resetting to -1 keeps a later redelivery of the stored value, as LiveData does for
            // newly active observers, from showing the dialog again. postValue takes effect later
            // on the main thread, not at once. A code such as 12 shows nothing but is still reset.
            activity.mViewModel.mDialogLiveData.postValue(-1)
        }
    }
}
