/*
 * Serializable, so a subject can be put into an Intent or a Bundle.
 */
package com.evdanix.qbank.bean.home

import java.io.Serializable

/**
 * 题库科目
 */
class HomeSubjectEntity : Serializable {
    var id: Long = 0//科目id
    var subName: String = ""//科目名称
}
