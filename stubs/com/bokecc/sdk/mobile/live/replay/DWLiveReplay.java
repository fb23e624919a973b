// Stand-in for com.bokecc.sdk.mobile.live.replay.DWLiveReplay of the CC live SDK (vendor AAR, not
// served). No CC service can be reached here: a login with the replay's ids is accepted (empty ids
// are named as a failure), and start() reports at once that no replay stream can be had.
package com.bokecc.sdk.mobile.live.replay;

import android.content.Context;

import com.bokecc.sdk.mobile.live.exception.DWLiveException;
import com.bokecc.sdk.mobile.live.pojo.TemplateInfo;
import com.bokecc.sdk.mobile.live.replay.pojo.ReplayLoginInfo;
import com.bokecc.sdk.mobile.live.widget.DocView;

public class DWLiveReplay {

    private static final DWLiveReplay INSTANCE = new DWLiveReplay();
    private DWLiveReplayLoginListener listener;
    private ReplayLoginInfo loginInfo;
    private DWLiveReplayListener replayListener;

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
            listener.onLogin(new TemplateInfo());
        }
    }

    public void setReplayParams(DWLiveReplayListener listener, Context context, DWReplayPlayer player, DocView docView) {
        this.replayListener = listener;
    }

    public void setReplayDocView(DocView docView) {
    }

    public void changeDocBackgroundColor(String color) {
    }

    public void start() {
        if (replayListener != null) {
            replayListener.onException(new DWLiveException("no replay stream can be had"));
        }
    }

    public void stop() {
        replayListener = null;
    }

    public void onDestroy() {
        stop();
        listener = null;
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }
}
