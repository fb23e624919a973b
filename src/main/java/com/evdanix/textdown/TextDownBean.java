package com.evdanix.textdown;

/**
 * A finished courseware download as the downloaded list shows it.
 */
public class TextDownBean {
}
