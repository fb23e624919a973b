/*
 * Stand-in for Tencent Mars xlog's com.tencent.mars.xlog.Xlog (not served; the real one appends to
 * mmap'ed files through libmarsxlog.so). Writes to android.util.Log while the console is open; no log
 * files are written.
 */
package com.tencent.mars.xlog;

public class Xlog implements Log.LogImp {

    private static boolean consoleLogOpen = true;

    public static void appenderOpen(int level, int mode, String cacheDir, String logDir, String prefix, String pubKey) {
        appenderOpen(level, mode, cacheDir, logDir, prefix, 0, pubKey);
    }

    public static void appenderOpen(int level, int mode, String cacheDir, String logDir, String prefix,
                                    int cacheDays, String pubKey) {
        // no files here: the console is the only output
    }

    public static void setConsoleLogOpen(boolean open) {
        consoleLogOpen = open;
    }

    @Override
    public void logV(String tag, String msg) {
        if (consoleLogOpen) android.util.Log.v(tag, msg);
    }

    @Override
    public void logD(String tag, String msg) {
        if (consoleLogOpen) android.util.Log.d(tag, msg);
    }

    @Override
    public void logI(String tag, String msg) {
        if (consoleLogOpen) android.util.Log.i(tag, msg);
    }

    @Override
    public void logE(String tag, String msg) {
        if (consoleLogOpen) android.util.Log.e(tag, msg);
    }
}
