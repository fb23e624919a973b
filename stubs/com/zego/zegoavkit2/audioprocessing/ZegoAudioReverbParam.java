// Stand-in for com.zego.zegoavkit2.audioprocessing.ZegoAudioReverbParam (Zego SDK, not served):
// the app's ZegoLiveManager only creates one.
package com.zego.zegoavkit2.audioprocessing;

public class ZegoAudioReverbParam {
}
