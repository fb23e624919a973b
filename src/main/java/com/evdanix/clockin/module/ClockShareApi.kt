package com.evdanix.clockin.module

import com.evdanix.clockin.entity.ClockShare
import com.evdanix.duiba.base_core.http.OnHttpResponseListenner2

interface ClockShareApi {
    /**
     * The listener gets the bare ClockShare rather than a BaseModle wrapper.
     */
    fun fetchShareInfo(type: Int, onHttpResponseListenner2: OnHttpResponseListenner2<ClockShare>)
}
