/*
 * Shows a dialog that fetches the app's share text and lets the user copy it. onViewCreated wires
 * cancel and copy and disables copy. It then requests share content of type 6 on the IO scheduler
 * and handles the reply on the main thread. A reply with resInfo fills the text with the content
 * and link, then enables copy. The subscription is kept in request so that onDestroyView can
 * dispose it.
 */
package com.evdanix.posters.ui

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.DialogFragment
import com.evdanix.frame.AppEnvironment
import com.evdanix.posters.R
import com.evdanix.posters.net.PosterHelper
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

/**
 * 海报分享口令：取本应用的分享文案作为口令，复制后到微信/QQ 粘贴给好友
 */
class PosterTaoPwdDialog : DialogFragment() {

    private var request: Disposable? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.poster_dialog_tao_pwd, container)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val pwd = view.findViewById<TextView>(R.id.poster_tv_tao_pwd)
        val copy = view.findViewById<TextView>(R.id.poster_tv_tao_copy)
        // Nothing to copy until the share text has come.
        copy.isEnabled = false
        view.findViewById<TextView>(R.id.poster_tv_tao_cancel).setOnClickListener { dismiss() }
        copy.setOnClickListener {
            val clipboard = requireContext().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            // Copies whatever the text view shows, which is why copy stays disabled until a real
            // result is in place.
            clipboard.setPrimaryClip(ClipData.newPlainText("tao_pwd", pwd.text))
            Toast.makeText(requireContext(), R.string.poster_tao_pwd_copied, Toast.LENGTH_SHORT).show()
            dismiss()
        }
        request = PosterHelper.makeDuiaRequest()
            .getShareContent(AppEnvironment.getAppType(), 6)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // A reply without resInfo changes nothing: the text keeps its layout value and
                // copy stays disabled.
                it.resInfo?.let { bean ->
                    pwd.text = "${bean.txContent} ${bean.txLink}"
                    copy.isEnabled = true
                }
            }, {
                // On error copy stays disabled, so the failure message can never be copied.
                pwd.setText(R.string.poster_tao_pwd_failed)
            })
    }

    override fun onDestroyView() {
        // Disposing here stops a late reply from writing into the views of a destroyed layout.
        request?.dispose()
        super.onDestroyView()
    }
}
