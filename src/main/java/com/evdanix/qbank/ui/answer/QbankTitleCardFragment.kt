/*
 * Shows the answer sheet for the paper held in a view model shared with the host activity, and
 * turns taps on it into a submit or a jump to a question. initView finds the views, initListener
 * wires the submit button and initAfterView fills the card, so the view model and views must be
 * set before that last step runs. showTiKa reads the paper and its state again each time the page
 * becomes visible. A tapped entry goes to whichever host holds the pager: the video answer
 * fragment or the answer activity.
 */
package com.evdanix.qbank.ui.answer

import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.ViewModelProviders
import com.evdanix.qbank.R
import com.evdanix.qbank.base.QbankBaseFragment
import com.evdanix.qbank.base.QbankBaseViewModel
import com.evdanix.qbank.bean.answer.TitleEntity
import com.evdanix.qbank.ui.answer.viewmodel.QbankAnswerViewModel
import com.evdanix.qbank.view.answercard.QbankAnswerCardView
import com.jakewharton.rxbinding2.view.RxView
import io.reactivex.functions.Consumer
import java.util.concurrent.TimeUnit

class QbankTitleCardFragment : QbankBaseFragment() {
    lateinit var mViewModel: QbankAnswerViewModel

    private var mQbankTikaRlTitle: RelativeLayout? = null
    private var mQbankTikaAcvCard: QbankAnswerCardView? = null
    private var mQbankTikaTvSubmit: TextView? = null

    override fun getLayoutId() = R.layout.nqbank_fragment_title_card

    override fun initBeforeView(savedInstanceState: Bundle?) {}

    override fun initViewModel(): QbankBaseViewModel {
        // Scoped to the activity, so this fragment reads the same paper and state as the activity
        // and its other fragments; if no activity is attached, the !! throws.
        mViewModel =
            ViewModelProviders.of(activity!!).get(QbankAnswerViewModel::class.java)
        return mViewModel
    }

    override fun initView(view: View) {
        mQbankTikaRlTitle = view.findViewById(R.id.qbank_tika_rl_title)
        mQbankTikaAcvCard = view.findViewById(R.id.qbank_tika_acv_card)
        mQbankTikaTvSubmit = view.findViewById(R.id.qbank_tika_tv_submit)
    }

    override fun initListener() {
        RxView.clicks(mQbankTikaTvSubmit!!)
            .throttleFirst(2, TimeUnit.SECONDS)
            .subscribe(object : Consumer<Any> {
                override fun accept(p0: Any?) {
                    mViewModel.submitBefore()
                }
            })
    }

    override fun initAfterView() {
        mQbankTikaRlTitle!!.visibility = View.GONE
        showTiKa()
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // The hint can arrive before the view model or views exist, for example from a pager that
        // sets it before the view is created; both checks keep showTiKa from running too early.
        if (isVisibleToUser && ::mViewModel.isInitialized && mQbankTikaAcvCard != null) {
           showTiKa()
        }
    }

    private fun showTiKa() {
        // Stays 0 while the paper is in progress and becomes 1 once it is submitted; in that case
        // the submit button is also hidden.
        var titleType = 0
        // 100: the paper has already been submitted
        if (mViewModel.mPaperState == 100) {
            mQbankTikaTvSubmit!!.visibility = View.GONE
            titleType = 1
        }

        mQbankTikaAcvCard!!.setAnswerCardTitleType(titleType)
        mQbankTikaAcvCard!!.setCardDataTitle(mViewModel.mPaper?.titleTypes)
        mQbankTikaAcvCard!!.setPaperStatus(mViewModel.mPaperState)
        mQbankTikaAcvCard!!.setOnItemClickListener(object :
            QbankAnswerCardView.OnItemClickListener2 {
            override fun onItemClick(view: View, position: Int, entity: TitleEntity?) {
                // Null entries are ignored. The host is the in-video answer fragment or
                // QbankAnswerActivity.
                val host = this@QbankTitleCardFragment.parentFragment
                if (entity != null && host is QbankVideoAnswerFragment) {
                    host.jumpPage(entity.titleId)
                } else if (entity != null) {
                    (this@QbankTitleCardFragment.activity as QbankAnswerActivity).jumpPage(
                        entity.titleId
                    )
                }
            }
        })
    }

    companion object {
        fun newInstance(): QbankTitleCardFragment {
            val fragment = QbankTitleCardFragment()
            // The arguments bundle stays empty because the fragment takes all its data from the
            // shared view model.
            val args = Bundle()
            fragment.arguments = args
            return fragment
        }
    }
}
