/*
 * Maps the app's environment code to a base host for each backend, and turns relative image and
 * PDF paths into full URLs. The code is read from AppEnvironment once, on first use, and cached;
 * each getter still re-runs its when on every read. Codes without their own branch fall to else,
 * which is the production host for bangUrl and the two path helpers but a test host for every
 * other getter.
 */
package com.evdanix.duiavideomiddle.net

import com.evdanix.frame.AppEnvironment

object UrlManager{
    //地址
    // 环境值：127474=test，193010=rd，258546=线上
    val apiEnvironment by lazy { AppEnvironment.getEnvironment() }

    val bangUrl: String
        get() {
            return when(apiEnvironment){
                193010 -> {
                    "https://bang.rd.learnhub.example"
                }
                127474 -> {
                    "http://bang.test.learnhub.example"
                }
                else ->  {
                    "https://bang.learnhub.example"
                }
            }

        }
    /**
     * Passed to Retrofit as baseUrl in BaseVideoApi.getApi, so every relative VideoApiService path
     * resolves against the value picked here.
     */
    val keTangUrl: String
        get() {
            return when(apiEnvironment){
                258546 ->  {
                    "https://ketang.api.learnhub.example"
                }
                193010 -> {
                    "http://ketang.api.rd.learnhub.example"
                }
                127474 -> {
                    "http://ketang.api.test.learnhub.example"
                }
                else ->  {
                    "http://ketang.api.test.learnhub.example/video/"
                }
            }
        }

    val tuUrl: String
        get() {
            return when(apiEnvironment){
                258546 ->  {
                    "https://tu.learnhub.example/"
                }
                193010 -> {
                    "http://tu.learnhub.example/"
                }
                else ->  {
                    "http://tu.test.learnhub.example/"
                }
            }
        }

    val studyReportUrl: String
        get() {
            return when(apiEnvironment){
                258546 ->  {
                    "http://muc.learnhub.example/"
                }
                193010 -> {
                    "http://muc.rd.learnhub.example/"
                }
                else ->  {
                    "http://muc9.test.learnhub.example/"
                }
            }
        }

    val kuaiJiShiUrl: String
        get() {
            return when(apiEnvironment){
                258546 ->  {
                    "http://api.tutorhub.example/"
                }
                193010 -> {
                    "http://api.rd.tutorhub.example/"
                }
                else ->  {
                    "http://api.test.tutorhub.example/"
                }
            }
        }


    val videoAdUrl: String
        get() {
            return when(apiEnvironment){
                258546 ->  {
                    "http://advert.api.learnhub.example/"
                }
                193010 -> {
                    "http://advert.api.rd.learnhub.example/"
                }
                else ->  {
                    "http://advert.api.test.learnhub.example/"
                }
            }
        }
    /**
     * 拼接图片地址
     */
    fun String.toPicUrl(): String{
        // Any value starting with "http", which includes "https", is treated as already absolute
        // and returned unchanged.
        if (this.startsWith("http")){
            return this
        }
        return when(apiEnvironment) {
            258546 -> "http://tu.learnhub.example$this"
            193010 -> "http://tu.rd.learnhub.example$this"
            127474 -> "http://tu.test.learnhub.example$this"
            else -> "http://tu.learnhub.example$this"
        }
    }

    /**
     * Builds PDF links from the same tu hosts and with the same rules as toPicUrl.
     */
    fun String.toPdfUrl(): String {
        if (this.startsWith("http")){
            return this
        }
        return when(apiEnvironment) {
            258546 -> "http://tu.learnhub.example$this"
            193010 -> "http://tu.rd.learnhub.example$this"
            127474 -> "http://tu.test.learnhub.example$this"
            else -> "http://tu.learnhub.example$this"
        }
    }
}
