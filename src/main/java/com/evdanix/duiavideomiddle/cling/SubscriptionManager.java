/*
 * Holds at most one AVTransport and one RenderingControl event subscription and runs them on the
 * control point obtained from ClingManager. Each subscribe call ends the previous subscription of
 * that kind before starting a new one, and cancelSubscriptions ends both and clears them.
 */
package com.evdanix.duiavideomiddle.cling;

import com.evdanix.duiavideomiddle.cling.callback.AvTransportSubscription;
import com.evdanix.duiavideomiddle.cling.callback.RenderingControlSubscription;

import org.fourthline.cling.model.meta.Device;

/**
 * Description：SubscriptionManager
 */
public class SubscriptionManager {

    private AvTransportSubscription avTransportSubscription;
    private RenderingControlSubscription renderingControlSubscription;

    /**
     * 订阅AVTransport
     */
    public void subscribeAvTransport(Device device,int duration) {
        // The old subscription is ended before the control point check, so it stops even when no
        // new one can be started.
        if (avTransportSubscription != null) {
            avTransportSubscription.end();
        }

        org.fourthline.cling.controlpoint.ControlPoint upnpService = ClingManager.getInstance().getUpnpService();
        if (upnpService == null) {
            return;
        }
        // The service is looked up on the device passed in, which ClingManager supplies as its
        // selected device.
        avTransportSubscription = new AvTransportSubscription(device.findService(ClingManager.AV_TRANSPORT),duration);
        upnpService.execute(avTransportSubscription);
    }

    /**
     * 接收 RenderingControl，声音大小等信息
     */
    public void subscribeRenderingControl(Device device,int duration) {
        if (renderingControlSubscription != null) {
            renderingControlSubscription.end();
        }
        org.fourthline.cling.controlpoint.ControlPoint upnpService = ClingManager.getInstance().getUpnpService();
        if (upnpService == null) {
            return;
        }
        renderingControlSubscription = new RenderingControlSubscription(device.findService(ClingManager.RENDERING_CONTROL),duration);
        upnpService.execute(renderingControlSubscription);
    }

    /**
     * 停止订阅
     */
    public void cancelSubscriptions() {
        // Fields are set to null after end() so a later subscribe or cancel does not end them
        // again.
        if (avTransportSubscription != null) {
            avTransportSubscription.end();
            avTransportSubscription = null;
        }
        if (renderingControlSubscription != null) {
            renderingControlSubscription.end();
            renderingControlSubscription = null;
        }
    }
}
