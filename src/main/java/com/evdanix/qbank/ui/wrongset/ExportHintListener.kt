/*
 * Single-button dialog listener whose click handler is empty, so a click runs no extra code.
 */
package com.evdanix.qbank.ui.wrongset

import com.evdanix.qbank.view.QbankCommonDialog

class ExportHintListener : QbankCommonDialog.SingleClickListener {
    override fun onClick() {

    }
}
