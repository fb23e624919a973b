/* Stand-in for the Meizu push SDK (com.meizu.cloud.pushsdk, not served): called members only. */
package com.meizu.cloud.pushsdk.handler;

import java.io.Serializable;

/**
 * The constructor alone sets all four fields; the getters return them unchanged.
 */
public class MzPushMessage implements Serializable {
    private String title;
    private String content;
    private String selfDefineContentString;
    private int notifyId;

    public MzPushMessage(String title, String content, String selfDefineContentString, int notifyId) {
        this.title = title;
        this.content = content;
        this.selfDefineContentString = selfDefineContentString;
        this.notifyId = notifyId;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getSelfDefineContentString() {
        return selfDefineContentString;
    }

    public int getNotifyId() {
        return notifyId;
    }
}
