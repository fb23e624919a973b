/*
 * Orders Lecture items by lectureOrder, ascending; every T is cast to Lecture, so other types
 * throw ClassCastException.
 */
package com.evdanix.duiavideomodule.viewmodel

import com.evdanix.duiavideomiddle.bean.Lecture
import java.util.Comparator

class LectureComparator<T> : Comparator<T>{
    override fun compare(o1: T, o2: T): Int {
        return compareValues((o1 as Lecture).lectureOrder , (o2 as Lecture).lectureOrder)
    }
}
