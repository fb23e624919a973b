/*
 * Holds one page of paged book results: the paging counters plus the book records. The nested
 * record type is also Serializable, so the whole page can be serialized.
 */
package com.evdanix.ssx.lib_common.ssx.bean

import java.io.Serializable

class TeachMaterialVo : Serializable {

    var totalPage = 0
    var currentPage = 0
    var currentIndex = 0
    var showCount = 0
    var totalResult = 0
    /**
     * Stays null until assigned, so readers must handle a missing list as well as an empty one.
     */
    var result: List<Resultbean>? = null

    class Resultbean : Serializable {
        var id = 0
        var sku = 0
        var bookName: String? = null
        var bookPrice: String? = null
        var bookUrl: String? = null
        var bookImg: String? = null
        var bookClicks = 0
        var payPlayer = 0
        var brandLabels: List<String>? = null
    }
}
