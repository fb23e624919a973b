/*
 * Contract a screen implements so loading code can get a context, toggle a loading indicator and
 * show a placeholder chosen by failure kind.
 */
package com.evdanix.duiba.duiabang_core

import android.content.Context

interface LoadingView {
    fun mContext():Context?
    fun showWrongStatePlaceholder(throwable: Throwable)
    fun showNoNetPlaceholder(throwable: Throwable)
    fun showNoDataPlaceholder(throwable: Throwable)
    fun showLodding()
    fun dismissLodding()
}
