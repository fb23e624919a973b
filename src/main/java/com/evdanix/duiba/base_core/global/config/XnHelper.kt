/*
 * Holds the customer-service id, and reading it before it is assigned throws
 * IllegalStateException.
 */
package com.evdanix.duiba.base_core.global.config

import kotlin.properties.Delegates

object XnHelper {

    /**
     * 客服id
     */
    var XNID: String by Delegates.notNull()

}
