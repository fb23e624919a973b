package com.evdanix.downtool.duia;

/**
 * The download module's settings that the app's download manager reads and writes. Flags are 1 for
 * on and -1 for off; sizes are bytes.
 */
public class DownConfig {
    public static int allow234G = -1;
    public static int allowDownAuto = 1;
    /** -1 not asked yet, 1 mobile data accepted, 2 wait for WiFi. */
    public static int netChoice = -1;
    public static int downEnabled = 1;
    public static long delayTime = 1000;
    public static final long defaultSize = 100L * 1024 * 1024;
    public static long cacheSize = defaultSize * 10L;
    public static final long minStorage = 100L * 1024 * 1024;
    public static long availableStorage = minStorage * 10L;
    public static int storageType = 2;
    public static String downDir = "";
    public static int maxDownCount = 1;
    public static int activeCount;
    public static int totalCount;
}
