/*
 * Returns the test image host only when the environment value equals 127474, otherwise the other
 * host.
 */
package com.example.duia_customerService.utils

import com.evdanix.frame.AppEnvironment

/**
 * 按运行环境返回图片域名，127474 时使用测试域名
 */
fun getPicHost(): String {
    return if (AppEnvironment.getEnvironment() != 127474) {
        "http://img.example/"
    } else "http://img.test.example/"
}
