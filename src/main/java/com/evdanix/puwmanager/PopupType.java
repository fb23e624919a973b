package com.evdanix.puwmanager;

/**
 * Popups with a fixed place in the queue; a larger priority is shown first.
 */
public enum PopupType {
    SUBJECT_SELECT(10000),
    NEW_USER_FULI(2000);

    private final int mPriority;

    PopupType(int priority) {
        this.mPriority = priority;
    }

    public int getmPriority() {
        return mPriority;
    }
}
