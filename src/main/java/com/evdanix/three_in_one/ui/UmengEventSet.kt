/*
 * Holds compile-time string constants; the first eight use their own names as values, while the
 * last five map uppercase names to lowercase hyphenated values.
 */
package com.evdanix.three_in_one.ui

/**
 * 友盟事件集合对象
 */
object UmengEventSet {
    const val  sy_shy_AI ="sy_shy_AI"
    const val  sy_shy_jxxx_kk ="sy_shy_jxxx_kk"
    const val  sy_shy_jxxx_zt ="sy_shy_jxxx_zt"
    const val  sy_shy_lss ="sy_shy_lss"
    const val  sy_shy_xrfl ="sy_shy_xrfl"
    const val  sy_shy_zbk_hf="sy_shy_zbk_hf"
    const val  sy_shy_zbk_sk="sy_shy_zbk_sk"
    const val  sy_shy_zbk_yy="sy_shy_zbk_yy"

    const val SHY_DISGUSS ="shy-disguss"
    const val SHY_QA ="shy-qa"
    const val SHY_UP ="shy-up"
    const val TICKET_QA="ticket-qa"
    const val TICKET_UP="ticket-up"

}
