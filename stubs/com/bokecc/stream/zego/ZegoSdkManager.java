// Stand-in for com.bokecc.stream.zego.ZegoSdkManager of the CC live SDK's Zego bridge (vendor AAR,
// not served). There is no Zego engine here, so the SDK never reaches InitSuccessState: every
// setting of ZegoLiveManager is refused and logged, and no stream can be had.
package com.bokecc.stream.zego;

import com.zego.zegoliveroom.ZegoLiveRoom;

public class ZegoSdkManager {

    public enum SdkState { NoneState, InitFailureState, InitSuccessState }

    private static final ZegoSdkManager INSTANCE = new ZegoSdkManager();
    private final ZegoLiveRoom zegoLiveRoom = new ZegoLiveRoom();

    public static ZegoSdkManager getInstance() {
        return INSTANCE;
    }

    public SdkState getState() {
        return SdkState.InitFailureState;
    }

    public ZegoLiveRoom getZegoLiveRoom() {
        return zegoLiveRoom;
    }
}
