package com.zego.zegoavkit2.mediaside;

import java.nio.ByteBuffer;

/*
 * Stand-in for the Zego live-room SDK, which is not served here. Its engine, devices and media
 * are not rebuilt: rooms are simulated inside this process, so SDK instances that log into the
 * same room id see each other's streams, camera and microphone state, and get quality reports
 * computed from the configured encodings.
 */
public interface IZegoMediaSideCallback {
    void onRecvMediaSideInfo(String streamID, ByteBuffer data, int dataLen);
}
