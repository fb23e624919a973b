/*
 * Stand-in for Cling (org.fourthline.cling, the UPnP/DLNA library), which no registry here serves:
 * only what the casting code calls. There is no network discovery here, so no device is ever found.
 */
package org.fourthline.cling.model.types;

public class DeviceType {
    private final String namespace;
    private final String type;

    public DeviceType(String namespace, String type) {
        this.namespace = namespace;
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
