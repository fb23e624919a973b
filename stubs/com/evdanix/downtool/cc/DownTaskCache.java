/*
 * Stand-in for the maker's CC download engine (downtool, not served): its downloads by file name.
 * The engine is not here, so nothing runs and the map stays empty.
 */
package com.evdanix.downtool.cc;

import com.evdanix.downtool.cc.task.DownTask;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class DownTaskCache {
    private static final Map<String, DownTask> tasks = new ConcurrentHashMap<>();

    public static Map<String, DownTask> getDownTasks() {
        return tasks;
    }

    public static void refreshAll() {
        for (DownTask task : tasks.values()) {
            task.refresh();
        }
    }
}
