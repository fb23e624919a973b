package com.evdanix.qbank.listener

import android.os.Parcelable

/**
 * Told when the user taps retry on the home's network-error page; parcelable so that it can travel
 * in a fragment's arguments.
 */
interface QbankNetWorkRetryListener : Parcelable {
    fun onRetry()
}
