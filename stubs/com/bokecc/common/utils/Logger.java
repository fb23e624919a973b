// Stand-in for com.bokecc.common.utils.Logger of the CC live SDK (vendor AAR, not served):
// the one call the app's Zego bridge makes, written to the Android log.
package com.bokecc.common.utils;

public class Logger {
    public static void log(String tag, String msg) {
        android.util.Log.d(tag, msg);
    }
}
