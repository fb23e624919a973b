package com.evdanix.duiba.duiabang_core.cache

import android.content.Context
import java.io.File

/**
 * 发帖时的图片、音频缓存
 */
object CacheFileUtils {

    @JvmStatic
    fun getCacheDir(context: Context, name: String): File = CacheUtils.getDiskCacheDir(context, name)

    @JvmStatic
    fun deleteFile(file: File?): Boolean = CacheUtils.deleteDir(file)
}
