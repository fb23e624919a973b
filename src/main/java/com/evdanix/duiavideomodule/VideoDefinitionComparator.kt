/*
 * Sorts video URL entries by videoDefinition in ascending order. Elements must be VideoUrlInfoBean
 * or the casts throw, and null definitions sort first.
 */
package com.evdanix.duiavideomodule

import com.evdanix.duiavideomiddle.bean.VideoUrlInfoBean

//视频分辨率比较 从小到大排序
class VideoDefinitionComparator<T> : Comparator<T> {
    override fun compare(o: T, o1: T): Int {
        return compareValues(
            (o as VideoUrlInfoBean).videoDefinition,
            (o1 as VideoUrlInfoBean).videoDefinition
        )
    }
}
