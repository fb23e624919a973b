/*
 * Reads the packaging channel stored in the installed APK and logs it.
 */
package com.evdanix.duiba.base_core.global.config

import android.content.Context
import android.text.TextUtils
import android.util.Log

import com.meituan.android.walle.WalleChannelReader

class ChannelHelper {


    fun getChannel(context: Context): String {
        val channel = WalleChannelReader.getChannel(context)

        Log.d("ChannelHelper", "channel = $channel")
        // TextUtils.isEmpty covers both null and empty, so an APK without a channel reports
        // CHANNEL_TEST, which is "debug".
        return if (TextUtils.isEmpty(channel)) {
            CHANNEL_TEST
        } else channel
    }

    companion object {

        /**
         * 测试渠道
         */
        val CHANNEL_TEST = "debug"
    }

}
