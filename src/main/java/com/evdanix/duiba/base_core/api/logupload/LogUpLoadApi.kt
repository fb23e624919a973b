/*
 * Initializes the log upload manager, passing the same storage path under the package name for
 * both path arguments.
 */
package com.evdanix.duiba.base_core.api.logupload

import android.content.Context

import com.evdanix.library.duia_utils.StorageUtils
import com.evdanix.logupload.LogUploadManager

object LogUpLoadApi:IlogUpLoad{
    override fun init(context: Context) {
        LogUploadManager.getInstance().init(context, StorageUtils.getPath(context.packageName, "/log"), StorageUtils.getPath(context.packageName, "/log"))
    }
}
