package com.ss.video.rtc.engine.mediaio;

import android.opengl.EGLContext;

import java.nio.ByteBuffer;

/*
 * Stand-in for the app maker's RTC SDK, which is not to be had here. Its engine, devices and
 * media are not rebuilt: rooms are simulated inside this process (see SimulatedRooms), so
 * engines that join the same room id see each other join, publish, mute and leave.
 */
public interface IVideoSink {
    boolean onInitialize();

    boolean onStart();

    void onStop();

    void onDispose();

    int getBufferType();

    int getPixelFormat();

    EGLContext getEGLContextHandle();

    void consumeByteBufferFrame(ByteBuffer y, ByteBuffer u, int format, int width, int height, int rotation, long timestamp);

    void consumeByteArrayFrame(byte[] bytes, ByteBuffer byteBuffer, int format, int width, int height, int rotation, long timestamp);

    void consumeTextureFrame(int textureId, ByteBuffer textureType, int width, int height, int rotation, int format, long timestamp, float[] matrix);

    void consumeYUVByteArrayFrame(byte[] yArray, byte[] uArray, byte[] vArray, int yStride, int uStride, int vStride, int width, int height, int format, long timestamp, ByteBuffer byteBuffer);
}
