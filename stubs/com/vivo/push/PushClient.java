/* Stand-in for the vivo push SDK (com.vivo.push, not served): called members only. */
package com.vivo.push;

import android.content.Context;

import com.vivo.push.util.VivoPushException;

import java.util.ArrayList;
import java.util.List;

/** Without the vivo push service: not supported, no regId, and each action reports a failure. */
public class PushClient {
    private static final int STATE_NO_SERVICE = 101;
    private static PushClient instance;

    public static synchronized PushClient getInstance(Context context) {
        if (instance == null) {
            instance = new PushClient();
        }
        return instance;
    }

    public void initialize() throws VivoPushException {
    }

    public boolean isSupport() {
        return false;
    }

    public String getRegId() {
        return null;
    }

    public List<String> getTopics() {
        return new ArrayList<>();
    }

    public void turnOnPush(IPushActionListener listener) {
        listener.onStateChanged(STATE_NO_SERVICE);
    }

    public void turnOffPush(IPushActionListener listener) {
        listener.onStateChanged(STATE_NO_SERVICE);
    }

    public void setTopic(String topic, IPushActionListener listener) {
        listener.onStateChanged(STATE_NO_SERVICE);
    }

    public void delTopic(String topic, IPushActionListener listener) {
        listener.onStateChanged(STATE_NO_SERVICE);
    }
}
