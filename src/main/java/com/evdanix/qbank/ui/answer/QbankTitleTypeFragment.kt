/*
 * Displays a paper name, a section type name and that section's rules text, all passed in through
 * the fragment arguments. newInstance stores the three strings under private keys, and
 * initBeforeView reads them back. initAfterView then copies them into the views that initView
 * found, so the text returns after the fragment is recreated from its arguments.
 */
package com.evdanix.qbank.ui.answer

import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.evdanix.qbank.R
import com.evdanix.qbank.base.QbankBaseFragment
import com.evdanix.qbank.base.QbankBaseViewModel

class QbankTitleTypeFragment : QbankBaseFragment() {

    private var mQbankTvPaperName: TextView? = null
    private var mQbankTvTitleName: TextView? = null
    private var mQbankTvTitleRules: TextView? = null

    private var mPaperName: String? = null
    private var mTypeName: String? = null
    private var mTiJudge: String? = null

    override fun getLayoutId() = R.layout.nqbank_fragment_title_type

    override fun initBeforeView(savedInstanceState: Bundle?) {
        mPaperName = arguments?.getString(PAPER_NAME)
        mTypeName = arguments?.getString(TYPE_NAME)
        mTiJudge = arguments?.getString(TIJUDGE)
    }

    /**
     * No view model is used, since everything shown comes from the arguments.
     */
    override fun initViewModel(): QbankBaseViewModel? = null

    override fun initView(view: View) {
        mQbankTvPaperName = view.findViewById(R.id.qbank_tv_paper_name)
        mQbankTvTitleName = view.findViewById(R.id.qbank_tv_title_name)
        mQbankTvTitleRules = view.findViewById(R.id.qbank_tv_title_rules)
    }

    override fun initListener() {}

    override fun initAfterView() {
        // A null string, such as a missing paperName, leaves its view blank.
        mQbankTvPaperName?.text = mPaperName
        mQbankTvTitleName?.text = mTypeName
        mQbankTvTitleRules?.text = mTiJudge
    }

    companion object TitleTypeFactory {
        private const val PAPER_NAME = "paperName"
        private const val TYPE_NAME = "typeName"
        private const val TIJUDGE = "tiJudge"

        /**
         * paperName may be null while the other two may not, though all three are read back as
         * nullable strings.
         */
        fun newInstance(paperName: String?, typeName: String, tiJudge: String): QbankTitleTypeFragment {
            val fragment = QbankTitleTypeFragment()
            val args = Bundle()
            args.putString(PAPER_NAME, paperName)
            args.putString(TYPE_NAME, typeName)
            args.putString(TIJUDGE, tiJudge)
            fragment.arguments = args
            return fragment
        }

    }
}
