package com.evdanix.ssx.lib_common.ssx.event;

/**
 * A live class changed its state.
 */
public class LivingEvent {
}
