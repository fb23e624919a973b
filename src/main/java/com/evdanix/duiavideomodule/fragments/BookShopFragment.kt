/*
 * Supplies the book layout to BaseFragment and does no view setup of its own in initView.
 */
package com.evdanix.duiavideomodule.fragments

import android.os.Bundle
import com.evdanix.duiavideomodule.R

class BookShopFragment : BaseFragment() {
    override fun layoutId(): Int {
        return R.layout.fragment_book
    }

    override fun initView(savedInstanceState: Bundle?) {
    }
}
