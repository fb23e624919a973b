package com.evdanix.duiba.base_core.api.zhibolist

import android.content.Context

/**
 * What the app starts of the live-class list module.
 */
interface ILivingListApi {
    fun initialize(context: Context)
}
