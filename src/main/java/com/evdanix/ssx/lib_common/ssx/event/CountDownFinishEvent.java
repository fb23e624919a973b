package com.evdanix.ssx.lib_common.ssx.event;

/**
 * The home page's countdown ended.
 */
public class CountDownFinishEvent {
}
