/*
 * Supplies only the nqbank_fragment_not_data2 layout id for a static no-data screen. It has no
 * view model, and every setup hook is left empty.
 */
package com.evdanix.qbank.ui.home.fragment

import android.os.Bundle
import android.view.View

import com.evdanix.qbank.R
import com.evdanix.qbank.base.QbankBaseFragment
import com.evdanix.qbank.base.QbankBaseViewModel

class QbankNotDataFragment : QbankBaseFragment() {
    override fun getLayoutId() = R.layout.nqbank_fragment_not_data2

    override fun initBeforeView(savedInstanceState: Bundle?) {

    }

    override fun initViewModel(): QbankBaseViewModel? {
        return null
    }

    override fun initView(view: View) {

    }

    override fun initListener() {

    }

    override fun initAfterView() {
    }

}
