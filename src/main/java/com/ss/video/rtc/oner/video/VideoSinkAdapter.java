/*
 * Wraps an application sink for one user's camera or screen stream and gates each frame call into
 * it on a started flag. Engine frames enter through onFrame and are split into texture or
 * byte-buffer consume calls. Frames already in the sink's own form pass through the consume
 * overrides unchanged. onStart decides whether frames flow, and onStop ends the flow.
 */
package com.ss.video.rtc.oner.video;

import android.opengl.EGLContext;

import com.onerrtc.base.VideoFrame;

import java.nio.ByteBuffer;
import java.util.concurrent.TimeUnit;

/**
 * Binds an application sink to one user's camera or screen stream: frames pushed locally go to
 * the sink as they are, frames from the engine are unpacked into the sink's consume calls.
 */
public class VideoSinkAdapter implements IOnerVideoSink {
    private final IOnerVideoSink mIVideoSinkImpl;
    private final String mUid;
    private final boolean mIsScreen;
    /**
     * Volatile, so a start or stop made on one thread is seen by the thread delivering frames.
     */
    private volatile boolean mStarted = false;

    public VideoSinkAdapter(IOnerVideoSink sink, String uid, boolean isScreen) {
        mIVideoSinkImpl = sink;
        mUid = uid;
        mIsScreen = isScreen;
    }

    public IOnerVideoSink getmIVideoSinkImpl() {
        return mIVideoSinkImpl;
    }

    public String getUid() {
        return mUid;
    }

    public boolean isScreen() {
        return mIsScreen;
    }

    /**
     * Frames arrive only between onStart and onStop.
     */
    public void onFrame(VideoFrame frame) {
        if (!mStarted || mIVideoSinkImpl == null || frame == null) {
            return;
        }
        // Engine timestamps are nanoseconds and the sink takes milliseconds, so 1_500_000_000 ns
        // becomes 1500 ms.
        long timeStampMs = TimeUnit.NANOSECONDS.toMillis(frame.timestampNs);
        if (frame.isTexture()) {
            // Texture frames carry no extra buffer, so the reserved buffer is null and its size is
            // 0.
            mIVideoSinkImpl.consumeTextureFrame(frame.textureId, null, 0, frame.width, frame.height,
                    frame.rotation, timeStampMs, frame.transformMatrix);
        } else if (frame.buffer != null) {
            // Size is the number of bytes left between the buffer's position and its limit. A
            // frame that is neither a texture nor a buffer is dropped.
            mIVideoSinkImpl.consumeByteBufferFrame(frame.buffer, null, frame.buffer.remaining(),
                    frame.width, frame.height, frame.rotation, timeStampMs);
        }
    }

    @Override
    public boolean onInitialize() {
        return mIVideoSinkImpl != null && mIVideoSinkImpl.onInitialize();
    }

    @Override
    public boolean onStart() {
        // A missing sink, or one whose onStart returns false, leaves the adapter stopped, so no
        // frame reaches it.
        mStarted = mIVideoSinkImpl != null && mIVideoSinkImpl.onStart();
        return mStarted;
    }

    @Override
    public void onStop() {
        // The flag can only be true when the sink is non-null, and clearing the flag first makes a
        // second onStop do nothing.
        if (mStarted) {
            mStarted = false;
            mIVideoSinkImpl.onStop();
        }
    }

    @Override
    public void onDispose() {
        // Disposal does not depend on the started flag. VideoSinkManager stops an adapter before
        // it disposes it.
        if (mIVideoSinkImpl != null) {
            mIVideoSinkImpl.onDispose();
        }
    }

    @Override
    public int getBufferType() {
        return mIVideoSinkImpl.getBufferType();
    }

    @Override
    public int getPixelFormat() {
        return mIVideoSinkImpl.getPixelFormat();
    }

    @Override
    public void consumeByteArrayFrame(byte[] data, ByteBuffer buffer, int size, int width, int height, int rotation, long timeStamp) {
        if (mStarted) {
            mIVideoSinkImpl.consumeByteArrayFrame(data, buffer, size, width, height, rotation, timeStamp);
        }
    }

    @Override
    public void consumeByteBufferFrame(ByteBuffer buffer, ByteBuffer leftBufferReserved, int size, int width, int height, int rotation, long timeStamp) {
        if (mStarted) {
            mIVideoSinkImpl.consumeByteBufferFrame(buffer, leftBufferReserved, size, width, height, rotation, timeStamp);
        }
    }

    @Override
    public void consumeYUVByteArrayFrame(byte[] yBuffer, byte[] uBuffer, byte[] vBuffer, int yStride, int uStride, int vStride, int size, int width, int height, long timeStamp, ByteBuffer buffer) {
        if (mStarted) {
            mIVideoSinkImpl.consumeYUVByteArrayFrame(yBuffer, uBuffer, vBuffer, yStride, uStride, vStride, size, width, height, timeStamp, buffer);
        }
    }

    @Override
    public void consumeTextureFrame(int texture, ByteBuffer reserved, int size, int width, int height, int rotation, long timeStamp, float[] matrix) {
        if (mStarted) {
            mIVideoSinkImpl.consumeTextureFrame(texture, reserved, size, width, height, rotation, timeStamp, matrix);
        }
    }

    @Override
    public EGLContext getEGLContextHandle() {
        return mIVideoSinkImpl.getEGLContextHandle();
    }

    @Override
    public long getEGLContextHandleNative() {
        return mIVideoSinkImpl.getEGLContextHandleNative();
    }
}
