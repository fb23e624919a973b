/*
 * Ad click callback; returning true stops later listeners from receiving the event.
 */
package com.example.ad_banner

import com.example.ad_banner.event.ADClickEvent

interface ADClickListener {
    fun onADClick(adClickEvent: ADClickEvent):Boolean
}
