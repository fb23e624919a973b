/*
 * Holds a new-message count, copied at construction into a read-only field and a mutable one.
 */
package com.evdanix.luntan_export.bean

class CustomerServiceNewMessageEvent(
    newMessageNum: Int,
    sku: Int
) {

    var NEW_NESSAGE_COUNT: Int = 0

    val mNewMessageCount: Int

    init {
        mNewMessageCount = newMessageNum
        this.NEW_NESSAGE_COUNT = newMessageNum
    }

}
