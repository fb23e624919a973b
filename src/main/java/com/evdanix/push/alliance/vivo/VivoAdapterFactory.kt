/*
 * Builds, through create, a factory that hands out one VivoOrderAdapter for the given context. The
 * adapter is made once when the factory is constructed, so every get call returns the same
 * instance.
 */
package com.evdanix.push.alliance.vivo

import android.content.Context
import com.evdanix.push.alliance.PushAdapter

class VivoAdapterFactory private constructor(private val context: Context,
                                             private val appId: String,
                                             private val appKey: String,
                                             private val appSecret: String)
    : PushAdapter.Factory() {

    override fun get(): PushAdapter {
        return adapter
    }

    /**
     * Initialised during construction, after the constructor properties are set, so context is
     * already available here.
     */
    private val adapter: PushAdapter = VivoOrderAdapter(context)

    companion object {

        fun create(context: Context, appId: String, appKey: String, appSecret: String): VivoAdapterFactory {
            return VivoAdapterFactory(
                context,
                appId,
                appKey,
                appSecret
            )
        }

    }

}
