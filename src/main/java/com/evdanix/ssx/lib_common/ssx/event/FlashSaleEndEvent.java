package com.evdanix.ssx.lib_common.ssx.event;

/**
 * A flash sale's countdown on the home page reached its end.
 */
public class FlashSaleEndEvent {
}
