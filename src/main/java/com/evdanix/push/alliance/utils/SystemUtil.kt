/*
 * Reads device and locale facts on each access: the default locale's language code, every locale
 * the runtime reports as available, and the build's release version, model and brand strings.
 */
package com.evdanix.push.alliance.utils

import android.os.Build
import java.util.Locale

object SystemUtil {


    /**
     * 获取系统语言
     */
    val systemLanguage: String
        get() {
            val locale = Locale.getDefault()
            return locale.language
        }

    /**
     * 获取系统语言列表
     */
    fun getSystemLanguageList(): Array<Locale> {
        return Locale.getAvailableLocales()
    }

    /**
     * 获取手机系统版本号
     */
    val systemVersion: String
        get() = Build.VERSION.RELEASE

    /**
     * 获取手机型号
     */
    val systemModel: String
        get() = Build.MODEL

    /**
     * 获取手机厂商
     */
    val deviceBrand: String
        get() = Build.BRAND
}
