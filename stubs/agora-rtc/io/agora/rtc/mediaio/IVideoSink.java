package io.agora.rtc.mediaio;

import java.nio.ByteBuffer;

/*
 * Stand-in for the Agora RTC SDK (io.agora.rtc, 3.x API). No such version is served here and its
 * engine is native code; in this project only the native oner engine drives it. Called members
 * only: settings are kept, nothing is sent or received.
 */
public interface IVideoSink {
    boolean onInitialize();

    boolean onStart();

    void onStop();

    void onDispose();

    int getBufferType();

    long getEGLContextHandle();

    int getPixelFormat();

    void consumeByteBufferFrame(ByteBuffer buffer, int pixelFormat, int width, int height, int rotation, long timestamp, int vsyncNanos, int colorFormat);

    void consumeByteArrayFrame(byte[] buffer, int pixelFormat, int width, int height, int rotation, long timestamp, int vsyncNanos, int colorFormat);

    void consumeTextureFrame(int textureId, int format, int width, int height, int rotation, long timestamp, float[] matrix, int t, int colorFormat);
}
