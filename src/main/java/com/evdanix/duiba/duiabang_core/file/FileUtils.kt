package com.evdanix.duiba.duiabang_core.file

import android.content.Context

/**
 * 录音等文件所在的目录，不存在时建好
 */
object FileUtils {

    @JvmStatic
    fun getDirPath(context: Context, dirName: String): String {
        val path = DirUtils.getDirPath(context, dirName)
        DirUtils.ensureDir(path)
        return path
    }
}
