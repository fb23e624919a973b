/*
 * A share request is wrapped for one platform name, fixed at construction. The public shareImage
 * first requests runtime permission to read and write storage through AndPermission. Only after
 * permission is granted does it build a PlatformShareManager carrying this instance's listener and
 * start the share. The first constructor installs MyPlatformActionListener, which shows a toast
 * for success, failure or cancel on the stored Activity's UI thread. The second constructor uses
 * the caller's listener instead.
 */
package com.evdanix.ssx.lib_common.utils.share

import android.app.Activity
import android.text.TextUtils
import android.widget.Toast

import androidx.fragment.app.FragmentActivity

import cn.sharesdk.framework.Platform
import cn.sharesdk.framework.PlatformActionListener

import com.mob.MobSDK
import com.yanzhenjie.permission.AndPermission

import java.util.HashMap

/**
 * 分享管理类
 */
class ShareTypeManager {
    private var context: Activity? = null
    private lateinit var platform: String
    private var myPlatformActionListener: PlatformActionListener? = null

    constructor(context: Activity?, platformName: String) {
        this.context = context
        platform = platformName
        myPlatformActionListener = MyPlatformActionListener()
    }

    constructor(context: Activity?, platformName: String, platformActionListener: PlatformActionListener?) {
        this.context = context
        platform = platformName
        myPlatformActionListener = platformActionListener
    }

    /**
     * If permission is denied, a toast is shown and nothing is shared. If it is granted and
     * sharePic is null or empty, the Activity passed in is finished right after the share starts.
     */
    fun shareImage(context: FragmentActivity, sharePic: String? = null) {
        AndPermission.with(context as Activity).runtime()
                .permission("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE")
                .onGranted { data: List<String?>? ->
                    shareImage(sharePic)
                    if (TextUtils.isEmpty(sharePic)) context.finish()
                }
                .onDenied { data: List<String?>? -> Toast.makeText(context, "分享图片请前往设置打开读写文件权限", Toast.LENGTH_SHORT).show() }.start()
    }

    /**
     * A new PlatformShareManager is created on every call, so no listener state carries over
     * between shares.
     */
    private fun shareImage(sharePic: String? = null) {
        val shareManager = PlatformShareManager()
        shareManager.setPlatformActionListener(myPlatformActionListener)
        shareManager.shareImage(platform, sharePic)
    }

    inner class MyPlatformActionListener : PlatformActionListener {

        /**
         * The stored Activity must be non-null, because each callback dereferences it with !!.
         * runOnUiThread posts the toast to the UI thread whichever thread delivers the callback.
         */
        override fun onComplete(platform: Platform, i: Int, hashMap: HashMap<String, Any>) {
            context!!.runOnUiThread {
                Toast.makeText(MobSDK.getContext(), "分享成功", Toast.LENGTH_SHORT).show()
            }
        }

        override fun onError(platform: Platform, i: Int, throwable: Throwable) {
            throwable.printStackTrace()
            // The throwable's toString text is appended to the failure toast.
            val s = throwable.toString()
            context!!.runOnUiThread { Toast.makeText(MobSDK.getContext(), "分享失败$s", Toast.LENGTH_SHORT).show() }
        }

        override fun onCancel(platform: Platform, i: Int) {
            context!!.runOnUiThread { Toast.makeText(MobSDK.getContext(), "取消分享", Toast.LENGTH_SHORT).show() }
        }
    }
}
