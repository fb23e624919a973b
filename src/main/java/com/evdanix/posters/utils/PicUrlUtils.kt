/*
 * Turns a picture path into a full, percent-encoded URL. A path that already contains "http" is
 * only encoded. Any other path is joined to a host prefix chosen by the current environment value
 * and then encoded. getPicUrl is the only public entry, and encodeUrl and getBaseUrl are its
 * helpers.
 */
package com.evdanix.posters.utils

import com.evdanix.frame.AppEnvironment
import java.net.URLEncoder

/**
 * Desc : 图片路径管理类
 *
 */
class PicUrlUtils private constructor(){
    companion object {
        /**
         * 线上地址
         */
        private const val PIC_RELEASE = "http://tu.example"
        /**
         * 测试地址
         */
        private const val PIC_TEST = "http://tu.test.example"
        /**
         * 日测环境地址
         */
        private const val PIC_RD_TEST = "http://tu.rd.example"

        /**
         *  获取完整路径, 包含http 直接编码返回,不包含http则拼上所属环境的前缀编码后返回
         */
        fun getPicUrl(url: String?): String{

            // A null url skips this block and reaches the final return, so both null and "" give
            // "".
            url?.let {
                if (url.isEmpty()){
                    return ""
                }

                // Only "http" and "Http" are matched, so a path holding "HTTP" counts as relative
                // and gets the prefix.
                if (it.contains("http") || it.contains("Http")) {
                    return encodeUrl(it)
                }else{
                    val urlBuilder = StringBuffer()
                    urlBuilder.append(getBaseUrl())
                    // Exactly one slash joins prefix and path: "img/a.png" and "/img/a.png" both
                    // become prefix + "/img/a.png" before encoding.
                    if (!it.startsWith("/")) {
                        urlBuilder.append("/")
                    }
                    urlBuilder.append(it)
                    return encodeUrl(urlBuilder.toString())
                }

            }

            return ""
        }

        /**
         * 转换url中的特殊字符
         */
        private fun encodeUrl(url: String): String{
            var encodeUrl = ""
            try {
                // URLEncoder writes spaces as '+', so they are turned into %20, and ':', '/', '?',
                // '=', '&' and '%' are restored. For example, "a b/c" becomes "a%20b/c". On an
                // exception the result is "".
                encodeUrl = URLEncoder.encode(url, "utf-8")
                // 还原空格、冒号和斜杠
                encodeUrl = encodeUrl.replace("\\+".toRegex(), "%20")
                encodeUrl = encodeUrl.replace("%3A".toRegex(), ":")
                encodeUrl = encodeUrl.replace("%2F".toRegex(), "/")
                encodeUrl = encodeUrl.replace("%3F".toRegex(), "?")
                encodeUrl = encodeUrl.replace("%3D".toRegex(), "=")
                encodeUrl = encodeUrl.replace("%26".toRegex(), "&")
                encodeUrl = encodeUrl.replace("%25".toRegex(), "%")
            } catch (e: Exception) {
                e.printStackTrace()
            }

            return encodeUrl
        }

        /**
         * 获取图片地址的前缀, 按当前环境标识选择
         */
        private fun getBaseUrl(): String {
            var baseUrl = PIC_RELEASE
            // Any environment value other than the two listed keeps the release prefix.
            when (AppEnvironment.getEnvironment()) {
                127474 -> baseUrl = PIC_TEST
                193010 -> baseUrl = PIC_RD_TEST
            }
            return baseUrl
        }
    }
}
