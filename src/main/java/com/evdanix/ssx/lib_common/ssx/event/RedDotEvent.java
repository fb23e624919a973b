package com.evdanix.ssx.lib_common.ssx.event;

/**
 * The red dot of the user center tab: -1 shows it, 1 hides it.
 */
public class RedDotEvent {

    public int state;

    public RedDotEvent(int state) {
        this.state = state;
    }
}
