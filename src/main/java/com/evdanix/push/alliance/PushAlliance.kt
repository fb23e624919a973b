/*
 * Picks one vendor push adapter factory when the object is built, by matching the lowercased
 * device brand against known aliases and reading that vendor's credentials from the app's manifest
 * meta-data. Every PushAdapter call is then forwarded to whatever adapter the factory returns. A
 * single process-wide instance is created lazily through getInstance. Most forwarding methods
 * first call checkDevicePush, which logs and returns when no factory matched. init and isSupport
 * skip that check and rely on null-safe calls instead.
 */
package com.evdanix.push.alliance

import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.util.Log
import com.evdanix.push.alliance.huawei.HuaweiAdapterFactory
import com.evdanix.push.alliance.meizu.MeiZuPushAdapterFactory
import com.evdanix.push.alliance.mipush.MiPushAdapterFactory
import com.evdanix.push.alliance.oppo.OppoAdapterFactory
import com.evdanix.push.alliance.utils.SystemUtil
import com.evdanix.push.alliance.vivo.VivoAdapterFactory
import com.vivo.push.util.VivoPushException
import java.util.Locale

/**
 * 推送联盟类
 * @desc 推送联盟类<p></>
 */

class PushAlliance private constructor(context: Context) : PushAdapter {
    companion object {
        const val TAG = "PushAlliance"
        const val IN_ACTION_PUSH = "com.alliance.push.RECEIVE" // 来自于联盟推送来的接收
        @Volatile
        private var instance : PushAlliance? = null

        /** 获取联盟推送对象 */
        fun getInstance(context: Context): PushAlliance {
            // Double-checked locking: the outer check avoids locking once the instance exists, and
            // @Volatile makes the finished instance visible to other threads. The context passed
            // on later calls is ignored.
            if (instance == null) {
                synchronized(PushAlliance::class.java) {
                    if (instance == null) {
                        instance = PushAlliance(context)
                    }
                }
            }
            return instance!!
        }
    }
    private var factory: PushAdapter.Factory? = null

    init {
        // Only the application context reaches the factory, so the singleton keeps no reference to
        // the caller's Activity or Service.
        this.factory = pushFactory(context.applicationContext)
    }

    /** 根据设备品牌创建推送适配器工厂，不支持的品牌返回 null */
    private fun pushFactory(context: Context): PushAdapter.Factory? {
        // Brand matching is case-insensitive, since each alias is compared with the lowercased
        // brand; for example a brand of "HONOR" becomes "honor" and takes the Huawei branch.
        val brand = SystemUtil.deviceBrand.toLowerCase(Locale.getDefault())
        val ai: ApplicationInfo = context.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
        Log.d(TAG, "brand=$brand")
        return if (brand == Origin.OPPO.alias) {//oppo
            Log.d(TAG, "Create the oppo adapter.")
            // replace removes every occurrence of the literal "duia-", not just a leading one, so
            // a stored "duia-12345" is passed on as "12345"; a missing key becomes an empty
            // string.
            OppoAdapterFactory.create(context.applicationContext,
                    ai.metaData.getString("com.oppo.push.app_id", "").replace("duia-", ""),
                    ai.metaData.getString("com.oppo.push.app_key", "").replace("duia-", ""),
                    ai.metaData.getString("com.oppo.push.app_secret", "").replace("duia-", ""),
                    ai.metaData.getString("com.oppo.push.app_master_secret", "").replace("duia-", ""))
        } else if (brand == Origin.VIVO.alias) {//vivo
            Log.d(TAG, "Create the vivo adapter.")
            // The vivo app_id is read as an int and turned into a string without prefix stripping;
            // Bundle.getInt returns 0 for an absent key, which gives "0".
            VivoAdapterFactory.create(context.applicationContext,
                    ai.metaData.getInt("com.vivo.push.app_id").toString(),
                    ai.metaData.getString("com.vivo.push.api_key", ""),
                    ai.metaData.getString("com.vivo.push.app_secret", ""))
        } else if (brand == Origin.HUAWEI.alias || brand == "honor") {//huawei
            // Both the Huawei alias and the literal "honor" lead to the Huawei adapter.
            Log.d(TAG, "Create the huawei adapter.")
            HuaweiAdapterFactory.create(context.applicationContext,
                    ai.metaData.getString("com.huawei.push.oa2_client_id", "").replace("duia-", ""),
                    ai.metaData.getString("com.huawei.push.oa2_client_secret", "").replace("duia-", ""))
        } else if (brand == Origin.XIAOMI.alias) {//xiaomi
            Log.d(TAG, "Create the xiaomi adapter.")
            MiPushAdapterFactory.create(context.applicationContext,
                    ai.metaData.getString("com.xiaomi.push.app_id", "").replace("duia-", ""),
                    ai.metaData.getString("com.xiaomi.push.app_key", "").replace("duia-", ""),
                    ai.metaData.getString("com.xiaomi.push.app_secret", "").replace("duia-", ""))
        } else if (brand == Origin.MEIZU.alias ) {//meizu
            Log.d(TAG, "Create the meizu adapter.")
            MeiZuPushAdapterFactory.create(context.applicationContext,
                    ai.metaData.getString("com.meizu.push.app_id", "").replace("duia-", ""),
                    ai.metaData.getString("com.meizu.push.app_key", "").replace("duia-", ""),
                    ai.metaData.getString("com.meizu.push.app_secret", "").replace("duia-", ""))
        } else {
            // Any other brand leaves factory null, which turns every later call into a no-op.
            null
        }
    }

    /**
     * The declared VivoPushException lets Java callers catch it. With no factory, init only logs
     * "init null" and does nothing.
     */
    @Throws(VivoPushException::class)
    override fun init() {
        Log.d(TAG, "init " + factory?.get())
        factory?.get()?.init()
    }

    override fun destroy() {
        if (!checkDevicePush()) return
        Log.d(TAG, "destroy " + factory?.get())
        factory?.get()?.destroy()
    }

    override fun turnOnPush() {
        if (!checkDevicePush()) return
        Log.d(TAG, "turnOnPush " + factory?.get())
        factory?.get()?.turnOnPush()
    }

    override fun turnOffPush() {
        if (!checkDevicePush()) return
        Log.d(TAG, "turnOffPush " + factory?.get())
        factory?.get()?.turnOffPush()
    }

    override fun resumePush() {
        if (!checkDevicePush()) return
        factory?.get()?.resumePush()
    }

    override fun pausePush() {
        if (!checkDevicePush()) return
        factory?.get()?.pausePush()
    }

    /**
     * Returns the adapter's own answer, and false when there is no factory or the factory returns
     * no adapter.
     */
    override fun isSupport(): Boolean {
        factory?.get()?.apply {
            return isSupport()
        }
        return false
    }

    override fun addTags(tags: Set<String>) {
        if (!checkDevicePush()) return
        factory?.get()?.addTags(tags)
    }

    override fun cleanTags(tags: Set<String>) {
        if (!checkDevicePush()) return
        factory?.get()?.cleanTags(tags)
    }

    override fun addAndDelTags(addTags: Set<String>, delTags: Set<String>) {
        if (!checkDevicePush()) return
        factory?.get()?.addAndDelTags(addTags, delTags)
    }

    override fun cleanAllTags() {
        if (!checkDevicePush()) return
        factory?.get()?.cleanAllTags()
    }

    /**
     * Only checks that a factory exists; if factory.get() returns null, the callers' null-safe
     * calls still skip the work without logging.
     */
    private fun checkDevicePush() : Boolean {
        if (factory == null) {
            Log.e(TAG, "未找到推送适配器，不支持推送功能！")
            return false
        }
        return true
    }
}
