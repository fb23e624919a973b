/*
 * A single set-up call, given a Context, for log uploading.
 */
package com.evdanix.duiba.base_core.api.logupload

import android.content.Context

/**
 * 日志上传的初始化
 */
interface IlogUpLoad {
    fun init(context: Context)
}
