/*
 * Shows one question page. The page position comes from its arguments before the view is built and
 * is handed to initTitleEntity. The stem and the answer layout are then filled from titleEntity.
 * When the paper state is 100, the answer layout gets the analysis flags and the analysis view is
 * filled and shown below it. mAsr holds a speech recognizer that destroyAsr tears down, and the
 * two speech helpers toggle the answer box.
 */
package com.evdanix.qbank.ui.answer

import android.os.Bundle
import android.view.View
import com.evdanix.qbank.R
import com.evdanix.qbank.view.QbankAnalyzeView
import com.evdanix.qbank.view.QbankSelectLayout
import com.evdanix.qbank.view.richtext.QbankRichTextView
import com.iflytek.cloud.SpeechRecognizer

/**
 * 一道题的答题页:题干和选项(选择、判断、简答);解析状态下只读,下方是题目解析。
 * 材料题的小题页不带参数,取材料题下当前位置的小题。
 */
class QbankAnswerFragment : QbankBaseAnswerFragment() {

    private var index = 0
    lateinit var select_layout: QbankSelectLayout
    lateinit var analyze_view: QbankAnalyzeView
    /** 语音输入(XunfeiClickListener):识别器与听写语言 */
    var mAsr: SpeechRecognizer? = null
    val asrLanguage = "zh_cn"

    override fun getLayoutId(): Int = R.layout.nqbank_fragment_answer

    override fun initBeforeView(savedInstanceState: Bundle?) {
        // A missing bundle or a missing key both give 0, so the page falls back to position 0.
        index = arguments?.getInt("index") ?: 0
        initTitleEntity(index)
    }

    override fun initView(view: View) {
        select_layout = view.findViewById(R.id.select_layout)
        analyze_view = view.findViewById(R.id.analyze_view)
        // State 100 passes true then false as the answer layout's last two flags; any other state
        // passes false then true. Only in state 100 is the analysis view set up and made visible.
        val analyze = getPaperState() == 100
        // If initTitleEntity left titleEntity null, nothing is filled and the page keeps its
        // layout defaults.
        titleEntity?.let {
            view.findViewById<QbankRichTextView>(R.id.tv_questions_stems).setTitleDes(it.des)
            select_layout.setTieleEntity(it, getPaperMode(), analyze, !analyze)
            if (analyze) {
                analyze_view.fragmentManager = childFragmentManager
                analyze_view.setAnalyzeData(it, getPaperState(), getPaperMode(), getPaperSource())
                analyze_view.visibility = View.VISIBLE
            }
        }
    }

    override fun initListener() {}

    override fun initAfterView() {}

    /** 录音中答案框不可编辑,结束后恢复 */
    fun changeSpeechInputViewBegin() {
        select_layout.et.isEnabled = false
    }

    fun changeSpeechInputViewFinish() {
        select_layout.et.isEnabled = true
    }

    fun destroyAsr() {
        // mAsr is nulled after destroy, so calling this again does nothing.
        mAsr?.destroy()
        mAsr = null
    }

    companion object {
        /**
         * The position travels under the "index" key, which initBeforeView reads back.
         */
        fun newInstance(index: Int): QbankAnswerFragment {
            val fragment = QbankAnswerFragment()
            val args = Bundle()
            args.putInt("index", index)
            fragment.arguments = args
            return fragment
        }
    }
}
