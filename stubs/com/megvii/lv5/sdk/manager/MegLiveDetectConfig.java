/*
 * Stand-in for Megvii FaceID's detection settings (see MegLiveManager.java).
 */
package com.megvii.lv5.sdk.manager;

/**
 * Only bizToken is read; startDetect returns it as onDetectFinish's delta.
 */
public final class MegLiveDetectConfig {

    private String bizToken;
    private String host;
    private String modelPath;
    private String apiKey;

    public void setBizToken(String bizToken) {
        this.bizToken = bizToken;
    }

    public String getBizToken() {
        return bizToken;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public void setModelPath(String modelPath) {
        this.modelPath = modelPath;
    }

    public void setApiKey(String apiKey) {
        this.apiKey = apiKey;
    }
}
