package com.evdanix.ssx.lib_common.ssx.event;

/**
 * Ends the home page's pull-to-refresh.
 */
public class StopRefreshEvent {
}
