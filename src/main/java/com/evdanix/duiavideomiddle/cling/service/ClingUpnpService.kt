package com.evdanix.duiavideomiddle.cling.service

import android.app.Service
import android.content.Intent
import android.os.Binder
import android.os.IBinder
import org.fourthline.cling.controlpoint.ControlPoint
import org.fourthline.cling.registry.Registry

/**
 * The bound service that holds the UPnP registry and control point while casting is open.
 */
class ClingUpnpService : Service() {

    private val registry = Registry()
    private val controlPoint = ControlPoint(registry)
    private val binder = LocalBinder()

    inner class LocalBinder : Binder() {
        fun getService(): ClingUpnpService = this@ClingUpnpService
    }

    override fun onBind(intent: Intent?): IBinder = binder

    fun getRegistry(): Registry = registry

    fun getControlPoint(): ControlPoint = controlPoint
}
