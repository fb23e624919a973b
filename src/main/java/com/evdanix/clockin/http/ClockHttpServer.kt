/*
 * Lazily creates two RemoteInterfaceApi clients through ClockHttpServerFactory, one per host; each
 * reads ApiEnvHelper.API_ENV only on first access, so a later environment change never reaches a
 * client already built.
 */
package com.evdanix.clockin.http

import com.evdanix.duiba.base_core.global.config.ApiEnvHelper

class ClockHttpServer {
    companion object {
        val clockHttpApi: RemoteInterfaceApi by lazy {
            ClockHttpServerFactory.createApi(
                RemoteInterfaceUrl().getBaseUrl(ApiEnvHelper.API_ENV),
                RemoteInterfaceApi::class.java
            )
        }
        val keTangHttpApi: RemoteInterfaceApi by lazy {
            ClockHttpServerFactory.createApi(
                RemoteInterfaceUrl().getKeTangBaseUrl(ApiEnvHelper.API_ENV),
                RemoteInterfaceApi::class.java
            )
        }
    }
}
