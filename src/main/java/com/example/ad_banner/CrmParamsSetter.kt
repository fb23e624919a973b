/*
 * Lets the context or parent fragment add CRM parameters to a click event before it is dispatched.
 */
package com.example.ad_banner

import com.example.ad_banner.event.ADClickEvent

interface CrmParamsSetter {
    fun setCrmParams(adClickEvent: ADClickEvent)
}
