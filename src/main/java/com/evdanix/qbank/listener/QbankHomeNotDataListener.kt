package com.evdanix.qbank.listener

import android.os.Parcelable

/**
 * Told by a home list fragment that it has nothing to show; handed to it in its arguments
 * ("flistener"), hence parcelable.
 */
interface QbankHomeNotDataListener : Parcelable {
    fun noData()
}
