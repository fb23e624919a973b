/*
 * Hosts a QbankHomeFragment in fl_layout, passing the intent's serializable data list on to it as
 * the data argument.
 */
package com.evdanix.qbank.ui.home

import android.os.Bundle
import android.view.View

import com.evdanix.qbank.R
import com.evdanix.qbank.base.QbankBaseActivity
import com.evdanix.qbank.base.QbankBaseViewModel

import java.util.ArrayList

class QbankHomeNActivity : QbankBaseActivity() {

    var homeFragment : QbankHomeFragment? = null

    override fun getLayoutId(): Int {
        return R.layout.nqbank_activity_home_n
    }

    override fun initBeforeView(savedInstanceState: Bundle?) {

    }

    override fun initView(view: View?) {
        homeFragment = QbankHomeFragment()
        val data = intent.getSerializableExtra("data") as ArrayList<*>?
        val bundle = Bundle()
        // Arguments are set only for a non-null, non-empty list; otherwise the fragment is added
        // with no arguments.
        if (data != null && data.size>0) {
            bundle.putSerializable("data",data)
           homeFragment?.arguments = bundle
        }
         supportFragmentManager.beginTransaction()
            .replace(R.id.fl_layout,homeFragment!!)
            .commit()
    }

    /**
     * Supplies a plain base view model; this screen adds no view-model logic of its own.
     */
    override fun initViewModel(): QbankBaseViewModel? {
        return QbankBaseViewModel()
    }

    override fun initListener() {

    }

    override fun initAfterView() {

    }



}
