/*
 * Extends LoadingView with a catch-all failure placeholder and a toast message.
 */
package com.evdanix.duiba.duiabang_core

interface PlaceholderView:LoadingView {
    fun showOtherWrongPlaceholder(throwable: Throwable)
    fun showToast(toastString:String)
}
