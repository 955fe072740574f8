package com.ss.video.rtc.engine.utils;

/*
 * Stand-in for the app maker's RTC SDK, which is not to be had here. Its engine, devices and
 * media are not rebuilt: rooms are simulated inside this process (see SimulatedRooms), so
 * engines that join the same room id see each other join, publish, mute and leave.
 */
public class ExtVideoFrame {
    public int format;
    public long timeStamp;
    public int width;
    public int height;
    public int stride;
    public int textureID;
    public boolean syncMode;
    public float[] transform;
    public javax.microedition.khronos.egl.EGLContext eglContext11;
    public android.opengl.EGLContext eglContext14;
    public byte[] buf;
    public int cropLeft;
    public int cropTop;
    public int cropRight;
    public int cropBottom;
    public int rotation;
    public java.nio.ByteBuffer videoFrameExtendedData;
    public java.nio.ByteBuffer videoFrameSupplementaryInfo;
}
