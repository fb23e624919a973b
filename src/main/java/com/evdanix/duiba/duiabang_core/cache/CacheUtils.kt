package com.evdanix.duiba.duiabang_core.cache

import android.content.Context
import java.io.File

/**
 * 应用缓存目录下的子目录
 */
object CacheUtils {

    /**
     * 外部缓存目录可用时用它，否则用内部缓存目录
     */
    @JvmStatic
    fun getDiskCacheDir(context: Context, uniqueName: String): File {
        val cacheRoot = context.externalCacheDir ?: context.cacheDir
        return File(cacheRoot, uniqueName)
    }

    /**
     * 删除目录和其中的文件
     */
    @JvmStatic
    fun deleteDir(dir: File?): Boolean {
        if (dir == null || !dir.exists()) return false
        return dir.deleteRecursively()
    }
}
