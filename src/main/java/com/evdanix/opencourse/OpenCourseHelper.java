/*
 * Keeps the callback passed to init in one static field, so a later init replaces it.
 */
package com.evdanix.opencourse;

/**
 * 公开课模块入口：app 启动时传入回调
 */
public class OpenCourseHelper {

    private static OpenCourseCallback callback;

    public static void init(OpenCourseCallback openCourseCallback) {
        callback = openCourseCallback;
    }
}
