/*
 * Declares the award-claiming calls. They send contact details or a postal address for an award,
 * or convert an award, and each reports its outcome through a listener rather than a return value.
 */
package com.evdanix.clockin.module

import com.evdanix.clockin.entity.ConvertedAward
import com.evdanix.duiba.base_core.http.BaseModle
import com.evdanix.duiba.base_core.http.BaseModleNoinfo
import com.evdanix.duiba.base_core.http.OnHttpResponseListenner2

interface ClockAwardApi {
    fun submitContactInfo(type: Int, id: Long, awardId: Long, mobile: String, qq: String, onHttpResponseListenner2: OnHttpResponseListenner2<BaseModleNoinfo>)
    fun submitAddress(type: Int, id: Long, awardId: Long, username: String, mobile: String, province: String, city: String, area: String,
                      address: String, onHttpResponseListenner2: OnHttpResponseListenner2<BaseModleNoinfo>)

    fun convertAward(id: Long, awardId: Long, onHttpResponseListenner2: OnHttpResponseListenner2<BaseModle<ConvertedAward>>)
}
