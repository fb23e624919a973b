package com.evdanix.duiba.duiabang_core

/**
 * Covariant in T, so a Loadable<Sub> can be used where a Loadable<Super> is expected.
 */
interface Loadable<out T> {
    /**
     * onComplete is optional; receives the loaded value when given.
     */
    fun startLoad(onComplete: ((T) -> Unit)? = null)

    /** Loads again from the start, after a failure. */
    fun reLoad(onComplete: ((T) -> Unit)? = null)

    /** Pull-to-refresh: loads the first page anew. */
    fun pullRefresh(onComplete: ((T) -> Unit)? = null)

    /** Loads the next page. */
    fun pullDownLoadMore(onComplete: ((T) -> Unit)? = null)
}
