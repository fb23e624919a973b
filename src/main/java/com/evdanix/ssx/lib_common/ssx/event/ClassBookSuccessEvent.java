package com.evdanix.ssx.lib_common.ssx.event;

/**
 * A class was booked from the home page.
 */
public class ClassBookSuccessEvent {
}
