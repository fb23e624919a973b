/*
 * Comparator that casts both arguments to DownTaskEntity and orders them by ascending id.
 */
package com.evdanix.duiavideomiddle.utils

import com.evdanix.textdown.DownTaskEntity

class CurrentDownComparator<T> : Comparator<T> {
    override fun compare(o1: T, o2: T): Int {
        return compareValues((o1 as DownTaskEntity).id,(o2 as DownTaskEntity).id)
    }
}
