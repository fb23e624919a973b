/*
 * Holds the selected API environment name, which defaults to the test value, and the base URL set
 * for the gray-release environment.
 */
package com.evdanix.duiba.base_core.global.config

import com.evdanix.duiba.base_core.kt.ext.DelegatesExt

object ApiEnvHelper{


    //API_ENV

    val API_ENVRIONMENT_RDTEST = "rdtest"
    val API_ENVRIONMENT_TEST = "test"
    val API_ENVRIONMENT_RELEASE = "release"

    var API_ENV : String = API_ENVRIONMENT_TEST

    /**
     * 配置对应的灰度环境的网络地址
     */
     var API_ENV_TEST_BANG_BASE_URL by DelegatesExt.notNullSingleValue<String>()

}
