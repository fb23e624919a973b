/*
 * Forwards the UPnP registry's device events to the ClingManager singleton. Cling's
 * DefaultRegistryListener routes both local and remote device additions and removals into these
 * two methods, so every kind of device reaches the list.
 */
package com.evdanix.duiavideomiddle.cling.listener

import com.evdanix.duiavideomiddle.cling.ClingManager
import org.fourthline.cling.model.meta.Device
import org.fourthline.cling.registry.DefaultRegistryListener
import org.fourthline.cling.registry.Registry

/** Hands each renderer found or lost to ClingManager's device list. */
class RegistryListener : DefaultRegistryListener() {
    override fun deviceAdded(registry: Registry, device: Device) {
        ClingManager.getInstance().addDevice(device)
    }

    override fun deviceRemoved(registry: Registry, device: Device) {
        ClingManager.getInstance().removeDevice(device)
    }
}
