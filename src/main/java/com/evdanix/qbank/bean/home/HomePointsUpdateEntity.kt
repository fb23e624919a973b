package com.evdanix.qbank.bean.home

/**
 * 考点更新通知,isAlert 1 时弹出 details
 */
class HomePointsUpdateEntity {
    var isAlert: Int = 0
    var details: String = ""
}
