/*
 * Stand-in for Cling (org.fourthline.cling, the UPnP/DLNA library), which no registry here serves:
 * only what the casting code calls. There is no network discovery here, so no device is ever found.
 */
package org.fourthline.cling.model.meta;

import org.fourthline.cling.model.types.ServiceType;

import java.util.Arrays;
import java.util.List;

/** A UPnP device with its details and services. */
public class Device {
    private final DeviceDetails details;
    private final List<Service> services;

    public Device(DeviceDetails details, Service... services) {
        this.details = details;
        this.services = Arrays.asList(services);
    }

    public DeviceDetails getDetails() {
        return details;
    }

    /** The device's service of that type, or null. */
    public Service findService(ServiceType serviceType) {
        for (Service service : services) {
            if (service.getServiceType().equals(serviceType)) return service;
        }
        return null;
    }
}
