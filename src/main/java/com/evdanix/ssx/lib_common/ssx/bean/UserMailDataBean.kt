package com.evdanix.ssx.lib_common.ssx.bean

import java.io.Serializable

/**
 * One tracking entry of a mailed item (UserMailList.data): what happened and when
 * ("yyyy/MM/dd HH:mm:ss"); Serializable as UserMailList is.
 */
class UserMailDataBean : Serializable {

    var context: String? = null
    var time: String? = null
}
