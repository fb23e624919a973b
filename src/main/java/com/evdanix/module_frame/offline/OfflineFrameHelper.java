/*
 * One shared instance holds the callback passed to init and the class info passed to setClassInfo;
 * getCallBack returns that callback, which stays null until init runs.
 */
package com.evdanix.module_frame.offline;

/**
 * Holds the app's OfflineCallBack and the class whose downloads are open.
 */
public class OfflineFrameHelper {

    private static final OfflineFrameHelper INSTANCE = new OfflineFrameHelper();

    private OfflineCallBack callBack;
    private OffLineClassInfo classInfo;

    public static OfflineFrameHelper getInstance() {
        return INSTANCE;
    }

    public void init(OfflineCallBack callBack) {
        this.callBack = callBack;
    }

    public OfflineCallBack getCallBack() {
        return callBack;
    }

    public void setClassInfo(OffLineClassInfo classInfo) {
        this.classInfo = classInfo;
    }
}
