/*
 * Stand-in for Cling (org.fourthline.cling, the UPnP/DLNA library), which no registry here serves:
 * only what the casting code calls. There is no network discovery here, so no device is ever found.
 */
package org.fourthline.cling.controlpoint;

import org.fourthline.cling.model.meta.Service;

/** A subscription to a device service's events, for requestedDurationSeconds. */
public abstract class SubscriptionCallback {
    protected final Service service;
    protected final int requestedDurationSeconds;
    private boolean ended;

    protected SubscriptionCallback(Service service, int requestedDurationSeconds) {
        this.service = service;
        this.requestedDurationSeconds = requestedDurationSeconds;
    }

    public Service getService() {
        return service;
    }

    /** Called when the subscription could not be made. */
    protected void failed(String reason) {
    }

    public synchronized void end() {
        ended = true;
    }

    public synchronized boolean isEnded() {
        return ended;
    }
}
