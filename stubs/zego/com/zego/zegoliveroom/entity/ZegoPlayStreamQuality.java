package com.zego.zegoliveroom.entity;

/*
 * Stand-in for the Zego live-room SDK, which is not served here. Its engine, devices and media
 * are not rebuilt: rooms are simulated inside this process, so SDK instances that log into the
 * same room id see each other's streams, camera and microphone state, and get quality reports
 * computed from the configured encodings.
 */
public class ZegoPlayStreamQuality {
    public double vnetFps;
    public double vdecFps;
    public double vrndFps;
    public double vkbps;
    public double akbps;
    public int rtt;
    public int pktLostRate;
    public int audioDelay;
    public int width;
    public int height;
}
