package com.evdanix.ssx.lib_common.ssx.event;

/**
 * The teaching material tab is shown or left.
 */
public class TeachMaterialEvent {

    private final boolean show;

    public TeachMaterialEvent(boolean show) {
        this.show = show;
    }

    public boolean isShow() {
        return show;
    }
}
