package io.agora.rtc.video;

/*
 * Stand-in for the Agora RTC SDK (io.agora.rtc, 3.x API). No such version is served here and its
 * engine is native code; in this project only the native oner engine drives it. Called members
 * only: settings are kept, nothing is sent or received.
 */
public class AgoraVideoFrame {
    public static final int FORMAT_NONE = -1;
    public static final int FORMAT_TEXTURE_2D = 10;
    public static final int FORMAT_TEXTURE_OES = 11;
    public static final int FORMAT_I420 = 1;
    public static final int FORMAT_BGRA = 2;
    public static final int FORMAT_NV21 = 3;
    public static final int FORMAT_RGBA = 4;

    public int format = FORMAT_NONE;
    public long timeStamp;
    public int stride;
    public int height;
    public int textureID;
    public boolean syncMode = true;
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
