/*
 * Runs one answer screen: launch parameters go into QbankAnswerViewModel, paper data fills a
 * RecyclerView, and the activity reacts to the view model's LiveData streams. Those streams drive
 * the shared PaperTimer singleton, confirmation dialogs, hand-off to QbankSkipApi and finishing.
 * Order matters: initViewModel must assign mViewModel before initBeforeView uses it, and initView
 * must find the views before initListener and initAfterView dereference them with !!. A submission
 * starts at the submit button through submitBefore, and returns as a dialog code or a submit
 * result. The timer is started on resume and by the start signal, and stopped on pause.
 */
package com.evdanix.qbank.ui.answer

import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.evdanix.qbank.R
import com.evdanix.qbank.adpater.QbankSimpleAnswerAdapter
import com.evdanix.qbank.api.QbankSkipApi
import com.evdanix.qbank.base.QbankBaseActivity
import com.evdanix.qbank.base.QbankBaseViewModel
import com.evdanix.qbank.ui.answer.viewmodel.QbankAnswerViewModel
import com.evdanix.qbank.utils.PaperTimer
import com.evdanix.qbank.utils.TimeFormatter
import com.evdanix.qbank.view.QbankCommonDialog
import com.evdanix.qbank.view.QbankServerBusyDialog
import com.jakewharton.rxbinding2.view.RxView

import java.util.concurrent.TimeUnit

class QbankSimpleAnswerActivity : QbankBaseActivity() {
    /**
     * Set only in initViewModel; any earlier access throws UninitializedPropertyAccessException.
     */
    lateinit var mViewModel: QbankAnswerViewModel
    private var mQbankTitleIvFinish: ImageView? = null
    private var mQbankAnswerRvTitle: RecyclerView? = null
    private var mQbankAnswerTvSubmit: TextView? = null
    private var answerAdapter: QbankSimpleAnswerAdapter? = null
    override fun getLayoutId(): Int {
        return R.layout.activity_qbank_simple_answer
    }

    override fun initViewModel(): QbankBaseViewModel {
        // Scoped to this activity, so the same view model and its held LiveData values survive
        // configuration changes.
        mViewModel = ViewModelProviders.of(this).get(QbankAnswerViewModel::class.java)
        return mViewModel
    }

    override fun initBeforeView(savedInstanceState: Bundle?) {
        val intent: Intent = getIntent()
        // Reads launch parameters before any view exists; the observers below read the view
        // model's fields rather than the Intent.
        mViewModel.initParameters(intent)
    }

    override fun initView(view: View?) {
        mQbankTitleIvFinish = findViewById(R.id.qbank_title_iv_finish)
        mQbankAnswerRvTitle = findViewById(R.id.qbank_answer_rv_title)
        mQbankAnswerTvSubmit = findViewById(R.id.qbank_answer_tv_submit)
    }

    override fun initListener() {
        // throttleFirst passes the first click and drops others for two seconds, so a double tap
        // triggers one back action.
        RxView.clicks(mQbankTitleIvFinish!!).throttleFirst(2, TimeUnit.SECONDS).subscribe {
            onBackPressed()
        }

        // The throttle comes before the filter, so a click blocked because isUsefulData is false
        // still opens the two-second window.
        RxView.clicks(mQbankAnswerTvSubmit!!).throttleFirst(2, TimeUnit.SECONDS).filter { mViewModel.isUsefulData }.subscribe {
            mViewModel.submitBefore()
        }
    }

    override fun initAfterView() {
        // The adapter is attached before initLiveData, so the first mDataLiveData emission has a
        // target.
        mQbankAnswerRvTitle!!.layoutManager = LinearLayoutManager(this)
        answerAdapter = QbankSimpleAnswerAdapter()
        mQbankAnswerRvTitle!!.adapter = answerAdapter
        initLiveData()
        // Called only after all observers are registered, so results from getPaper are not missed.
        mViewModel.getPaper()
    }

    private fun initLiveData() {
        // Observing with this activity as owner delivers only while it is at least started and
        // detaches on destroy.
        mViewModel.mDataLiveData.observe(this, Observer {
            answerAdapter?.setNewData(it)
        })
        mViewModel.mStartLiveData.observe(this, Observer {
            // The emitted value is ignored; the timer takes paper, mode and state from the view
            // model.
            PaperTimer.getInstance().start(mViewModel.mPaper, mViewModel.mPaperMode, mViewModel.mPaperState)
        })
        mViewModel.mSubmitLiveData.observe(this, Observer {
            // Cleared before any branch, so every outcome below runs with isNeedSave false.
            mViewModel.isNeedSave = false
            // A result with status 2 finishes at once. Otherwise the source decides: source 9
            // while server time is at or before mExamGameEndTime, or source 4, only finishes.
            // Example: source 9, server time 1000, end 1200 finishes; at 1300 it goes on to
            // QbankSkipApi.
            if (it != null && it.status == 2) {
                thisFinish()
            } else {
                if ((mViewModel.mPaperSource == 9 && TimeFormatter.getServerTime() <= mViewModel.mExamGameEndTime) || mViewModel.mPaperSource == 4) {
                    thisFinish()
                } else {
                    // The builder takes userPaperId and name from the submit result and everything
                    // else from the view model, and goToAnswer runs before this activity finishes.
                    QbankSkipApi(mContext, mViewModel.mPaperSource, it!!.status)
                            .setUserPaperId(it.userPaperId)
                            .setExamId(mViewModel.mExamId)
                            .setMockType(mViewModel.mMockType)
                            .setClassId(mViewModel.mClassId)
                            .setClassInfo(mViewModel.mClassInfo)
                            .setClassifyId(mViewModel.mClassifyId)
                            .setExamGameEndTime(mViewModel.mExamGameEndTime)
                            .setTxjxMap(mViewModel.mTxjxMap)
                            .setPaperName(it.name)
                            .setWorkClass(mViewModel.mWorkClass)
                            .setTopicId(mViewModel.mTopicId)
                            .goToAnswer()
                    thisFinish()
                }

            }
        })
        mViewModel.mStateErrorLiveData.observe(this, Observer {
            // The emitted value is used as the user paper id, and status 100 is passed with mId
            // and mCurrentTitleId.
            QbankSkipApi(this, mViewModel.mPaperSource, 100)
                    .setId(mViewModel.mId)
                    .setUserPaperId(it)
                    .setCurrentTitleId(mViewModel.mCurrentTitleId)
                    .setExamId(mViewModel.mExamId)
                    .setMockType(mViewModel.mMockType)
                    .setClassId(mViewModel.mClassId)
                    .setClassInfo(mViewModel.mClassInfo)
                    .setTxjxMap(mViewModel.mTxjxMap)
                    .setClassifyId(mViewModel.mClassifyId)
                    .setExamGameEndTime(mViewModel.mExamGameEndTime)
                    .setWorkClass(mViewModel.mWorkClass)
                    .goToAnswer()
            thisFinish()
        })
        mViewModel.mDialogLiveData.observe(this, Observer {
            // Only positive codes show anything, so the -1 posted at the end of this branch is
            // ignored when it arrives.
            if (it!! > 0) {
                // Codes 1 and 2 share one layout: the left button submits with 3, and the right
                // one only closes the dialog.
                if (it == 1) {
                    QbankCommonDialog(this)
                            .setContent("您尚未作答，是否交卷？")
                            .setBottomType(2)
                            .setLeftText("交卷")
                            .onCancelable(false)
                            .setRightText("继续做题")
                            .onClickListener(object : QbankCommonDialog.DualClickListener {
                                override fun onClickLeft() {
                                    mViewModel.submit(3)
                                }

                                override fun onClickRight() {
                                }
                            })
                            .show()
                } else if (it == 2) {
                    QbankCommonDialog(this)
                            .setContent("您还有试题尚未完成，是否交卷？")
                            .setBottomType(2)
                            .setLeftText("交卷")
                            .onCancelable(false)
                            .setRightText("继续做题")
                            .onClickListener(object : QbankCommonDialog.DualClickListener {
                                override fun onClickLeft() {
                                    mViewModel.submit(3)
                                }

                                override fun onClickRight() {
                                }
                            })
                            .show()
                } else if (it == 3) {
                    // Code 3 swaps the sides: the left button does nothing and the right one
                    // submits.
                    QbankCommonDialog(this)
                            .setContent("是否继续交卷？")
                            .setBottomType(2)
                            .setLeftText("检查")
                            .onCancelable(false)
                            .setRightText("交卷")
                            .onClickListener(object : QbankCommonDialog.DualClickListener {
                                override fun onClickLeft() {
                                }

                                override fun onClickRight() {
                                    mViewModel.submit(3)
                                }
                            })
                            .show()
                } else if (it == 5) {
                    // Code 5: the left button finishes without submitting, and the right one
                    // retries submit(3).
                    QbankCommonDialog(this)
                            .setContent("世界上最闹心的事情就是准备提交报告了，网络却断了。")
                            .setBottomType(2)
                            .setLeftText("放弃练习")
                            .onCancelable(false)
                            .setRightText("再次提交")
                            .onClickListener(object : QbankCommonDialog.DualClickListener {
                                override fun onClickLeft() {
                                    thisFinish()
                                }

                                override fun onClickRight() {
                                    mViewModel.submit(3)
                                }
                            })
                            .show()
                } else if (it == 8) {
                    // Code 8 has a single button, and it always finishes.
                    QbankCommonDialog(this)
                            .setContent("试卷重复提交!")
                            .setBottomType(0)
                            .setBottomText("确定")
                            .onCancelable(false)
                            .onClickListener(object : QbankCommonDialog.SingleClickListener {
                                override fun onClick() {
                                    thisFinish()
                                }
                            })
                            .show()
                } else if (it == 11) {
                    // Code 11 uses the busy dialog; its refresh retries submit(3).
                    QbankServerBusyDialog(this)
                            .setRefreshListener(object : QbankServerBusyDialog.OnRefreshClickListener {
                                override fun onClick(dialog: DialogInterface) {
                                    mViewModel.submit(3)
                                }

                            })
                            .show()
                } else if (it == 12) {
                    // Code 12 comes from onBackPressed: the right button finishes and drops the
                    // answers, and the left one keeps the user here.
                    QbankCommonDialog(this)
                            .setContent("不保存已录入的答案?")
                            .setBottomType(2)
                            .setLeftText("取消")
                            .onCancelable(false)
                            .setRightText("不保存")
                            .onClickListener(object : QbankCommonDialog.DualClickListener {
                                override fun onClickLeft() {
                                }

                                override fun onClickRight() {
                                    thisFinish()
                                }
                            })
                            .show()
                }
                // Resetting to -1 stops the held code from showing its dialog again when the
                // observer reattaches, for example after rotation. A positive code without a
                // branch, such as 4, is reset without any dialog.
                mViewModel.mDialogLiveData.postValue(-1)
            }
        })
    }

    override fun onResume() {
        super.onResume()
        // Paired with stop in onPause, so the singleton timer runs only while this screen is in
        // the foreground.
        PaperTimer.getInstance().start(mViewModel.mPaper, mViewModel.mPaperMode, mViewModel.mPaperState)
    }

    override fun onPause() {
        super.onPause()
        PaperTimer.getInstance().stop()
    }
    override fun onBackPressed() {
        // With 3 answered titles, back posts 12 and a confirm dialog follows; with 0 it closes at
        // once.
        if (mViewModel.getDidTitleSum() > 0) {
            mViewModel.mDialogLiveData.postValue(12)
        } else {
            thisFinish()
        }
    }

    /**
     * Every exit path in this activity goes through here.
     */
    fun thisFinish() {
        finish()
    }
}
