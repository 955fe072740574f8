package com.ss.video.rtc.oner.rtcvendor.agora;

/**
 * An external frame on its way from the oner engine to the Agora engine, in Agora's terms:
 * a texture (formats 10, 11) or a byte buffer, with stride, height and crop.
 */
public class InternalAgoraVideoFrame {
    public int format;
    public long timeStamp;
    public int stride;
    public int height;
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
}
