package com.evdanix.ssx.lib_common.ssx.event;

/**
 * A book was paid; the main screen refreshes its book notices.
 */
public class BookPaySuccessEvent {
}
