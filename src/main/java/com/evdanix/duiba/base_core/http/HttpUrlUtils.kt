/*
 * Picks server base URLs for the current build environment and normalizes URLs before requests.
 * Most getters compare AppEnvironment.environment() against three fixed codes and return the
 * matching Constants value. They start from the first constant, so that value is also used when no
 * code matches. getDuiaBangBaseServerUrl instead prefers an OnlineConfig value and caches its
 * result in companion fields, so getBaseUrl, getBaseUrl_APP and getDuiaBangNoLoginUrl all reuse
 * that first lookup. The other helpers add a scheme to relative URLs and convert between raw and
 * percent-encoded forms while keeping URL delimiters readable.
 */
package com.evdanix.duiba.base_core.http

import android.text.TextUtils
import com.evdanix.duiba.base_core.global.config.ApplicationHelper
import com.evdanix.frame.AppEnvironment
import com.evdanix.onlineconfig.api.OnlineConfig
import java.io.UnsupportedEncodingException
import java.net.URLDecoder
import java.net.URLEncoder

class HttpUrlUtils {

    companion object {
        val WEB_VIEW_FAILURE_URL = "about:blank"

        val BANG_SERVER_URL_ONLIN_KEY = "bang_server_url_onlin_key"
        /**
         * Cached result of getDuiaBangBaseServerUrl. It stays empty if the online value is empty
         * and the environment code matches none of the three branches, and it stays that way on
         * every later call.
         */
        var BANG_SERVER_URL_ONLIN = ""
        /**
         * Set after the first lookup whatever its outcome, so a later OnlineConfig change is not
         * seen while this flag stays true.
         */
        var ALREADY_GET_BANG_SERVER_URL = false

        fun getDuiaBangBaseServerUrl(): String {
            if (!ALREADY_GET_BANG_SERVER_URL) {
                // A non-empty online value overrides the environment-based choice entirely.
                val onlinConfigUrl = OnlineConfig.getInstance().getValue(ApplicationHelper.mAppContext, BANG_SERVER_URL_ONLIN_KEY)
                if (TextUtils.isEmpty(onlinConfigUrl)) {
                    // 258546: release, 127474: test, 193010: pre-release
                    if (AppEnvironment.environment() == 258546) {
                        BANG_SERVER_URL_ONLIN = Constants.API_SERVER_URL
                    } else if (AppEnvironment.environment() == 127474) {
                        BANG_SERVER_URL_ONLIN = Constants.API_SERVER_URL_TEST
                    } else if (AppEnvironment.environment() == 193010) {
                        BANG_SERVER_URL_ONLIN = Constants.API_SERVER_URL_READY
                    }
                } else {
                    BANG_SERVER_URL_ONLIN = onlinConfigUrl
                }
                ALREADY_GET_BANG_SERVER_URL = true
                return BANG_SERVER_URL_ONLIN
            } else {
                return BANG_SERVER_URL_ONLIN
            }
        }

        fun getBaseUrl(): String {
            // Appends a path constant to the cached base; if the base is empty, the result is just
            // Constants.DUIABANG_API.
            return getDuiaBangBaseServerUrl() + Constants.DUIABANG_API
        }

        fun getBaseUrl_APP(): String {
            return getDuiaBangBaseServerUrl() + Constants.DUIABANG_APP
        }






        /**
         * function：获取服务器api地址
         * @return String
         */
        fun getTuBaseUrl(): String {
            // Recomputed on every call with no online override or caching, unlike the bang base
            // URL.
            var url = Constants.API_SERVER_TU_URL
            if (AppEnvironment.environment() == 258546) {
                url = Constants.API_SERVER_TU_URL
            } else if (AppEnvironment.environment() == 127474) {
                url = Constants.API_SERVER_URL_TU_TEST
            } else if (AppEnvironment.environment() == 193010) {
                url = Constants.API_SERVER_URL_TU_READY
            }
            return url
        }

        /**
         * 检查、并拼接请求url
         */
        fun checkStartHttpUrl(url: String): String {
            val sb = StringBuffer()
            var urlTmp = url
            //如果是用相对路径，则使用拼接
            if (!urlTmp.startsWith("http://") && !urlTmp.startsWith("https://")) {
                sb.append("http://").append(urlTmp)
                urlTmp = sb.toString()
            }
            return urlTmp
        }

        /**
         * 检查Tu拼接的url，并补全
         */
        fun checkTuUrlIsCompleteAlsoCompletion(tuUrl: String?): String {
            if (TextUtils.isEmpty(tuUrl)) {
                return ""
            }
            // Non-null here, since TextUtils.isEmpty treats null as empty and returned false.
            var urlTmp = tuUrl as String
            //如果是用相对路径，则使用拼接
            urlTmp = if (!urlTmp.startsWith("http")) {
                // Any string starting with "http", including "https", is kept as is; others are
                // completed against getTuBaseUrl or given a scheme.
                completionTuRelativePathUrl(urlTmp)
            } else {
                urlTmp
            }
            // Encoding runs on the completed URL; replaceChineseEncode restores the scheme
            // separator and slashes rather than leaving them escaped.
            urlTmp = replaceChineseEncode(urlTmp)

            return urlTmp
        }

        fun replaceChineseEncode(url: String?): String {
            if (url == null) return ""
            var result: String = url
            try {
                // URLEncoder escapes everything except letters, digits and a few marks, and writes
                // spaces as "+"; the next line turns those into "%20".
                result = URLEncoder.encode(result, "utf-8")
                // 特殊字符判断，进行特殊字符转码处理
                result = result.replace("\\+".toRegex(), "%20")
            } catch (e: UnsupportedEncodingException) {
                e.printStackTrace()
            }

            result = result.replace("%3A".toRegex(), ":")
            result = result.replace("%2F".toRegex(), "/")
            result = result.replace("%3F".toRegex(), "?")
            result = result.replace("%3D".toRegex(), "=")
            result = result.replace("%40".toRegex(), "@")
            return result
        }

        /**
         * 解码翻译Tu
         * @return url
         */
        fun replaceChineseDecode(url: String?): String {

            if (url == null) return ""
            var result: String = url
            try {
                //开始特殊字符转换
                result = result.replace("%20".toRegex(), "\\+")
                // URLDecoder.decode undoes each of these escapes, so delimiters come out
                // unchanged. The net effect is a UTF-8 decode in which both "%20" and a literal
                // "+" become spaces.
                result = result.replace(":".toRegex(), "%3A")
                result = result.replace("/".toRegex(), "%2F")
                result = result.replace("\\?".toRegex(), "%3F")
                result = result.replace("=", "%3D")
                result = result.replace("@", "%40")
                // A malformed escape such as "%zz" makes decode throw IllegalArgumentException,
                // which this catch block does not handle.
                result = URLDecoder.decode(result, "utf-8")

            } catch (e: UnsupportedEncodingException) {
                e.printStackTrace()
                // Falls back to the untouched input, not the partly replaced string.
                result = url
            }

            return result
        }


        /**
         * 补全相对路径Url
         * @param relativePathUrl
         */
        private fun completionTuRelativePathUrl(relativePathUrl: String?): String {
            val sb = StringBuffer()

            var url = relativePathUrl
            if (relativePathUrl != null && relativePathUrl.startsWith("//tu.")) {
                return sb.append("http:").append(url).toString()
            } else if (relativePathUrl != null && relativePathUrl.startsWith("://tu.")) {
                return sb.append("http").append(url).toString()
            } else if (relativePathUrl != null && relativePathUrl.startsWith("/")) {
                // A single leading slash is dropped before appending to getTuBaseUrl, e.g.
                // "/a.png" yields getTuBaseUrl() + "a.png".
                url = relativePathUrl.substring(1)
            }
            return sb.append(getTuBaseUrl()).append(url).toString()

        }

        /**
         * 补全相对路径Url
         * @param relativePathUrl
         */
        private fun completionNoHttpUrl(relativePathUrl: String): String {
            val sb = StringBuffer()
            return sb.append("http:").append(relativePathUrl).toString()
        }
        /*---------------------------服务器配置----------------------------*/

        /**
         * function：获取服务器api地址
         * @return String
         */
        fun getTiKuBaseUrl(): String {
            // Same environment selection as getTuBaseUrl, evaluated on each call.
            var url = Constants.API_SERVER_TIKU_URL
            if (AppEnvironment.environment() == 258546) {
                url = Constants.API_SERVER_TIKU_URL
            } else if (AppEnvironment.environment() == 127474) {
                url = Constants.API_SERVER_TIKU_TEST
            } else if (AppEnvironment.environment() == 193010) {
                url = Constants.API_SERVER_TIKU_READY
            }
            return url
        }

        /**
         * function：获取服务器api地址
         * @return String
         */
        fun getDuiaUrl(): String {
            var url = Constants.DUIA_URL
            if (AppEnvironment.environment() == 258546) {
                url = Constants.DUIA_URL
            } else if (AppEnvironment.environment() == 127474) {
                url = Constants.DUIA_URL_TEST
            } else if (AppEnvironment.environment() == 193010) {
                url = Constants.DUIA_URL_RDTEST
            }
            return url
        }

        /**
         * function：获取服务器api地址
         * @return String
         */
        val keTang: String
            get() {
                // This is a property getter, so every read of keTang re-evaluates the environment.
                var url = Constants.DUIAKETANG_URL
                if (AppEnvironment.environment() == 258546) {
                    url = Constants.DUIAKETANG_URL
                } else if (AppEnvironment.environment() == 127474) {
                    url = Constants.DUIAKETANG_URL_TEST
                } else if (AppEnvironment.environment() == 193010) {
                    url = Constants.DUIAKETANG_URL_RDTEST
                }
                return url
            }

        /**
         * function：获取服务器api地址
         * @return String
         */
        fun getDuiaNoLoginUrl(): String {
            var url = Constants.DUIA_NO_LOGIN_URL
            if (AppEnvironment.environment() == 258546) {
                url = Constants.DUIA_NO_LOGIN_URL
            } else if (AppEnvironment.environment() == 127474) {
                url = Constants.DUIA_NO_LOGIN_URL_TEST
            } else if (AppEnvironment.environment() == 193010) {
                url = Constants.DUIA_NO_LOGIN_URL_RDTEST
            }
            return url
        }


        /**
         * function：获取duia棒零售服务器api地址
         * @return String
         */
        fun getDuiaBangNoLoginUrl(): String {
            //没有零售域名，就用现在的域名
            if(!getDuiaBangBaseServerUrl().contains(".duiabang.")){
                // Falls back whenever the cached bang base lacks ".duiabang.", including when it
                // is empty. This call also runs the one-time base lookup if it has not happened
                // yet.
                return getDuiaNoLoginUrl()
            }

            var url = Constants.DUIA_BANG_NO_LOGIN_URL
            if (AppEnvironment.environment() == 258546) {
                url = Constants.DUIA_BANG_NO_LOGIN_URL
            } else if (AppEnvironment.environment() == 127474) {
                url = Constants.DUIA_BANG_NO_LOGIN_URL_TEST
            } else if (AppEnvironment.environment() == 193010) {
                url = Constants.DUIA_BANG_NO_LOGIN_URL_RDTEST
            }
            return url
        }
    }

}
