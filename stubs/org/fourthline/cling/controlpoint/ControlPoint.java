/*
 * Stand-in for Cling (org.fourthline.cling, the UPnP/DLNA library), which no registry here serves:
 * only what the casting code calls. There is no network discovery here, so no device is ever found.
 */
package org.fourthline.cling.controlpoint;

import org.fourthline.cling.registry.Registry;

/** Searches the network for devices (finds none here) and runs subscriptions on them. */
public class ControlPoint {
    private final Registry registry;

    public ControlPoint(Registry registry) {
        this.registry = registry;
    }

    public Registry getRegistry() {
        return registry;
    }

    /** Sends the search; no device answers, so the registry's listeners hear nothing. */
    public void search() {
    }

    /** Starts the subscription; with no device to reach it fails at once. */
    public void execute(SubscriptionCallback callback) {
        callback.failed("no device reachable");
    }
}
