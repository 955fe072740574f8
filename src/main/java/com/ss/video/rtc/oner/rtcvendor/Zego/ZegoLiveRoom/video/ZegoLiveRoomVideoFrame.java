package com.ss.video.rtc.oner.rtcvendor.Zego.ZegoLiveRoom.video;

/**
 * An external frame handed to the Zego engine: a texture (formats 10, 11) or planes of a byte
 * buffer with their strides.
 */
public class ZegoLiveRoomVideoFrame {
    public int format;
    public int[] strides = new int[4];
    public int width;
    public int height;
    public int textureID;
    public byte[] buf;
    public int rotation;
    public javax.microedition.khronos.egl.EGLContext eglContext11;
    public android.opengl.EGLContext eglContext14;
    public float[] transform;
    public long timeStamp;
}
