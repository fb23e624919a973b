/*
 * Shows a full-page guide screen where a page tap sends only users of certain types to the
 * jumpBangWxMini target and closes, while the skip text closes it for every user.
 */
package com.evdanix.ssx.app_ssx.ui

import android.view.View
import android.widget.TextView
import com.evdanix.ssx.app_ssx.R
import com.evdanix.ssx.app_ssx.utils.BangWxMiniUtils
import com.evdanix.ssx.lib_common.ui.base.BaseActivity
import duia.duiaapp.login.core.params.RequestParamsHelper

class BangGuideActivity : BaseActivity() {

    companion object {}

    override fun getLayoutId(): Int {
        return R.layout.ssx_actiivty_bang
    }

    override fun initView() {
        super.initView()

        findViewById<View>(R.id.fl_page).setOnClickListener {
            // Any user type outside this list gets no response to a page tap, so the screen stays
            // open until skip is pressed.
            when (RequestParamsHelper.userType) {
                2, 3, 8, 13, 44 -> {
                    BangWxMiniUtils.jumpBangWxMini(this, 7)
                    finish()
                }
            }
        }
        findViewById<TextView>(R.id.tv_skip).setOnClickListener {
            finish()
        }
    }

    override fun isImmersionBarEnabled(): Boolean {
        return true
    }
}
