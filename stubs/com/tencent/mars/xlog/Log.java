/*
 * Stand-in for Tencent Mars xlog's com.tencent.mars.xlog.Log (not served; the real one writes through
 * libmarsxlog.so). Static log calls go to the implementation set with setLogImp; until one is set
 * they go to android.util.Log.
 */
package com.tencent.mars.xlog;

public class Log {

    /** Where the static calls write. */
    public interface LogImp {
        void logV(String tag, String msg);

        void logD(String tag, String msg);

        void logI(String tag, String msg);

        void logE(String tag, String msg);
    }

    private static LogImp logImp = new Xlog();

    public static void setLogImp(LogImp imp) {
        logImp = imp;
    }

    public static void v(String tag, String format, Object... args) {
        logImp.logV(tag, format(format, args));
    }

    public static void d(String tag, String format, Object... args) {
        logImp.logD(tag, format(format, args));
    }

    public static void i(String tag, String format, Object... args) {
        logImp.logI(tag, format(format, args));
    }

    public static void e(String tag, String format, Object... args) {
        logImp.logE(tag, format(format, args));
    }

    public static void printErrStackTrace(String tag, Throwable tr, String format, Object... args) {
        logImp.logE(tag, format(format, args) + "  " + getStackTraceString(tr));
    }

    public static String getStackTraceString(Throwable tr) {
        return android.util.Log.getStackTraceString(tr);
    }

    private static String format(String format, Object... args) {
        if (format == null) {
            return "";
        }
        return args == null || args.length == 0 ? format : String.format(format, args);
    }
}
