/*
 * Call init before the fragment is added. onAttach starts the stored intent with the stored
 * request code. onActivityResult passes the returned data to the callback only when the code
 * matches, the result is RESULT_OK and the data is not null, so a cancelled or empty result calls
 * nothing. onDetach clears the intent and the callback, so a later attach starts nothing.
 */
package com.evdanix.duiavideomiddle.ext

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.fragment.app.Fragment

/**
 * A fragment without a view that starts one activity for a result and hands that result to
 * its callback (ActivityMessenger.startActivityForResult).
 */
class GhostFragment : Fragment() {
    private var requestCode = -1
    private var intent: Intent? = null
    private var callback: ((Intent) -> Unit)? = null

    fun init(requestCode: Int, intent: Intent, callback: (Intent) -> Unit) {
        this.requestCode = requestCode
        this.intent = intent
        this.callback = callback
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        intent?.let { startActivityForResult(it, requestCode) }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == this.requestCode && resultCode == Activity.RESULT_OK && data != null) {
            callback?.invoke(data)
        }
    }

    override fun onDetach() {
        super.onDetach()
        intent = null
        callback = null
    }
}
