/*
 * Contract for a component that runs initialization work against the given Application.
 */
package com.evdanix.privacyguide.initcaller

import android.app.Application

interface InitCaller {

    fun call(application: Application)
}
