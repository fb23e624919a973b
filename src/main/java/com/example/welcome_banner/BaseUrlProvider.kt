package com.example.welcome_banner

import com.evdanix.frame.AppEnvironment

/**
 * The banner server of the app's environment (127474 test, 193010 rd, else production); ad pages
 * and the banner requests go there.
 */
object BaseUrlProvider {

    fun getBaseUrl(): String = when (AppEnvironment.environmentCode()) {
        127474 -> "http://banner-test.example/"
        193010 -> "http://banner-rd.example/"
        else -> "https://banner.example/"
    }
}
