package com.evdanix.ssx.lib_common.ssx.event;

/**
 * A course was booked; the booking pages refresh.
 */
public class BookSuccessEvent {
}
