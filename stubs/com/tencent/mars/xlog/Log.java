/*
 * Stand-in for Tencent Mars xlog's com.tencent.mars.xlog.Log (not served; the real one writes through
 * libmarsxlog.so). Only the call tool_core makes; writes to android.util.Log. The stubs part's
 * fuller file takes its place.
 */
package com.tencent.mars.xlog;

public class Log {

    public static void e(String tag, String msg) {
        android.util.Log.e(tag, msg);
    }
}
