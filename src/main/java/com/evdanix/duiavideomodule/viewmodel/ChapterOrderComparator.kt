/*
 * Orders DownTaskEntity items by chapterOrder, ascending; every T is cast to DownTaskEntity, so
 * any other type throws ClassCastException.
 */
package com.evdanix.duiavideomodule.viewmodel

import com.evdanix.textdown.DownTaskEntity
import java.util.Comparator

class ChapterOrderComparator<T> : Comparator<T> {
    override fun compare(o1: T, o2: T): Int {
        return compareValues((o1 as DownTaskEntity).chapterOrder, (o2 as DownTaskEntity).chapterOrder)
    }
}
