/*
 * Holds server addresses and path segments, grouped by backend, for building request URLs. Most
 * groups list a release address with test and ready (rd) variants. This object only stores them
 * and chooses none.
 */
package com.evdanix.duiba.base_core.http

object Constants {
    /**
     * A fixed false flag; as a val in an object it cannot be switched at runtime.
     */
    val ZHIBI_SDK_INIT_ALTAS = false

    //homeWork
    val API_SERVER_URL = "https://forum.school.example"
    val API_SERVER_URL_TEST = "http://forum.test.school.example"
    val API_SERVER_URL_READY = "http://forum.rd.school.example"
    /**
     * The forum base URLs above end without a slash, so appending one of these segments gives
     * exactly one slash between host and path, plus a trailing slash.
     */
    val DUIABANG_API = "/api/"
    val DUIABANG_APP = "/app/"

    //TuApi
    val API_SERVER_TU_URL = "http://tu.school.example/"
    val API_SERVER_URL_TU_TEST = "http://tu.test.school.example/"
    val API_SERVER_URL_TU_READY = "http://tu.rd.school.example/"

    //tiKu
    val API_SERVER_TIKU_URL = "http://ntiku.api.school.example/"
    val API_SERVER_TIKU_TEST = "http://tiku.so.school.example/"
    val API_SERVER_TIKU_READY = "http://ntiku.rd.school.example/"

    val DUIA_URL_TEST = "http://api.test.school.example/"
    val DUIA_URL_RDTEST = "http://api.rd.school.example/"
    val DUIA_URL = "http://api.school.example/"
    /**
     * These entries have no trailing slash, unlike the API_KETANG_* entries below, which name the
     * same hosts.
     */
    val DUIAKETANG_URL_TEST = "http://ketang.api.test.school.example"
    val DUIAKETANG_URL_RDTEST = "http://ketang.api.rd.school.example"
    val DUIAKETANG_URL = "https://ketang.api.school.example"
    /**
     * Full autoLogin endpoints that include a path, not base URLs.
     */
    val DUIA_NO_LOGIN_URL_TEST = "https://sso.test.school.example/mobile/autoLogin"
    val DUIA_NO_LOGIN_URL_RDTEST = "https://sso.rd.school.example/mobile/autoLogin"
    val DUIA_NO_LOGIN_URL = "https://sso.school.example/mobile/autoLogin"
    val DUIA_BANG_NO_LOGIN_URL_TEST = "http://sso.so.campus.example/mobile/autoLogin"
    val DUIA_BANG_NO_LOGIN_URL_RDTEST = "http://sso.rd.campus.example/mobile/autoLogin"
    val DUIA_BANG_NO_LOGIN_URL = "https://sso.campus.example/mobile/autoLogin"


    //--------------支付--------------
    //测试环境
    val ZFB_NOTIFY_TEST = "http://pay.test.school.example/"
    val ZFB_NOTIFY_RDTEST = "http://pay.rd.school.example/"
    //线上环境
    val ZFB_NOTIFY_RELEASE = "http://pay.school.example/"

    //--------------招聘--------------
    //招聘
    val API_SERVER_RECRUIT_URL = "https://zhaopin.school.example/"
    val API_SERVER_RECRUIT_TEST = "http://zhaopin.test.school.example/"
    val API_SERVER_RECRUIT_EADY = "https://zhaopin.rd.school.example/"

    //-------------课堂-------------
    val API_KETANG_SERVER_URL = "https://ketang.api.school.example/"
    val API_KETANG_SERVER_URL_TEST = "http://ketang.api.test.school.example/"
    val API_KETANG_SERVER_URL_READY = "http://ketang.api.rd.school.example/"

}
