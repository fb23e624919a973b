/*
 * Pairs a nullable typed payload with an integer state and optional text.
 */
package com.evdanix.luntan_export.bean

open class LTBaseModle<T> {
    var resInfo: T? = null
    var state: Int = 0
    var stateInfo: String? = null
}
