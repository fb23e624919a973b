/*
 * Stand-in for Cling (org.fourthline.cling, the UPnP/DLNA library), which no registry here serves:
 * only what the casting code calls. There is no network discovery here, so no device is ever found.
 */
package org.fourthline.cling.registry;

/** Hears of devices that come and go. */
public interface RegistryListener {
}
