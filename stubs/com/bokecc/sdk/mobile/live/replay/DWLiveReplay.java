// Stand-in for com.bokecc.sdk.mobile.live.replay.DWLiveReplay of the CC live SDK (vendor AAR, not
// served). No CC service can be reached here: startLogin answers the listener with a failure
// (empty room ids are named as such), so no replay stream can be had.
package com.bokecc.sdk.mobile.live.replay;

import com.bokecc.sdk.mobile.live.exception.DWLiveException;
import com.bokecc.sdk.mobile.live.replay.pojo.ReplayLoginInfo;

public class DWLiveReplay {

    private static final DWLiveReplay INSTANCE = new DWLiveReplay();
    private DWLiveReplayLoginListener listener;
    private ReplayLoginInfo loginInfo;

    public static DWLiveReplay getInstance() {
        return INSTANCE;
    }

    public void setLoginParams(DWLiveReplayLoginListener listener, ReplayLoginInfo info) {
        this.listener = listener;
        this.loginInfo = info;
    }

    public ReplayLoginInfo getLoginInfo() {
        return loginInfo;
    }

    public void startLogin() {
        if (listener == null) return;
        if (loginInfo == null || isEmpty(loginInfo.getRoomId()) || isEmpty(loginInfo.getRecordId())) {
            listener.onException(new DWLiveException("replay login parameters are missing"));
        } else {
            listener.onException(new DWLiveException("no CC live service is available"));
        }
    }

    public void stop() {
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }
}
