/*
 * Holds a private companion flag, starting false, that isHasEveryDayPrise reports to callers.
 */
package com.evdanix.duiba.duiabang_core

class EveryDayPriseHelper {

    companion object {
        private var IS_HAS_EVERY_DAY_PRISE = false
        fun isHasEveryDayPrise():Boolean{
            return IS_HAS_EVERY_DAY_PRISE
        }
    }

}
