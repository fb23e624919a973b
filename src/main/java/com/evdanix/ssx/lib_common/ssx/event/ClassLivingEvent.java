package com.evdanix.ssx.lib_common.ssx.event;

/**
 * A class went live; the home page reloads its live list.
 */
public class ClassLivingEvent {
}
