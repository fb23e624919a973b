package com.evdanix.ssx.lib_common.ssx.event;

/**
 * Asks the main screen and the user center to reload their data.
 */
public class RefreshEvent {
}
