/*
 * Maps the environment string from ApiEnvHelper to a base URL for either the English API host or
 * the ketang host; release hosts use https and the two test hosts plain http.
 */
package com.evdanix.clockin.http

import com.evdanix.duiba.base_core.global.config.ApiEnvHelper

class RemoteInterfaceUrl {
    /**
     * Any value other than the three known constants falls back to the release URL instead of
     * failing.
     */
    fun getBaseUrl(apiEnv: String): String {
        if (ApiEnvHelper.API_ENVRIONMENT_RELEASE == apiEnv) {
            return URL_RELEASE
        } else if (ApiEnvHelper.API_ENVRIONMENT_RDTEST == apiEnv) {
            return URL_RDTEST
        } else if (ApiEnvHelper.API_ENVRIONMENT_TEST == apiEnv) {
            return URL_TEST
        }
        return URL_RELEASE
    }

    fun getKeTangBaseUrl(apiEnv: String): String {
        if (ApiEnvHelper.API_ENVRIONMENT_RELEASE == apiEnv) {
            return DUIA_URL
        } else if (ApiEnvHelper.API_ENVRIONMENT_RDTEST == apiEnv) {
            return DUIA_URL_RDTEST
        } else if (ApiEnvHelper.API_ENVRIONMENT_TEST == apiEnv) {
            return DUIA_URL_TEST
        }
        return DUIA_URL
    }

    /**
     * Each URL ends with a slash, which Retrofit's baseUrl requires so relative paths such as
     * common/getTimestamp append to it.
     */
    companion object {
        const val URL_RELEASE: String = "https://english.api.learning.example/"
        const val URL_RDTEST: String = "http://english.api.rd.learning.example/"
        const val URL_TEST: String = "http://english.api.test.learning.example/"

        const val DUIA_URL: String = "https://ketang.learning.example/"
        const val DUIA_URL_TEST: String = "http://ketang.api.test.learning.example/"
        const val DUIA_URL_RDTEST: String = "http://ketang.api.rd.learning.example/"
    }
}
