package com.ss.video.rtc.oner.video;

import android.opengl.EGLContext;

import java.nio.ByteBuffer;

/**
 * A consumer of decoded or captured video frames set up by the application for a user. The
 * engine initializes and starts it, hands it frames in the buffer type and pixel format it asks
 * for, then stops and disposes it.
 */
public interface IOnerVideoSink {
    boolean onInitialize();

    boolean onStart();

    void onStop();

    void onDispose();

    int getBufferType();

    int getPixelFormat();

    void consumeByteArrayFrame(byte[] data, ByteBuffer buffer, int size, int width, int height, int rotation, long timeStamp);

    void consumeByteBufferFrame(ByteBuffer buffer, ByteBuffer leftBufferReserved, int size, int width, int height, int rotation, long timeStamp);

    void consumeYUVByteArrayFrame(byte[] yBuffer, byte[] uBuffer, byte[] vBuffer, int yStride, int uStride, int vStride, int size, int width, int height, long timeStamp, ByteBuffer buffer);

    void consumeTextureFrame(int texture, ByteBuffer reserved, int size, int width, int height, int rotation, long timeStamp, float[] matrix);

    EGLContext getEGLContextHandle();

    long getEGLContextHandleNative();
}
