package com.evdanix.duiba.base_core.kt.ext

import com.evdanix.duiba.base_core.http.BaseModleNoinfo
import java.util.Collections
import java.util.WeakHashMap

private val failureCauses: MutableMap<Throwable, Int> = Collections.synchronizedMap(WeakHashMap())
private val failureModles: MutableMap<Throwable, BaseModleNoinfo> = Collections.synchronizedMap(WeakHashMap())

fun Throwable.setHttpApiFailureCause(cause: Int) {
    failureCauses[this] = cause
}

/**
 * The HttpApiWrongState cause set on this Throwable, FAILURE_CAUSE_OHTHER when none was set.
 */
fun Throwable.getHttpApiFailureCause(): Int = failureCauses[this] ?: HttpApiWrongState.FAILURE_CAUSE_OHTHER

fun Throwable.setBaseModleNoInfo(baseModleNoinfo: BaseModleNoinfo) {
    failureModles[this] = baseModleNoinfo
}

/**
 * The answer a failed request carried; an empty one when the Throwable has none.
 */
fun getBaseModleNoInfo(throwable: Throwable): BaseModleNoinfo = failureModles[throwable] ?: BaseModleNoinfo()

private val failureIndexes: MutableMap<Throwable, Int> = Collections.synchronizedMap(WeakHashMap())

/**
 * The list position the failure belongs to; -1 for the whole list.
 */
fun Throwable.setIndex(index: Int) {
    failureIndexes[this] = index
}
