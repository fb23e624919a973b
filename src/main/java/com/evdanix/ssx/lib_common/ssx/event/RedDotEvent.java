package com.evdanix.ssx.lib_common.ssx.event;

/**
 * Shows (1) or hides (-1) the red dot of a main tab.
 */
public class RedDotEvent {

    public int state;

    public RedDotEvent(int state) {
        this.state = state;
    }
}
