/*
 * Resolves which question an answer page shows and exposes paper-wide state held in a view model
 * shared by the hosting activity. initViewModel must run before the other methods, since each of
 * them dereferences answerViewModle with !!.
 */
package com.evdanix.qbank.ui.answer

import androidx.lifecycle.ViewModelProviders

import com.evdanix.qbank.base.QbankBaseFragment
import com.evdanix.qbank.base.QbankBaseViewModel
import com.evdanix.qbank.bean.answer.PaperEntity
import com.evdanix.qbank.bean.answer.TitleEntity
import com.evdanix.qbank.ui.answer.viewmodel.QbankAnswerFragmentViewModel
import com.evdanix.qbank.ui.answer.viewmodel.QbankAnswerViewModel

abstract class QbankBaseAnswerFragment : QbankBaseFragment() {

    /**
     * Set only on the child path of initTitleEntity; otherwise it keeps its last value, starting
     * at 0.
     */
    var childTitleCount: Int = 0
    lateinit var mViewModle: QbankAnswerFragmentViewModel
    var titleEntity: TitleEntity? = null
    var answerViewModle: QbankAnswerViewModel? = null

    override fun initViewModel(): QbankBaseViewModel {
        mViewModle = ViewModelProviders.of(this).get(QbankAnswerFragmentViewModel::class.java)
        // Activity scope lets every answer fragment of that activity read the same paper and
        // titles.
        answerViewModle = ViewModelProviders.of(activity!!).get(QbankAnswerViewModel::class.java)
        return mViewModle
    }

    /**
     * 按索引取题目；typePage 为 1 时取父题目下的子题目
     */
    fun initTitleEntity(index: Int, fatherIndex: Int = 0, typePage: Int = 0) {
        if (1 == typePage) {
            // Throws if index is outside the parent's childTitles, for example index 3 when the
            // parent has 3 children.
            titleEntity =
                answerViewModle!!.getTitle(fatherIndex).childTitles[index]
            childTitleCount = answerViewModle!!.getTitle(fatherIndex).childTitles.size
        } else {
            titleEntity = answerViewModle!!.getTitle(index)
        }
    }

    fun getPaperState(): Int {
        return answerViewModle!!.mPaperState
    }

    fun getPaperMode(): Int {
        return answerViewModle!!.mPaperMode
    }

    fun getPaper(): PaperEntity {
        return answerViewModle!!.mPaper!!
    }

    fun getPaperSource(): Int {
        return answerViewModle!!.mPaperSource
    }
}
