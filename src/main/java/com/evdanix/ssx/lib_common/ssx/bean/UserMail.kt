/*
 * Wraps a nullable list of mail records that stays null until assigned.
 */
package com.evdanix.ssx.lib_common.ssx.bean

class UserMail {

    var mailList: List<UserMailList>? = null
}
