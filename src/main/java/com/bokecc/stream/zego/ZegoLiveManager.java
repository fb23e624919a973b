/*
 * Wraps the live room object held by ZegoSdkManager and applies preview, playback, camera,
 * microphone, orientation and video encoding settings to it. Each setter first checks that the SDK
 * reports successful initialization; otherwise it only logs, and setFrontCamera returns false.
 * Resolution, bitrate and frame rate setters all change one shared ZegoAvConfig and resubmit it
 * whole, so values set by earlier calls are kept. Camera and microphone toggles record their
 * on/off state in a map, which updateExtraInfo then sends as JSON stream extra info. A lazily
 * created singleton is exposed through getInstance.
 */
package com.bokecc.stream.zego;

import com.bokecc.common.utils.Logger;
import com.zego.zegoavkit2.audioprocessing.ZegoAudioReverbParam;
import com.zego.zegoliveroom.ZegoLiveRoom;
import com.zego.zegoliveroom.constants.ZegoAvConfig;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 即构sdk配置
 */
public class ZegoLiveManager {

    /**
     * Flags keyed by "audio" and "video"; a key is absent until toggleMic or toggleCamera has run.
     */
    private HashMap<String, Boolean> streamStates = new HashMap<>();

    private final String audioKey = "audio";
    private final String videoKey = "video";
    public ZegoLiveManager() {
    }

    /**
     * Double-checked locking: the outer check skips locking once the instance exists, and the
     * inner check stops two threads that both passed the outer check from each creating one.
     */
    public static ZegoLiveManager getInstance() {
        if (instance == null) {
            synchronized (ZegoLiveManager.class) {
                if (instance == null) {
                    instance = new ZegoLiveManager();
                }
            }
        }
        return instance;
    }

    /**
     * 判断是否已经初始化SDK
     */
    private boolean checkInitialized() {
        // Any state other than InitSuccessState counts as not initialized, so callers skip the SDK
        // call.
        if (ZegoSdkManager.getInstance().getState() != ZegoSdkManager.SdkState.InitSuccessState) {
            Logger.log(logTag, "设置失败! SDK未初始化, 请先初始化SDK");
            return false;
        } else {
            return true;
        }
    }

    /**
     * 设置预览视图模式,
     *
     * @param viewMode 视图模式
     */
    public void setPreviewViewMode2(int viewMode) {
        Logger.log(logTag, "设置预览视图模式 viewMode :" + viewMode);
        if (checkInitialized()) {
            ZegoSdkManager.getInstance().getZegoLiveRoom().setPreviewViewMode(viewMode);
        }
    }

    /**
     * 设置拉流视图模式,
     *
     * @param viewMode 视图模式
     */
    public void setRemoteViewMode(int viewMode, String streamID) {
        Logger.log(logTag, "设置拉流视图模式 viewMode : " + viewMode + "streamID :" + streamID);
        if (checkInitialized()) {
            ZegoSdkManager.getInstance().getZegoLiveRoom().setViewMode(viewMode, streamID);
        }
    }

    /**
     * 设置接收流音频数据
     *
     * @param streamID 流id
     * @param enabled  是否接收 true:接受 false:不接收
     */
    public void toggleAudioReceive(String streamID, boolean enabled) {
        Logger.log(logTag, "流ID : " + streamID + "-是否接收音频数据" + enabled);
        if (checkInitialized()) {
            ZegoSdkManager.getInstance().getZegoLiveRoom().activateAudioPlayStream(streamID, enabled);
        }
    }

    /**
     * 设置接收流视频数据
     *
     * @param streamID 流id
     * @param enabled  是否接收 true:接受 false:不接收
     */
    public void toggleVideoReceive(String streamID, boolean enabled) {
        Logger.log(logTag, "流ID : " + streamID + "-是否接收视频数据" + enabled);
        if (checkInitialized()) {
            ZegoSdkManager.getInstance().getZegoLiveRoom().activateVideoPlayStream(streamID, enabled);
        }
    }

    /**
     * 打开前置摄像头
     *
     * @param enabled true:打开前置摄像头 false:关闭前置摄像头
     */
    public boolean setFrontCamera(boolean enabled) {
        Logger.log(logTag,enabled?"开启前置摄像头":"关闭前置摄像头");
        if (checkInitialized()) {
            // Returns the SDK's result only when initialized; otherwise it returns false without
            // touching the camera.
            return ZegoSdkManager.getInstance().getZegoLiveRoom().setFrontCam(enabled);
        }
        return false;
    }

    /**
     * 打开关闭摄像头
     *
     * @param enabled true:打开摄像头 false:关闭摄像头
     */

    public void toggleCamera(boolean enabled) {
        if (checkInitialized()) {
            // Unlike toggleMic, nothing is logged here when the SDK is not initialized.
            Logger.log(logTag,enabled?"启用摄像头":"关闭摄像头");
            ZegoSdkManager.getInstance().getZegoLiveRoom().enableCamera(enabled);
            setInitState(enabled);
            // The map must be updated before updateExtraInfo, or the broadcast would carry the
            // previous video flag.
            streamStates.put(videoKey,enabled);
            updateExtraInfo();
        }
    }

    /**
     * 打开关闭话筒
     *
     * @param enabled true:打开话筒 false:关闭话筒
     */

    public void toggleMic(boolean enabled) {
        Logger.log(logTag,enabled?"启用麦克风":"关闭麦克风");
        if (checkInitialized()) {
            ZegoSdkManager.getInstance().getZegoLiveRoom().enableMic(enabled);
            setLogState(enabled);
            // Recorded before updateExtraInfo so the sent JSON reflects this change.
            streamStates.put(audioKey,enabled);
            updateExtraInfo();
        }
    }

    /**
     * 发送额外信息
     */
    public void updateExtraInfo(){
        // Builds, for example, {"platform":1,"audio":true,"video":false} after the mic is on and
        // the camera off. A missing flag comes back as a null Boolean, which selects put(String,
        // Object); org.json removes the key for a null value, so that field is omitted rather than
        // failing.
        try {
            JSONObject json = new JSONObject();
            json.put("platform",1);
            json.put("audio",streamStates.get(audioKey));
            json.put("video",streamStates.get(videoKey));
            ZegoSdkManager.getInstance().getZegoLiveRoom().updateStreamExtraInfo(json.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置应用方向
     *
     * @param orientation 应用方向
     */
    public void setOrientation(int orientation) {
        Logger.log(logTag, "setAppOrientation");
        if (checkInitialized()) {
            ZegoSdkManager.getInstance().getZegoLiveRoom().setAppOrientation(orientation);
        }
    }


    /**
     * 设置分辨率
     *
     * @param width  宽
     * @param height 高
     */
    public void setPublishResolution(int width, int height) {
        Logger.log(logTag, "setPublishResolution?width=" + width + "&height=" + height);
        if (checkInitialized()) {
            ZegoLiveRoom zegoLiveRoom = ZegoSdkManager.getInstance().getZegoLiveRoom();
            // Capture and encode sizes are set to the same values, e.g. 1280x720 for both, before
            // the whole config is applied.
            avConfig.setVideoCaptureResolution(width, height);
            avConfig.setVideoEncodeResolution(width, height);
            zegoLiveRoom.setAVConfig(avConfig);
        }
    }

    /**
     * 设置编码分辨率
     *
     * @param width  宽
     * @param height 高
     */
    public void setPublishCaptureResolution(int width, int height) {
        Logger.log(logTag, "setPublishCaptureResolution?width=" + width + "&height=" + height);
        if (checkInitialized()) {
            ZegoLiveRoom zegoLiveRoom = ZegoSdkManager.getInstance().getZegoLiveRoom();
            // Only the encode size changes here; any capture size set earlier by
            // setPublishResolution stays in avConfig. The config is applied through the
            // two-argument overload with 1.
            avConfig.setVideoEncodeResolution(width, height);
            zegoLiveRoom.setAVConfig(avConfig, 1);
        }
    }

    /**
     * 设置视频码率
     *
     * @param bitrate  视频码率
     */
    public void setVideoBitrate(int bitrate) {
        Logger.log(logTag, "设置视频码率 videoBitrate : " + bitrate);
        if (checkInitialized()) {
            ZegoLiveRoom zegoLiveRoom = ZegoSdkManager.getInstance().getZegoLiveRoom();
            // Only the bitrate changes in the shared config; earlier resolution and fps values are
            // resent with it.
            avConfig.setVideoBitrate(bitrate);
            zegoLiveRoom.setAVConfig(avConfig);
        }
    }

    /**
     * 设置视频帧率
     *
     * @param fps  视频帧率
     */
    public void setVideoFps(int fps) {
        Logger.log(logTag, "设置视频帧率 fps : " + fps);
        if (checkInitialized()) {
            ZegoLiveRoom zegoLiveRoom = ZegoSdkManager.getInstance().getZegoLiveRoom();
            // As with bitrate, the other values already in avConfig are resubmitted unchanged.
            avConfig.setVideoFPS(fps);
            zegoLiveRoom.setAVConfig(avConfig);
        }
    }

    /**
     * 流视频 媒体信息
     */
    public HashMap<String, Boolean> getStreamStates() {
        // Returns the live map, not a copy, so a caller's edits change what the next
        // updateExtraInfo sends.
        return streamStates;
    }

    public void setStreamStates(HashMap<String, Boolean> streamMediaInfo) {
        // Later toggles write into the map passed here; passing null makes toggleCamera and
        // toggleMic throw a NullPointerException when they store their flag.
        this.streamStates = streamMediaInfo;
    }

    public static volatile ZegoLiveManager instance;
    private String logTag = "Zego_Config_Log";

    /**
     * Static, so every instance shares it even though it is written through an instance method.
     */
    private static Boolean initState = true;

    private void setInitState(Boolean state) {
        this.initState = state;
    }

    private static Boolean logState = true;

    private void setLogState(Boolean state) {
        this.logState = state;
    }


    /**
     * One config object reused by every video setter; each call changes one setting and resubmits
     * the whole object, so settings build up across calls.
     */
    public ZegoAvConfig avConfig = new ZegoAvConfig(3);

    public ZegoAudioReverbParam reverbParam = new ZegoAudioReverbParam();

}
