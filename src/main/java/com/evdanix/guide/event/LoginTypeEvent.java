package com.evdanix.guide.event;

/**
 * How the guide's login ended: 1 the user skipped it ("look around first").
 */
public class LoginTypeEvent {

    private final int type;

    public LoginTypeEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
