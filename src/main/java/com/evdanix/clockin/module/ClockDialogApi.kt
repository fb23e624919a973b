package com.evdanix.clockin.module

import com.evdanix.clockin.entity.BaseAward
import com.evdanix.clockin.entity.ClockDialogInfo
import com.evdanix.duiba.base_core.http.BaseModle
import com.evdanix.duiba.base_core.http.OnHttpResponseListenner2

interface ClockDialogApi {
    /**
     * Ids are Int here, while the award and share apis take Long ids.
     */
    fun fetchClockDialogInfo(type: Int, id: Int, clockInDays: Int, listener: OnHttpResponseListenner2<BaseModle<ClockDialogInfo>>)
    fun fetchDialogAward(type: Int, id: Int, listener: OnHttpResponseListenner2<BaseModle<BaseAward>>)
}
