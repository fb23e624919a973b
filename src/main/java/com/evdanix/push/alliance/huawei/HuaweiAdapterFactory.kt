/*
 * Supplies one HuaweiAdapter built from a context, oa2ClientId and oa2ClientSecret. Because the
 * constructor is private, create is the only way to build the factory.
 */
package com.evdanix.push.alliance.huawei

import android.content.Context
import com.evdanix.push.alliance.PushAdapter

/**
 * 华为厂商的适配器的代理工厂
 */

@Suppress("KDocUnresolvedReference", "unused")
class HuaweiAdapterFactory private constructor (
    private val context: Context,
    private val oa2ClientId: String, // 这里写华为的 Key
    private val oa2ClientSecret: String, // 这里写华为的 Key
) : PushAdapter.Factory() {

    companion object {
        fun create(
            context: Context,
            oa2ClientId: String, // 这里写华为的 Key
            oa2ClientSecret: String // 这里写华为的 Key
        ): HuaweiAdapterFactory {
            return HuaweiAdapterFactory(
                context = context,
                oa2ClientId = oa2ClientId,
                oa2ClientSecret = oa2ClientSecret
            )
        }
    }

    /**
     * Built once when the factory is constructed, so get returns the same adapter on every call.
     */
    private val adapter: PushAdapter = HuaweiAdapter(context, oa2ClientId, oa2ClientSecret)

    override fun get(): PushAdapter {
        return adapter
    }
}
