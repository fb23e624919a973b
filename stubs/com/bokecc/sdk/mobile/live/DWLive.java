// Stand-in for com.bokecc.sdk.mobile.live.DWLive of the CC live SDK (vendor AAR, not served). No CC
// service can be reached here: startLogin answers the listener with a failure (a missing room id is
// named as such), so no live stream can be had.
package com.bokecc.sdk.mobile.live;

import com.bokecc.sdk.mobile.live.exception.DWLiveException;
import com.bokecc.sdk.mobile.live.pojo.LoginInfo;

public class DWLive {

    private static final DWLive INSTANCE = new DWLive();
    private DWLiveLoginListener listener;
    private LoginInfo loginInfo;

    public static DWLive getInstance() {
        return INSTANCE;
    }

    public void setDWLiveLoginParams(DWLiveLoginListener listener, LoginInfo info) {
        this.listener = listener;
        this.loginInfo = info;
    }

    public LoginInfo getLoginInfo() {
        return loginInfo;
    }

    public void startLogin() {
        if (listener == null) return;
        if (loginInfo == null || loginInfo.getRoomId() == null || loginInfo.getRoomId().isEmpty()) {
            listener.onException(new DWLiveException("live login parameters are missing"));
        } else {
            listener.onException(new DWLiveException("no CC live service is available"));
        }
    }
}
