package com.ss.bytertc.engine.mediaio;

import java.nio.ByteBuffer;

/*
 * Stand-in for the app maker's RTC SDK, which is not to be had here. Its engine, devices and
 * media are not rebuilt: rooms are simulated inside this process (see SimulatedRooms), so
 * engines that join the same room id see each other join, publish, mute and leave.
 */
public class RTCVideoFrame {
    public int format;
    public int textureID = -1;
    public float[] transform;
    public ByteBuffer buffer;
    public ByteBuffer extendedData;
    public ByteBuffer supplementaryInfo;
    public int width;
    public int height;
    public int rotation;
    public long timeStamp;
    public Runnable releaseCallback;
    public javax.microedition.khronos.egl.EGLContext eglContext11;
    public android.opengl.EGLContext eglContext14;

    public RTCVideoFrame(int textureID, int format, float[] transform, ByteBuffer extendedData, ByteBuffer supplementaryInfo,
                         int width, int height, int rotation, long timeStamp, Runnable releaseCallback) {
        this.textureID = textureID;
        this.format = format;
        this.transform = transform;
        this.extendedData = extendedData;
        this.supplementaryInfo = supplementaryInfo;
        this.width = width;
        this.height = height;
        this.rotation = rotation;
        this.timeStamp = timeStamp;
        this.releaseCallback = releaseCallback;
    }

    public RTCVideoFrame(ByteBuffer buffer, ByteBuffer extendedData, ByteBuffer supplementaryInfo, int width, int height,
                         int rotation, long timeStamp, Runnable releaseCallback) {
        this.buffer = buffer;
        this.format = 1;
        this.extendedData = extendedData;
        this.supplementaryInfo = supplementaryInfo;
        this.width = width;
        this.height = height;
        this.rotation = rotation;
        this.timeStamp = timeStamp;
        this.releaseCallback = releaseCallback;
    }

    public boolean isTexture() {
        return textureID >= 0;
    }
}
