package com.evdanix.ssx.lib_common.ssx.bean;

/**
 * A book that the book server recommends to the user (BookApi.getExposureBook).
 */
public class FlashBean {
}
