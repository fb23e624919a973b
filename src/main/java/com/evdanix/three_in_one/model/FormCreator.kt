/*
 * Serializable post author: nullable nickname and avatar address.
 */
package com.evdanix.three_in_one.model

import java.io.Serializable

/**
 * 帖子作者：昵称和头像
 */
class FormCreator : Serializable {
    var username: String? = null
    var picUrl: String? = null
}
