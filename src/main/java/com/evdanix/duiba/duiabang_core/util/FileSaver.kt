package com.evdanix.duiba.duiabang_core.util

import android.content.Context
import android.os.Environment
import java.io.File

/**
 * 把图片存到相册目录
 */
object FileSaver {

    @JvmStatic
    fun getSaveDir(context: Context): String {
        val dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES) ?: File(context.filesDir, Environment.DIRECTORY_PICTURES)
        if (!dir.exists()) dir.mkdirs()
        return dir.absolutePath
    }

    /**
     * 复制成功返回 true；目标已存在且 overwrite 为 false 时不复制
     */
    @JvmStatic
    fun copyFile(srcPath: String, destPath: String, overwrite: Boolean): Boolean {
        val src = File(srcPath)
        val dest = File(destPath)
        if (!src.isFile) return false
        if (dest.exists() && !overwrite) return false
        return try {
            src.copyTo(dest, overwrite)
            true
        } catch (e: Exception) {
            false
        }
    }
}
