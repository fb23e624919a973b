/*
 * Stand-in for the maker's download SDK (downtool, not served): the CC engine's task map by file name.
 * The engine is not here, so the map stays empty.
 */
package com.evdanix.downtool.video;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class CustomPopWindow {
    private static final Map<String, Object> taskMap = new ConcurrentHashMap<>();

    public static Map<String, Object> getTaskMap() {
        return taskMap;
    }
}
