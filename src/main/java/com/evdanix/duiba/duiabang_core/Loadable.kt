package com.evdanix.duiba.duiabang_core

/**
 * Covariant in T, so a Loadable<Sub> can be used where a Loadable<Super> is expected.
 */
interface Loadable<out T> {
    /**
     * onComplete is optional; receives the loaded value when given.
     */
    fun startLoad(onComplete: ((T) -> Unit)? = null)
}
