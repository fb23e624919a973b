/*
 * Holds the key string for the diantai topic id preference and its default "0".
 */
package com.evdanix.duiba.luntan.util

object PreferenseConstanse {

    /**电台topiID*/
    val DIANTAITOPICID = "diantaitopicid"
    val DIANTAITOPICIDDEFAULT = "0"
}
