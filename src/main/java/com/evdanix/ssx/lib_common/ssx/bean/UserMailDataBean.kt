package com.evdanix.ssx.lib_common.ssx.bean

import java.io.Serializable

/**
 * One entry of a mailed item's data (UserMailList.data); Serializable as UserMailList is.
 */
class UserMailDataBean : Serializable
