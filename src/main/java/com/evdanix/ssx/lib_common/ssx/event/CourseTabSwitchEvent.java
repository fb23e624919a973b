package com.evdanix.ssx.lib_common.ssx.event;

/**
 * Asks the main screen to switch to a tab (targetType: 1 video list, 2 courses, 3 teaching
 * material) and, inside it, to a page (tabIndex).
 */
public class CourseTabSwitchEvent {

    private final int targetType;
    private final int tabIndex;

    public CourseTabSwitchEvent(int targetType, int tabIndex) {
        this.targetType = targetType;
        this.tabIndex = tabIndex;
    }

    public int getTargetType() {
        return targetType;
    }

    public int getTabIndex() {
        return tabIndex;
    }
}
