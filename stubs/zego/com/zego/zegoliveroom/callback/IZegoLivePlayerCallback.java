package com.zego.zegoliveroom.callback;

import com.zego.zegoliveroom.entity.ZegoPlayStreamQuality;

/*
 * Stand-in for the Zego live-room SDK, which is not served here. Its engine, devices and media
 * are not rebuilt: rooms are simulated inside this process, so SDK instances that log into the
 * same room id see each other's streams, camera and microphone state, and get quality reports
 * computed from the configured encodings.
 */
public interface IZegoLivePlayerCallback {
    int DEVICE_STATUS_OPEN = 0;
    int DEVICE_STATUS_CLOSE = 1;

    void onPlayStateUpdate(int stateCode, String streamID);

    void onPlayQualityUpdate(String streamID, ZegoPlayStreamQuality quality);

    void onRemoteCameraStatusUpdate(String streamID, int status);

    void onRemoteMicStatusUpdate(String streamID, int status);

    void onRecvRemoteAudioFirstFrame(String streamID);

    void onRecvRemoteVideoFirstFrame(String streamID, int width, int height);
}
