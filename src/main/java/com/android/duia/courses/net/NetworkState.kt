/*
 * Load-state values: the private constructor allows only the shared LOADED and LOADING instances
 * or error(msg), whose msg may be null.
 */
package com.android.duia.courses.net

data class NetworkState private constructor(val status: Status, val msg: String? = null) {
    companion object {
        val LOADED = NetworkState(Status.SUCCESS)
        val LOADING = NetworkState(Status.LOADING)
        fun error(msg: String?) = NetworkState(Status.FAILED, msg)
    }
}
