/*
 * One module of the home page, named and flagged as default.
 */
package com.evdanix.qbank.bean.home

/**
 * 首页功能模块:code 区分模块,isVip 2 为会员模块
 */
class HomeModelInfoEntity {
    var code: Int = 0
    var modelName: String? = null
    var isVip: Int = 0
    var isDefault: Int = 0
}
