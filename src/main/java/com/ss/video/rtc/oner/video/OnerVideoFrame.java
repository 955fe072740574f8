package com.ss.video.rtc.oner.video;

/**
 * An external video frame the application pushes: a texture (format 10 for 2D, 11 for OES) with
 * its EGL context and transform, or a byte buffer (formats 1 to 4).
 */
public class OnerVideoFrame {
    public static final int FORMAT_NONE = -1;
    public static final int FORMAT_I420 = 1;
    public static final int FORMAT_BGRA = 2;
    public static final int FORMAT_NV21 = 3;
    public static final int FORMAT_RGBA = 4;
    public static final int FORMAT_TEXTURE_2D = 10;
    public static final int FORMAT_TEXTURE_OES = 11;

    public int format = FORMAT_NONE;
    public long timeStamp;
    public int width;
    public int height;
    public int stride;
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
    public java.nio.ByteBuffer videoFrameExtendedData;
    public java.nio.ByteBuffer videoFrameSupplementaryInfo;

    public boolean isTexture() {
        return format == FORMAT_TEXTURE_2D || format == FORMAT_TEXTURE_OES;
    }

    public boolean isBuffer() {
        return format >= FORMAT_I420 && format <= FORMAT_RGBA;
    }
}
