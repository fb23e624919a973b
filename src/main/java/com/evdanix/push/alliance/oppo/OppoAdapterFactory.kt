/*
 * Builds one OppoAdapter from the context and four credential strings when the factory is
 * constructed, and returns that same adapter from every get() call. The constructor is private, so
 * create() is the only way to obtain a factory.
 */
package com.evdanix.push.alliance.oppo

import android.content.Context
import com.evdanix.push.alliance.PushAdapter

class OppoAdapterFactory private constructor(
    private val context: Context,
    private val appId: String,
    private val appKey: String,
    private val appSecret: String,
    private val appMasterSecret: String
) : PushAdapter.Factory() {

    companion object {
        fun create(
            context: Context,
            appId: String,
            appKey: String,
            appSecret: String,
            appMasterSecret: String
        ): OppoAdapterFactory {
            return OppoAdapterFactory(context, appId, appKey, appSecret, appMasterSecret)
        }
    }

    /**
     * Built eagerly, so credentials are consumed once and every get() caller shares this single
     * adapter.
     */
    private val adapter: PushAdapter = OppoAdapter(context, appId, appKey, appSecret, appMasterSecret)

    override fun get(): PushAdapter = adapter
}
