/*
 * Orders DownChapters by chapterOrder, ascending; every T is cast to DownChapters, so any other
 * type throws ClassCastException.
 */
package com.evdanix.duiavideomodule.viewmodel

import com.evdanix.duiavideomiddle.bean.DownChapters
import java.util.Comparator

class ChapterComparator<T> : Comparator<T> {
    override fun compare(o1: T, o2: T): Int {
        return compareValues((o1 as DownChapters).chapterOrder,(o2 as DownChapters).chapterOrder)
    }
}
