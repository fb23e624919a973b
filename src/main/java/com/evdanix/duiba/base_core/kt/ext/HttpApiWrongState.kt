package com.evdanix.duiba.base_core.kt.ext

/**
 * Why a request of the "bang" modules failed, as ApiObserver marks it on the Throwable it hands to onFailure.
 */
object HttpApiWrongState {
    /** The answer came back with a state other than success. */
    const val FAILURE_CAUSE_WRONGSTATE = 1
    /** The answer was a success but carried no resInfo. */
    const val FAILURE_CAUSE_NO_INFO = 2
    /** The host could not be reached. */
    const val FAILURE_CAUSE_NO_NET = 3
    /** Any other error. */
    const val FAILURE_CAUSE_OHTHER = 4
}
