/*
 * Builds one MeiZuPushAdapter from the context, appId and appKey when the factory is constructed,
 * and returns that same instance from every get() call; create is the only way to construct it.
 */
package com.evdanix.push.alliance.meizu

import android.content.Context

import com.evdanix.push.alliance.PushAdapter

class MeiZuPushAdapterFactory private constructor(
    private val context: Context,
    private val appId: String,
    private val appKey: String,
    private val appSecret: String
) : PushAdapter.Factory() {
    private val adapter = MeiZuPushAdapter(context, appId, appKey)
    companion object {
        fun create(context: Context, appId: String, appKey: String, appSecret: String) = MeiZuPushAdapterFactory(context, appId, appKey, appSecret)
    }

    override fun get() = adapter
}
