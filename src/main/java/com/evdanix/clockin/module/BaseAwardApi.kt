/*
 * Declares award access: a synchronous list lookup by type, an asynchronous single-award fetch,
 * and discarding by type.
 */
package com.evdanix.clockin.module

import com.evdanix.clockin.entity.BaseAward
import com.evdanix.duiba.base_core.http.BaseModle
import com.evdanix.duiba.base_core.http.OnHttpResponseListenner2

interface BaseAwardApi {
    fun getAwardList(type: Int): MutableList<BaseAward>?
    fun fetchAward(type: Int, id: Long, listener: OnHttpResponseListenner2<BaseModle<BaseAward>>)
    fun discardAward(type: Int)
}
