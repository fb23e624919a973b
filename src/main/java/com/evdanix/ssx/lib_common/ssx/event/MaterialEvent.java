package com.evdanix.ssx.lib_common.ssx.event;

/**
 * Whether the home page shows the teaching material entry.
 */
public class MaterialEvent {

    private final boolean showTeachMaterial;

    public MaterialEvent(boolean showTeachMaterial) {
        this.showTeachMaterial = showTeachMaterial;
    }

    public boolean getShowTeachMaterial() {
        return showTeachMaterial;
    }
}
