/*
 * Adapts an IOnerVideoSink to the engine's IVideoSink interface. Each frame callback forwards to
 * the weakly held Oner sink. On the way it converts the engine pixel format with
 * ByteAttributeConvertUtils and puts external data, fetched per user from the weakly held engine
 * wrapper, in the second-buffer slot. Lifecycle calls and the EGL context pass straight through.
 * The format queries translate the Oner sink's pixel format into engine codes. Once the Oner sink
 * has been collected, frames are dropped and queries return false, null or 0.
 */
package com.ss.video.rtc.oner.rtcvendor.Byte.video;

import android.opengl.EGLContext;

import com.ss.video.rtc.engine.mediaio.IVideoSink;
import com.ss.video.rtc.oner.rtcvendor.Byte.ByteRtcEngineWrapper;
import com.ss.video.rtc.oner.rtcvendor.Byte.utils.ByteAttributeConvertUtils;
import com.ss.video.rtc.oner.video.IOnerVideoSink;

import java.lang.ref.WeakReference;
import java.nio.ByteBuffer;

public class ByteVideoSinkWrapper implements IVideoSink {

    /**
     * Weak so the wrapper does not keep the sink alive; every method checks both the reference and
     * get() for null.
     */
    private WeakReference<IOnerVideoSink> mOnerVideoSinkWeakReference = null;
    /**
     * Stays null with the one-argument constructor; getExternalDate then returns null, so the Oner
     * sink receives null in the external-data slot.
     */
    private WeakReference<ByteRtcEngineWrapper> mByteRtcEngineWrapper = null;
    /**
     * Stays empty with the one-argument constructor; it is the key passed to getExternalDate.
     */
    private String mUserId = "";

    public ByteVideoSinkWrapper(IOnerVideoSink videoSink) {
        mOnerVideoSinkWeakReference = new WeakReference<>(videoSink);
    }

    public ByteVideoSinkWrapper(IOnerVideoSink videoSink, ByteRtcEngineWrapper byteRtcEngineWrapper, String userId) {
        mOnerVideoSinkWeakReference = new WeakReference<>(videoSink);
        mByteRtcEngineWrapper = new WeakReference<>(byteRtcEngineWrapper);
        mUserId = userId;
    }

    @Override
    public void consumeByteBufferFrame(ByteBuffer y, ByteBuffer u, int format, int width, int height, int rotation, long timestamp) {
        if (null != mOnerVideoSinkWeakReference
                && null != mOnerVideoSinkWeakReference.get()) {
            // The engine's second buffer u is not forwarded; that argument slot carries the
            // external data for mUserId instead.
            mOnerVideoSinkWeakReference.get().consumeByteBufferFrame(
                    y,
                    getExternalDate(mUserId),
                    ByteAttributeConvertUtils.convertTOnerPixelFormat(format),
                    width,
                    height,
                    rotation,
                    timestamp
            );
        }
    }

    @Override
    public void consumeByteArrayFrame(byte[] bytes, ByteBuffer byteBuffer, int format, int width, int height, int rotation, long timestamp) {
        if (null != mOnerVideoSinkWeakReference
                && null != mOnerVideoSinkWeakReference.get()) {
            // The engine's byteBuffer is dropped and replaced by the external data, as in the
            // other frame methods.
            mOnerVideoSinkWeakReference.get().consumeByteArrayFrame(
                    bytes,
                    getExternalDate(mUserId),
                    ByteAttributeConvertUtils.convertTOnerPixelFormat(format),
                    width,
                    height,
                    rotation,
                    timestamp
            );
        }
    }

    @Override
    public void consumeTextureFrame(int textureId, ByteBuffer textureType, int width, int height, int rotation, int format, long timestamp, float[] matrix) {
        if (null != mOnerVideoSinkWeakReference
                && null != mOnerVideoSinkWeakReference.get()) {
            // Argument order differs between the two interfaces: the engine passes format after
            // rotation, while the Oner sink takes it third. The textureType buffer is replaced by
            // external data.
            mOnerVideoSinkWeakReference.get().consumeTextureFrame(
                    textureId,
                    getExternalDate(mUserId),
                    ByteAttributeConvertUtils.convertTOnerPixelFormat(format),
                    width,
                    height,
                    rotation,
                    timestamp,
                    matrix
            );
        }
    }

    @Override
    public void consumeYUVByteArrayFrame(byte[] yArray, byte[] uArray, byte[] vArray, int yStride, int uStride, int vStride, int width, int height, int format, long timestamp, ByteBuffer byteBuffer) {
        if (null != mOnerVideoSinkWeakReference
                && null != mOnerVideoSinkWeakReference.get()) {
            // Format moves ahead of width and height, and the engine's trailing byteBuffer is
            // replaced by external data in the last slot.
            mOnerVideoSinkWeakReference.get().consumeYUVByteArrayFrame(
                    yArray,
                    uArray,
                    vArray,
                    yStride,
                    uStride,
                    vStride,
                    ByteAttributeConvertUtils.convertTOnerPixelFormat(format),
                    width,
                    height,
                    timestamp,
                    getExternalDate(mUserId)
            );
        }
    }

    @Override
    public boolean onInitialize() {
        if (null != mOnerVideoSinkWeakReference
                && null != mOnerVideoSinkWeakReference.get()) {
            // Returns false when the Oner sink is gone, so the engine sees initialization as
            // failed.
            return mOnerVideoSinkWeakReference.get().onInitialize();
        }

        return false;
    }

    @Override
    public boolean onStart() {
        if (null != mOnerVideoSinkWeakReference
                && null != mOnerVideoSinkWeakReference.get()) {
            return mOnerVideoSinkWeakReference.get().onStart();
        }

        return false;
    }

    @Override
    public void onStop() {
        if (null != mOnerVideoSinkWeakReference
                && null != mOnerVideoSinkWeakReference.get()) {
            mOnerVideoSinkWeakReference.get().onStop();
        }
    }

    @Override
    public void onDispose() {
        if (null != mOnerVideoSinkWeakReference
                && null != mOnerVideoSinkWeakReference.get()) {
            mOnerVideoSinkWeakReference.get().onDispose();
        }
    }

    @Override
    public EGLContext getEGLContextHandle() {
        if (null != mOnerVideoSinkWeakReference
                && null != mOnerVideoSinkWeakReference.get()) {
            return mOnerVideoSinkWeakReference.get().getEGLContextHandle();
        }

        return null;
    }

    @Override
    public int getBufferType() {
        if (null != mOnerVideoSinkWeakReference
                && null != mOnerVideoSinkWeakReference.get()) {
            // The buffer type is derived from the Oner sink's pixel format, not from a separate
            // query, so this method and getPixelFormat read the same value through different
            // converters.
            return ByteAttributeConvertUtils.convertToByteBufferType(mOnerVideoSinkWeakReference.get().getPixelFormat());
        }

        return 0;
    }

    @Override
    public int getPixelFormat() {
        if (null != mOnerVideoSinkWeakReference
                && null != mOnerVideoSinkWeakReference.get()) {
            return ByteAttributeConvertUtils.convertToBytePixelFormat(mOnerVideoSinkWeakReference.get().getPixelFormat());
        }

        return 0;
    }

    /**
     * Looked up again for every frame, so each frame carries whatever the engine wrapper currently
     * holds for this user; null when no wrapper was given or it was collected.
     */
    private ByteBuffer getExternalDate(String userId) {

        if (null != mByteRtcEngineWrapper
                && null != mByteRtcEngineWrapper.get()) {
            return mByteRtcEngineWrapper.get().getExternalDate(userId);
        }

        return null;
    }
}
