/*
 * Single-button dialog click handler that does nothing on click.
 */
package com.evdanix.qbank.ui.home

import com.evdanix.qbank.view.QbankCommonDialog

class DialogClickListener : QbankCommonDialog.SingleClickListener {
    override fun onClick() {
        //暂无后续处理
    }
}
