package com.zego.zegoavkit2.mediaside;

import java.nio.ByteBuffer;

/*
 * Stand-in for the Zego live-room SDK, which is not served here. Its engine, devices and media
 * are not rebuilt: rooms are simulated inside this process, so SDK instances that log into the
 * same room id see each other's streams, camera and microphone state, and get quality reports
 * computed from the configured encodings.
 */
public class ZegoMediaSideInfo {
    private IZegoMediaSideCallback callback;
    private boolean started;

    public void setZegoMediaSideCallback(IZegoMediaSideCallback callback) {
        this.callback = callback;
    }

    public void setMediaSideFlags(boolean start, boolean onlyAudioPublish, int mediaInfoType, int seiSendType, int channelIndex) {
        started = start;
    }

    /**
     * Side information travels with published video frames; without media it goes nowhere, so
     * only the size is checked.
     */
    public void sendMediaSideInfo(ByteBuffer data, int dataLen, boolean packet, int channelIndex) {
        if (!started || data == null || dataLen <= 0 || dataLen > data.capacity()) {
            return;
        }
    }
}
