package com.evdanix.ssx.lib_common.ssx.event;

/**
 * The user center's red point: the main screen handles it as the tab's red dot (RedDotEvent).
 */
public class RedPointEvent extends RedDotEvent {

    public RedPointEvent(int state) {
        super(state);
    }
}
