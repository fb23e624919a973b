/*
 * Stand-in for the maker's download SDK (downtool, not served): the Gensee engine's task map by file
 * name. The engine is not here, so the map stays empty.
 */
package com.evdanix.downtool.audio;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class DownMapCache {
    private static final Map<String, Object> taskMap = new ConcurrentHashMap<>();

    public static Map<String, Object> getTaskMap() {
        return taskMap;
    }
}
