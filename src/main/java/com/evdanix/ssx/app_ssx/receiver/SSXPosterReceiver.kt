/*
 * Handles poster-click broadcasts: for POSTER_CLICK_ACTION it reads a JSON string from the
 * POSTER_BUNDLE_NAME bundle, parses it into a PosterBean with Gson and passes it to
 * SSXPosterManager.onPosterClick. Other actions are ignored.
 */
package com.evdanix.ssx.app_ssx.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Bundle

import com.evdanix.posters.model.PosterBean
import com.evdanix.ssx.app_ssx.utils.SSXPosterManager
import com.google.gson.Gson
import com.google.gson.GsonBuilder

class SSXPosterReceiver : BroadcastReceiver() {

    private var bundle: Bundle? = null
    private var action: String? = null

    override fun onReceive(context: Context?, intent: Intent?) {
        if (intent != null) {
            bundle = intent.getBundleExtra("POSTER_BUNDLE_NAME")
            action = intent.action

        }
        if (action != null) {
            if (action == "POSTER_CLICK_ACTION") {
                //点击运营位
                val string = bundle?.getString("POSTER_CLICK_DATA")

                val gson: Gson = GsonBuilder().create()
                // Gson returns null for a null string, so a missing bundle or key gives null data
                // here.
                val data = gson.fromJson<PosterBean>(string, PosterBean::class.java)

                SSXPosterManager.onPosterClick(context!!, data)
            }
        }
    }
}
