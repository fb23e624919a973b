// Stand-in for com.zego.zegoliveroom.ZegoLiveRoom (Zego LiveRoom SDK, vendor AAR with native
// libraries, not served): the calls of the app's ZegoLiveManager. No engine stands behind it, so
// each call is refused (false).
package com.zego.zegoliveroom;

import com.zego.zegoliveroom.constants.ZegoAvConfig;

public class ZegoLiveRoom {
    public boolean setPreviewViewMode(int viewMode) { return false; }
    public boolean setViewMode(int viewMode, String streamID) { return false; }
    public boolean activateAudioPlayStream(String streamID, boolean active) { return false; }
    public boolean activateVideoPlayStream(String streamID, boolean active) { return false; }
    public boolean setFrontCam(boolean enable) { return false; }
    public boolean enableCamera(boolean enable) { return false; }
    public boolean enableMic(boolean enable) { return false; }
    public boolean updateStreamExtraInfo(String extraInfo) { return false; }
    public boolean setAppOrientation(int orientation) { return false; }
    public boolean setAVConfig(ZegoAvConfig config) { return false; }
    public boolean setAVConfig(ZegoAvConfig config, int channelIndex) { return false; }
}
