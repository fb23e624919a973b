package com.evdanix.puwmanager;

/**
 * Where a queued popup belongs: on the home page, or anywhere in the app.
 */
public class PopupConfig {

    public enum PopupPosition {
        ANY_WHERE,
        HOME_FRAGMENT
    }
}
