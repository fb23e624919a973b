/*
 * Offers the same four loading entry points as Loadable, but completion callbacks receive no
 * result.
 */
package com.evdanix.duiba.duiabang_core

interface SimpleLoadable {
    fun startLoad(onComplete: (() -> Unit)? = null)

    fun reLoad(onComplete: (() -> Unit)? = null)

    fun pullRefresh(onComplete: (() -> Unit)? = null)

    fun pullDownLoadMore(onComplete: (() -> Unit)? = null)
}
