/*
 * Declares the asynchronous fetch of acquired awards by type and id, answered through a listener.
 */
package com.evdanix.clockin.module

import com.evdanix.clockin.entity.AcquiredAward
import com.evdanix.duiba.base_core.http.OnHttpResponseListenner2

interface AcquiredAwardApi {
    fun fetchAcquiredAwards(type: Int, id: Long, listener: OnHttpResponseListenner2<List<AcquiredAward>>)
}
