/*
 * Starts speech input for the fragment's answer box only when the question allows it. It returns
 * early if titleEntity is not in speech-input state, shows a toast when offline, and otherwise
 * asks for RECORD_AUDIO, handing the grant result to XunfeiPermissionConsumer.
 */
package com.evdanix.qbank.ui.answer

import android.Manifest
import android.view.View
import android.widget.Toast

import com.blankj.utilcode.util.NetworkUtils
import com.evdanix.qbank.R
import com.tbruyelle.rxpermissions2.RxPermissions

class XunfeiClickListener(val fragment: QbankAnswerFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        if (!fragment.titleEntity!!.isSpeechInputState) {
            return
        }
        if (!NetworkUtils.isConnected()) {
            Toast.makeText(fragment.context, fragment.getString(R.string.qbank_no_network)
                , Toast.LENGTH_SHORT).show()
            return
        }
        RxPermissions(fragment.activity!!).request(Manifest.permission.RECORD_AUDIO)
                .subscribe(XunfeiPermissionConsumer(this))
    }
}
