/*
 * Keeps the host app type, an on/off flag and the callback in static fields; each call to init
 * overwrites all three.
 */
package com.evdanix.ssx.recruit;

/**
 * 招聘模块的入口：宿主 app 的类型、是否开启及其回调
 */
public class RecruitManager {
    private static int appType;
    private static boolean open;
    private static RecruitCallback callback;

    public static void init(int appType, boolean open, RecruitCallback callback) {
        RecruitManager.appType = appType;
        RecruitManager.open = open;
        RecruitManager.callback = callback;
    }
}
