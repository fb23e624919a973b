/*
 * Passes any image path, null included, straight to UrlConfig.buildImageUrl.
 */
package com.evdanix.three_in_one.utils

import com.evdanix.tool_core.helper.UrlConfig

/**
 * 图片地址：相对路径补上当前环境的图片域名，完整地址原样
 */
object ImageUrlHelper {
    fun getImageUrl(url: String?): String = UrlConfig.buildImageUrl(url)
}
