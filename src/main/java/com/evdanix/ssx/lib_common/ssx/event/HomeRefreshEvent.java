package com.evdanix.ssx.lib_common.ssx.event;

/**
 * Asks the home page to reload.
 */
public class HomeRefreshEvent {
}
