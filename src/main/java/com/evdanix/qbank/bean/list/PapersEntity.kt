package com.evdanix.qbank.bean.list

/**
 * 历年真题/押题试卷列表与可选地区
 */
class PapersEntity {
    var papers: ArrayList<Papers> = ArrayList()
    var cities: List<TerrainEntity>? = null

    class Papers {
        var id: Long = 0
        var name: String? = null
        var difficulty: Double = 0.0
        var doCountString: String? = null
        var lastDoStatus: Int = 0
        var lastDoUserPaperId: String? = null
    }
}
