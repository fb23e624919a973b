/*
 * Turns a picture path into a full, percent-encoded URL. A relative path gets a base host chosen
 * by app id, plus a slash if it lacks one, while an absolute one is only encoded. getPicUrl,
 * photosize_50 and handle all return getFullUrl unchanged.
 */
package com.android.duia.courses.uitls

import com.evdanix.frame.AppEnvironment
import java.net.URLEncoder

class PicUrlUtils {
    companion object {
        private const val PIC_RD_TEST= "http://tu.rd.pics.example"
        private const val PIC_TEST= "http://tu.test.pics.example"
        private const val PIC_RELEASE ="http://tu.pics.example"
        public fun getFullUrl(picUrl: String?): String {
            if (picUrl.isNullOrEmpty()) {
                return ""
            } else if (picUrl!!.contains("http") || picUrl.contains("Http")) {
                return encodeUrl(picUrl)
            } else {
                val stringBuffer = StringBuffer()
                stringBuffer.append(getBaseUrl())
                if (!picUrl.startsWith("/")) {
                    stringBuffer.append("/")
                }
                stringBuffer.append(picUrl)
                val url = stringBuffer.toString()
                return encodeUrl(url)
            }
        }

        private fun encodeUrl(url: String): String {
            var encodeUrl: String = ""
            try {
                encodeUrl = URLEncoder.encode(url, "utf-8")
                // URLEncoder turns spaces into '+' and escapes ':' and '/', so these replacements
                // restore separators and write spaces as %20; for example, "a b.png" becomes
                // "a%20b.png".
                encodeUrl = encodeUrl.replace("\\+".toRegex(), "%20").replace("%3A".toRegex(), ":")
                    .replace("%2F".toRegex(), "/")
            } catch (e: Exception) {
                // On an encoding error the method returns an empty string.
                e.printStackTrace()
            }

            return encodeUrl
        }

        private fun getBaseUrl(): String {
            // Two specific app ids pick test hosts, and every other id uses the release host.
            when (AppEnvironment.getAppId()) {
                127474 -> return PIC_TEST
                193010 -> return PIC_RD_TEST
                else -> return PIC_RELEASE
            }
        }

        /** 图片的完整地址 */
        fun getPicUrl(picUrl: String?): String = getFullUrl(picUrl)

        /** 头像的完整地址 */
        fun photosize_50(picUrl: String?): String = getFullUrl(picUrl)

        /** 图片的完整地址 */
        fun handle(picUrl: String?): String = getFullUrl(picUrl)
    }
}
