package com.evdanix.duiavideomiddle.cling.callback

import org.fourthline.cling.controlpoint.SubscriptionCallback
import org.fourthline.cling.model.meta.Service

/** Subscription to the renderer's AVTransport events (play state). */
class AvTransportSubscription(service: Service?, duration: Int) : SubscriptionCallback(service, duration)
