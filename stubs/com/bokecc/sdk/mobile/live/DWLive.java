// Stand-in for com.bokecc.sdk.mobile.live.DWLive of the CC live SDK (vendor AAR, not served). No CC
// service can be reached here: a login with a room id joins the room (a missing room id is named as
// a failure), and start() reports at once that the room has no stream, so no live video can be had.
package com.bokecc.sdk.mobile.live;

import android.content.Context;

import com.bokecc.sdk.mobile.live.exception.DWLiveException;
import com.bokecc.sdk.mobile.live.pojo.LoginInfo;
import com.bokecc.sdk.mobile.live.pojo.TemplateInfo;
import com.bokecc.sdk.mobile.live.widget.DocView;

public class DWLive {

    public enum PlayStatus {
        PLAYING, PREPARING
    }

    private static final DWLive INSTANCE = new DWLive();
    private DWLiveLoginListener listener;
    private LoginInfo loginInfo;
    private DWLiveListener playListener;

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
            listener.onLogin(new TemplateInfo());
        }
    }

    public void setDWLivePlayParams(DWLiveListener listener, Context context, DocView docView, DWLivePlayer player) {
        this.playListener = listener;
    }

    /** No stream can be had: the room reports that its stream ended without a live. */
    public void start() {
        if (playListener != null) {
            playListener.onLiveStatus(PlayStatus.PREPARING);
            playListener.onStreamEnd(false);
        }
    }

    public void changeDocBackgroundColor(String color) {
    }

    public void disConnectSpeak() {
    }

    public void stop() {
        playListener = null;
    }

    public void onDestroy() {
        stop();
        listener = null;
    }
}
