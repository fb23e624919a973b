/*
 * Comparator that casts both arguments to DownTaskEntity and orders them by descending id.
 */
package com.evdanix.duiavideomiddle.utils

import com.evdanix.textdown.DownTaskEntity

class DownIdDescComparator<T> : Comparator<T> {
    override fun compare(o1: T, o2: T): Int {
        return compareValues((o2 as DownTaskEntity).id,(o1 as DownTaskEntity).id)
    }
}
