/*
 * Holds the APK build level as a mutable string that starts at the debug value.
 */
package com.evdanix.duiba.base_core.global.config

/**
 * desc :apk级别
 */
object ApkLevelHelper {

    val APK_LEVEL_DEBUG = "debug"
    val APK_LEVEL_RELEASE = "release"
    val APK_LEVEL_DEVELOPER = "developer"

    var APK_LEVEL : String = APK_LEVEL_DEBUG


}
