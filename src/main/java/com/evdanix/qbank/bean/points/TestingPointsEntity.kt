package com.evdanix.qbank.bean.points

/**
 * 考点(三级树),也是错题本/收藏按考点分组的一项
 */
class TestingPointsEntity {
    var id: Long = 0
    var name: String? = null
    var titleCount: Int = 0//题目数
    var doTitleCount: Int = 0//已做题数
    var starNum: Int = 0//考频星级
    var childCount: Int = 0
    var childPoints: ArrayList<TestingPointsEntity> = ArrayList()
    var lastDoStatus: Int = 0
    var lastDoUserPaperId: String? = null
    var isExpandState: Boolean = false//是否展开
    var isExportPdfState: Boolean = false//是否选中导出
}
