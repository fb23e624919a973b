/*
 * Runs as a short-lived screen when a push notification is tapped. It reads the launching Intent's
 * extras, picks a parsing path by device brand, and sends a click event to PushEventDispatcher. It
 * then finishes at once. Whichever parse method runs fills the shared `extras` map, which
 * dispatchEvent and later onDestroy read; only the Xiaomi path sets `miPushMessage`. onDestroy
 * runs after the parse, and if the extras carry isOpenApp "true" it starts the app's launcher
 * activity with the original extras. onCreateDialog separately builds a permission explanation
 * dialog.
 */
package com.evdanix.push.alliance

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.os.Process
import android.util.Log

import androidx.collection.ArrayMap

import com.evdanix.permission_pop.library.PermissionExplainDialog
import com.evdanix.push.alliance.dispatcher.AbsPushEvent
import com.evdanix.push.alliance.dispatcher.PushEventDispatcher
import com.evdanix.push.alliance.event.HuaweiPushEvent
import com.evdanix.push.alliance.event.HuaweiPushType
import com.evdanix.push.alliance.event.MiPushEvent
import com.evdanix.push.alliance.event.MiPushType
import com.evdanix.push.alliance.event.OppoPushEvent
import com.evdanix.push.alliance.event.OppoPushType
import com.evdanix.push.alliance.utils.PushExtrasUtils
import com.evdanix.push.alliance.utils.SystemUtil
import com.xiaomi.mipush.sdk.MiPushMessage

import java.util.Locale

/**
 * <pre>
 *   Description : 推送通知点击后打开的透明界面，
 *                 解析Intent中的额外参数并按设备品牌分发点击事件，
 *                 需要时启动应用主页面。
 * </pre>
 */
internal class PushNoDisplayActivity  : Activity() {
    /**
     * Filled by parseOpOrHmIntent or parseMiIntent during onCreate and read again in onDestroy, so
     * its contents must outlive dispatchEvent. It stays empty for brands that match no branch, so
     * such launches never call openApp.
     */
    private val extras: ArrayMap<String, String> = ArrayMap()

    /**
     * 小米推送消息
     */
    private lateinit var miPushMessage: MiPushMessage

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Log.d("PushAlliance", "NoDisplayActivity->onCreate")
        Log.d("PushAlliance", "NoDisplayActivity，CurrentPid[${Process.myPid()}]")
        val intent = intent
        // Must run before finish so that extras is filled by the time onDestroy checks isOpenApp.
        dispatchEvent(intent)
        // Finishing inside onCreate means the activity never shows any UI, and onDestroy follows
        // shortly after.
        finish()
    }
    override fun onRestart() {
        super.onRestart()
        Log.d("PushAlliance", "NoDisplayActivity->onRestart")
    }

    override fun onStart() {
        super.onStart()
        Log.d("PushAlliance", "NoDisplayActivity->onStart")
    }

    override fun onResume() {
        super.onResume()
        Log.d("PushAlliance", "NoDisplayActivity->onResume")
    }

    override fun onPause() {
        super.onPause()
        Log.d("PushAlliance", "NoDisplayActivity->onPause")
    }

    override fun onStop() {
        super.onStop()
        Log.d("PushAlliance", "NoDisplayActivity->onStop")
    }

    override fun onDestroy() {
        super.onDestroy()
        Log.d("PushAlliance", "NoDisplayActivity->onDestroy")
        // The check needs the exact string "true". A missing key gives null, and any other text
        // such as "1" or "TRUE" skips openApp.
        val isOpenApp = extras["isOpenApp"]
        if (isOpenApp == "true") {
            openApp()
        }
    }

    /**
     * 解析 Oppo or Huawei Intent
     * @param intent Intent?
     */
    private fun parseOpOrHmIntent(intent: Intent?) {
        Log.d("PushAlliance", "NoDisplayActivity，action=${intent?.action}")
        // Cleared first so the map holds only keys from this Intent.
        extras.clear()
        if (intent !=null && intent.extras != null) {
            val bundle = intent.extras!!
            bundle.keySet().forEach {
                // Reads each key as a String. Values of other types, for example an Int extra,
                // come back null and are left out of the map.
                val value = intent.getStringExtra(it)
                if (value != null) {
                    extras[it] = value
                } else {
                    if (PushConstant.isDebug) {
                        Log.e("PushAlliance", "NoDisplayActivity，$it value not String！")
                    }
                }
            }
            if (PushConstant.isDebug) {
                Log.e("PushAlliance", "NoDisplayActivity，额外参数值：extras=$extras")
            }
        }
        // Runs even when the Intent or its extras are null, in which case the empty map is saved.
        PushExtrasUtils.saveExtras(this, extras)
    }

    /**
     * 解析 XiaoMi Intent
     * @param intent Intent?
     */
    private fun parseMiIntent(intent: Intent?) {
        Log.d("PushAlliance", "NoDisplayActivity，action=${intent?.action}")
        extras.clear()
        if (intent !=null && intent.extras != null) {
            val bundle = intent.extras!!
            bundle.keySet().forEach {
                // Only three keys are read. Every other key is only logged in debug builds.
                when(it) {
                    "messageId" -> {
                        extras[it] = intent.getStringExtra(it)!!
                    }
                    "eventMessageType" -> {
                        // Stored as decimal text. A missing key falls back to -1 and is stored as
                        // "-1".
                        extras[it] = intent.getIntExtra(it, -1).toString()
                    }
                    "key_message" -> {
                        // Sets the field that dispatchEvent passes on, then merges the message's
                        // own extra map into extras. Keys that are already present, such as
                        // messageId, are overwritten or overwrite depending on keySet order.
                        miPushMessage = intent.getSerializableExtra(it) as MiPushMessage
                        extras.putAll(miPushMessage.extra)
                    }
                    else -> {
                        if (PushConstant.isDebug) {
                            Log.e("PushAlliance", "NoDisplayActivity，$it not parse！")
                        }
                    }
                }
            }
            if (PushConstant.isDebug) {
                Log.e("PushAlliance", "NoDisplayActivity，额外参数值：extras=$extras")
            }
        }
        PushExtrasUtils.saveExtras(this, extras)
    }

    /**
     * 启动应用主页面
     */
    private fun openApp() {
        val pm = packageManager
        Log.d("PushAlliance", "NoDisplayActivity，packageName=$packageName")
        // Returns null when the package has no launcher activity, and then nothing is started.
        val intent = pm.getLaunchIntentForPackage(packageName)
        // Copies every extra of the notification Intent that opened this activity into the launch
        // Intent.
        intent?.putExtras(this.intent)
        if (intent != null) {
            startActivity(intent)
        }
    }

    /**
     * 发送事件
     * @param intent Intent?
     */
    private fun dispatchEvent(intent: Intent?) {
        // The brand is lowercased and compared with the Origin aliases. "honor" is treated as
        // Huawei and reported with the HUAWEI origin.
        val brand = SystemUtil.deviceBrand.lowercase(Locale.getDefault())
        val event : AbsPushEvent? = when (brand) {
            Origin.OPPO.alias -> {
                parseOpOrHmIntent(intent)
                OppoPushEvent(Origin.OPPO, OppoPushType.OP_NOTICE_CLICKED, null, extras)
            }
            Origin.HUAWEI.alias, "honor" -> {
                parseOpOrHmIntent(intent)
                HuaweiPushEvent(Origin.HUAWEI, HuaweiPushType.OP_NOTICE_CLICKED, null, extras)
            }
            Origin.XIAOMI.alias -> {
                parseMiIntent(intent)
                // Unlike the Oppo and Huawei events, this one carries the MiPushMessage captured
                // by parseMiIntent instead of the extras map.
                MiPushEvent(Origin.XIAOMI, MiPushType.MI_NOTICE_CLICKED, miPushMessage)
            }
            else -> null
        }
        // Brands outside the three handled ones produce no event, so nothing is dispatched.
        if (event != null) {
            PushEventDispatcher.instance.dispatchPushEvent(this, event)
        }
    }

    override fun onCreateDialog(id: Int, args: Bundle?): Dialog? {
        // Falls back to the platform dialog unless args carry both the permissions key and the
        // request-code key.
        if (args == null || !args.containsKey("DUIA_KEY_PERMISSIONS") || !args.containsKey("DUIA_KEY_REQUEST_CODE")) {
            Log.d("requestPermissionsProxy", "onCreateDialog call the super.")
            return super.onCreateDialog(id, args)
        }
        val permissions = args.getStringArray("DUIA_KEY_PERMISSIONS")
        val requestCode = args.getInt("DUIA_KEY_REQUEST_CODE")
        // Builds the explanation dialog from the requested permission names and request code taken
        // from args.
        val dialog = PermissionExplainDialog(this, permissions, requestCode)
        Log.d("requestPermissionsProxy", "onCreateDialog ApplyPermissionExplainDialog newInstance by Activity.")
        return dialog
    }

}
