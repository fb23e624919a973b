package com.evdanix.ssx.lib_common.ssx.event;

/**
 * The red point of the user center changed.
 */
public class RedPointEvent {
}
