/*
 * Both methods pass event and label unchanged to StatHelper.onEvent, so their log output is
 * identical.
 */
package com.evdanix.tool_core.helper;

/**
 * 同 {@link StatHelper}
 */
public class StatisticsHelper {

    public static void onEvent(String event, String label) {
        StatHelper.onEvent(event, label);
    }

    public static void track(String event, String label) {
        StatHelper.onEvent(event, label);
    }
}
