/*
 * Plain mutable holder with no checks: setters store values as given and getters return them.
 * Every field starts at its Java default except platform, which is fixed to
 * HttpServer.AI_PLATFORM_ANDORID and has no setter, so each instance reports that platform.
 */
package com.evdanix.v2tongji.module;

import org.json.JSONObject;

/**
 * The public parameters of one report to the AI statistics platform, filled by
 * AiServerPublicParmasFactry and signed by HttpServer; extendParam rides along unsigned.
 */
public class AiServerPublicParmas {

    /**
     * Starts at 0, like appType; nothing here tells an unset code from a real 0.
     */
    private int skuCode;
    private int appType;
    private int platform = HttpServer.AI_PLATFORM_ANDORID;
    private String channel;
    private String scene;
    private String position;
    private String action;
    /**
     * deviceId, serialNumber and userId are independent strings; each stays null until its own
     * setter runs.
     */
    private String deviceId;
    private String serialNumber;
    private String userId;
    private String idfaOrImei;
    private String version;
    /**
     * False unless setDebug(true) is called; read back through getDebug.
     */
    private boolean debug;
    /**
     * Kept by reference, not copied, so later edits to the passed JSONObject show through
     * getExtendParam; null until set.
     */
    private JSONObject extendParam;

    public int getSkuCode() { return skuCode; }
    public void setSkuCode(int skuCode) { this.skuCode = skuCode; }
    public int getAppType() { return appType; }
    public void setAppType(int appType) { this.appType = appType; }
    public int getPlatform() { return platform; }
    public String getChannel() { return channel; }
    public void setChannel(String channel) { this.channel = channel; }
    public String getScene() { return scene; }
    public void setScene(String scene) { this.scene = scene; }
    public String getPosition() { return position; }
    public void setPosition(String position) { this.position = position; }
    public String getAction() { return action; }
    public void setAction(String action) { this.action = action; }
    public String getDeviceId() { return deviceId; }
    public void setDeviceId(String deviceId) { this.deviceId = deviceId; }
    public String getSerialNumber() { return serialNumber; }
    public void setSerialNumber(String serialNumber) { this.serialNumber = serialNumber; }
    public String getUserId() { return userId; }
    public void setUserId(String userId) { this.userId = userId; }
    public String getIdfaOrImei() { return idfaOrImei; }
    public void setIdfaOrImei(String idfaOrImei) { this.idfaOrImei = idfaOrImei; }
    public String getVersion() { return version; }
    public void setVersion(String version) { this.version = version; }
    public boolean getDebug() { return debug; }
    public void setDebug(boolean debug) { this.debug = debug; }
    /**
     * Returns null when no extension object was set, so callers must check before reading keys.
     */
    public JSONObject getExtendParam() { return extendParam; }
    public void setExtendParam(JSONObject extendParam) { this.extendParam = extendParam; }
}
