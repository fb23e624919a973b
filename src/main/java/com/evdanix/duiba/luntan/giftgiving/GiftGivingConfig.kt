/*
 * Looks up the application's meta-data Bundle through PackageManager, returns one boolean flag
 * from it and logs the whole bundle.
 */
package com.evdanix.duiba.luntan.giftgiving

import android.content.Context
import android.content.pm.PackageManager

import com.tencent.mars.xlog.Log

class GiftGivingConfig {
    /**
     * 读取 meta-data 中是否需要电台送礼功能
     */
    fun isGiftGivingEnabled(context: Context): Boolean {
        val metaDatas = context.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA).metaData
        // A missing key yields the false default.
        var isGiftGivingEnabled = metaDatas.getBoolean("lunTanNeadDianTaiGiftGiving", false)
        Log.d("GiftGivingConfig", "metaDatas =  " + metaDatas.toString())
        return isGiftGivingEnabled ?: false
    }
}
