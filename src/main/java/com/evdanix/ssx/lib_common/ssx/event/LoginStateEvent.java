package com.evdanix.ssx.lib_common.ssx.event;

/**
 * Posted when the user logs in (state 1) or out (state 2).
 */
public class LoginStateEvent {

    private final int state;

    public LoginStateEvent(int state) {
        this.state = state;
    }

    public int getState() {
        return state;
    }
}
