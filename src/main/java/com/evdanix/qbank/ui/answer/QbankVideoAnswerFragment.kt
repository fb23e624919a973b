/*
 * Runs the answering flow for a paper inside a host screen. The fragment repacks its arguments,
 * with source 21, into an Intent for the activity-scoped view model. It then observes that model's
 * live data to fill the pager, show the submit button, react to dialog codes and open the report
 * after a hand-in. getPaper runs once all observers are in place, and again on retry. onPause
 * saves an unfinished paper with submit(2, false) while isNeedSave is still true.
 */
package com.evdanix.qbank.ui.answer

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.viewpager.widget.ViewPager
import com.evdanix.qbank.R
import com.evdanix.qbank.api.QbankSkipApi
import com.evdanix.qbank.base.QbankBaseFragment
import com.evdanix.qbank.base.QbankBaseViewModel
import com.evdanix.qbank.ui.answer.viewmodel.QbankAnswerViewModel
import com.evdanix.qbank.view.QbankCommonDialog

/**
 * 视频内做题:视频考点的试卷在播放页的容器里作答。examId 在 state 为 -1 时是试卷 id(开一份答卷),
 * 否则是上次的答卷 id(未完成的接着做,100 已交卷的只读查看)。
 * 题目页、视图模型和交卷沿用 QbankAnswerActivity 的(考点练习,来源 21),交卷后打开报告并关闭容器。
 */
class QbankVideoAnswerFragment : QbankBaseFragment() {
    /**
     * Set by initViewModel; initBeforeView reads it at once, so initViewModel must have run first
     * or the lateinit access throws.
     */
    lateinit var mViewModel: QbankAnswerViewModel
    private var mQbankAnswerVpTitle: ViewPager? = null
    private var mQbankTitleTvSubmit: TextView? = null

    override fun getLayoutId(): Int = R.layout.nqbank_fragment_video_answer

    override fun initViewModel(): QbankBaseViewModel {
        // Scoped to the host activity, as the question pages read the paper from there.
        mViewModel = ViewModelProviders.of(activity!!).get(QbankAnswerViewModel::class.java)
        return mViewModel
    }

    override fun initBeforeView(savedInstanceState: Bundle?) {
        // The model takes its parameters from an Intent, so the state and id stored by newInstance
        // are copied into one here.
        mViewModel.initParameters(Intent()
                .putExtra("QBANK_PAPER_SOURCE", 21)
                .putExtra("QBANK_PAPER_STATE", arguments!!.getInt("QBANK_PAPER_STATE"))
                .putExtra("QBANK_ID", arguments!!.getString("QBANK_ID")))
    }

    override fun initView(view: View) {
        mQbankAnswerVpTitle = view.findViewById(R.id.qbank_answer_vp_title)
        mQbankTitleTvSubmit = view.findViewById(R.id.qbank_title_tv_submit)
    }

    override fun initListener() {
        // Taps are ignored until the model reports usable data.
        mQbankTitleTvSubmit!!.setOnClickListener {
            if (mViewModel.isUsefulData) mViewModel.submitBefore()
        }
        mQbankAnswerVpTitle!!.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                // Each page change is mirrored into the model's currentPosition.
                mViewModel.currentPosition = position
            }
        })
    }

    override fun initAfterView() {
        // The first list builds the adapter. Later posts only call notifyDataSetChanged, so the
        // adapter keeps the list it was built with.
        mViewModel.mDataLiveData.observe(this, Observer { titles ->
            if (mQbankAnswerVpTitle!!.adapter == null) {
                mQbankAnswerVpTitle!!.adapter = QbankAnswerActivity.QbankAnswerAdapter(titles!!, childFragmentManager, mViewModel)
            } else {
                mQbankAnswerVpTitle!!.adapter!!.notifyDataSetChanged()
            }
        })
        mViewModel.mSubmitVisibilityLiveData.observe(this, Observer { visibility ->
            mQbankTitleTvSubmit!!.visibility = visibility!!
        })
        // 交卷后进报告,容器关闭
        mViewModel.mSubmitLiveData.observe(this, Observer { paper ->
            mViewModel.isNeedSave = false
            // goToAnswer is driven by the model's source plus the returned paper's status,
            // userPaperId and name. isNeedSave is cleared first, so the onPause that follows
            // finish() skips the save.
            QbankSkipApi(mActivity, mViewModel.mPaperSource, paper!!.status).setUserPaperId(paper.userPaperId).setPaperName(paper.name).goToAnswer()
            mActivity.finish()
        })
        mViewModel.mDialogLiveData.observe(this, Observer { code ->
            // 1 未作答 2 未答完 3 正常交卷; a failed hand-in (5, 8, 11) only says so.
            when (code) {
                // All three codes get the same buttons: the left one keeps answering, the right
                // one submits with mode 3. Only the text differs.
                1, 2, 3 -> QbankCommonDialog(mActivity)
                        .setContent(if (code == 1) "您尚未作答，是否交卷？" else if (code == 2) "您还有试题尚未完成，是否交卷？" else "是否继续交卷？")
                        .setBottomType(2)
                        .setLeftText("继续做题")
                        .onCancelable(false)
                        .setRightText("交卷")
                        .onClickListener(object : QbankCommonDialog.DualClickListener {
                            override fun onClickLeft() {}

                            override fun onClickRight() {
                                mViewModel.submit(3)
                            }
                        })
                        .show()
                // Other codes, such as 4, 6, 7, 9, 10 and 13, show nothing here but are still
                // reset below.
                5, 8, 11 -> showToast("交卷失败")
            }
            // Any positive code is reset to -1. postValue delivers it later, and -1 matches no
            // branch. A null code throws here, and zero or negative codes are left as they are.
            if (code!! > 0) mViewModel.mDialogLiveData.postValue(-1)
        })
        mViewModel.getPaper()
    }

    override fun onPause() {
        super.onPause()
        // Saved as the answering screen saves it: an unfinished paper keeps its answers.
        if (!mViewModel.mTitles.isNullOrEmpty() && mViewModel.mPaperState != 100 && mViewModel.isNeedSave) {
            // Skipped when there are no titles, when the paper is in state 100, or after a hand-in
            // has cleared isNeedSave.
            mViewModel.submit(2, false)
        }
    }

    override fun onRetry() {
        // Retry repeats the first load, and the observers registered in initAfterView handle its
        // result.
        mViewModel.getPaper()
    }

    fun jumpPage(titleId: Long) {
        // The pager moves to the page holding titleId at once. JumpPageRunnable gets the same id
        // 300 ms later through a Handler on the calling thread's looper.
        mQbankAnswerVpTitle!!.currentItem = mViewModel.getTitlePageIndex(titleId)
        Handler().postDelayed(JumpPageRunnable(titleId), 300)
    }

    fun nextPage() {
        // Moving past the last page leaves the pager there, because ViewPager clamps the index.
        mQbankAnswerVpTitle!!.currentItem = mQbankAnswerVpTitle!!.currentItem + 1
    }

    companion object {
        @JvmStatic
        fun newInstance(examId: String?, state: Int): QbankVideoAnswerFragment {
            val fragment = QbankVideoAnswerFragment()
            val args = Bundle()
            args.putString("QBANK_ID", examId)
            args.putInt("QBANK_PAPER_STATE", state)
            fragment.arguments = args
            return fragment
        }
    }
}
