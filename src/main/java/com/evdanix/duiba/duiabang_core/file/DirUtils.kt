package com.evdanix.duiba.duiabang_core.file

import android.content.Context
import com.evdanix.duiba.duiabang_core.cache.CacheUtils
import java.io.File

/**
 * 缓存下的子目录；路径以分隔符结尾，可直接接文件名
 */
object DirUtils {

    @JvmStatic
    fun getDirPath(context: Context, dirName: String): String =
            CacheUtils.getDiskCacheDir(context, dirName).absolutePath + File.separator

    @JvmStatic
    fun isDirExists(context: Context, path: String): Boolean = File(path).isDirectory

    @JvmStatic
    fun makeDir(context: Context, dirName: String): Boolean = ensureDir(getDirPath(context, dirName))

    @JvmStatic
    fun ensureDir(path: String): Boolean {
        val dir = File(path)
        return dir.isDirectory || dir.mkdirs()
    }
}
