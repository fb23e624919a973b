package com.evdanix.ssx.lib_common.ssx.event;

/**
 * The teaching material tab is shown or left: the home handles it as its teaching material entry
 * (MaterialEvent).
 */
public class TeachMaterialEvent extends MaterialEvent {

    private final boolean show;

    public TeachMaterialEvent(boolean show) {
        super(show);
        this.show = show;
    }

    public boolean isShow() {
        return show;
    }
}
