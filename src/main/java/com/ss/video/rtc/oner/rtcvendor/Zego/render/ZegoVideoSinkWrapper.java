/*
 * Adapts an IOnerVideoSink to the IZegoVideoSink callbacks, so that lifecycle calls and frames
 * from the Zego render path reach the application's sink. Both the sink and the optional
 * ZegoRtcEngineWrapper are held through weak references, so this adapter never keeps them alive.
 * When the sink has been collected, every callback falls back to false, null, 0 or no action.
 * Buffer type and pixel format are translated through ZegoAttributeConvertUtils. Each consumed
 * frame is forwarded with an extra value that the engine returns from getExternalDate for the
 * stored user id, or with null when no engine is reachable.
 */
package com.ss.video.rtc.oner.rtcvendor.Zego.render;

import com.ss.video.rtc.oner.rtcvendor.Zego.ZegoLiveRoom.mediaio.IZegoVideoSink;
import com.ss.video.rtc.oner.rtcvendor.Zego.ZegoRtcEngineWrapper;
import com.ss.video.rtc.oner.rtcvendor.Zego.utils.ZegoAttributeConvertUtils;
import com.ss.video.rtc.oner.video.IOnerVideoSink;

import java.lang.ref.WeakReference;
import java.nio.ByteBuffer;

public class ZegoVideoSinkWrapper implements IZegoVideoSink {

    /**
     * Weak, so the wrapper never keeps the sink alive; every callback re-reads it and treats a
     * cleared reference as a missing sink.
     */
    private WeakReference<IOnerVideoSink> mOnerVideoSinkWeakReference = null;
    /**
     * Stays null when the single-argument constructor is used, and then frames are forwarded with
     * null in place of getExternalDate's result.
     */
    private WeakReference<ZegoRtcEngineWrapper> mZegoRtcEngineWrapper = null;
    /**
     * Key passed to getExternalDate on each frame; it stays empty unless the three-argument
     * constructor sets it.
     */
    private String mUserId = "";

    public ZegoVideoSinkWrapper(IOnerVideoSink videoSink) {
        this.mOnerVideoSinkWeakReference = new WeakReference<>(videoSink);
    }

    public ZegoVideoSinkWrapper(IOnerVideoSink videoSink, ZegoRtcEngineWrapper zegoRtcEngineWrapper, String userId) {
        this.mOnerVideoSinkWeakReference = new WeakReference<>(videoSink);
        this.mZegoRtcEngineWrapper = new WeakReference<>(zegoRtcEngineWrapper);
        this.mUserId = userId;
    }

    /////////////////////////////////////////////
    ///////// Override IZegoVideoSink Methods////
    /////////////////////////////////////////////
    @Override
    public boolean onInitialize() {
        // Returns false both when the sink is gone and when the sink itself returns false, so the
        // caller sees the same result in either case.
        if (mOnerVideoSinkWeakReference != null && mOnerVideoSinkWeakReference.get() != null) {
            return mOnerVideoSinkWeakReference.get().onInitialize();
        } else {
            return false;
        }
    }

    @Override
    public boolean onStart() {
        if (mOnerVideoSinkWeakReference != null && mOnerVideoSinkWeakReference.get() != null) {
            return mOnerVideoSinkWeakReference.get().onStart();
        } else {
            return false;
        }
    }

    @Override
    public void onStop() {
        if (mOnerVideoSinkWeakReference != null && mOnerVideoSinkWeakReference.get() != null) {
            mOnerVideoSinkWeakReference.get().onStop();
        }
    }

    @Override
    public void onDispose() {
        if (mOnerVideoSinkWeakReference != null && mOnerVideoSinkWeakReference.get() != null) {
            mOnerVideoSinkWeakReference.get().onDispose();
        }
    }

    @Override
    public Object getEGLContext() {
        if (mOnerVideoSinkWeakReference != null && mOnerVideoSinkWeakReference.get() != null) {
            // The sink's getEGLContextHandle result is returned unchanged; null means either no
            // sink or no context from the sink.
            return mOnerVideoSinkWeakReference.get().getEGLContextHandle();
        }
        return null;
    }

    @Override
    public int getBufferType() {
        if (mOnerVideoSinkWeakReference != null && mOnerVideoSinkWeakReference.get() != null) {
            // The sink's code goes through the converter, which turns unknown codes into 1; with
            // no sink, the raw 0 is returned without conversion.
            return ZegoAttributeConvertUtils.convertToZegoBufferType(mOnerVideoSinkWeakReference.get().getBufferType());
        }
        return 0;
    }

    @Override
    public int getPixelFormat() {
        if (mOnerVideoSinkWeakReference != null && mOnerVideoSinkWeakReference.get() != null) {
            return ZegoAttributeConvertUtils.convertToZegoPixelFormat(mOnerVideoSinkWeakReference.get().getPixelFormat());
        }
        return 0;
    }

    @Override
    public void consumeByteBufferFrame(ByteBuffer data, int width, int height, int strides, int rotation, long timestamp) {
        // The sink and the engine are each read into a local once, so a reference cleared during
        // the call cannot turn a checked value into null at its use.
        IOnerVideoSink sink = mOnerVideoSinkWeakReference != null ? mOnerVideoSinkWeakReference.get() : null;
        if (sink != null) {
            ZegoRtcEngineWrapper engine = mZegoRtcEngineWrapper != null ? mZegoRtcEngineWrapper.get() : null;
            if (engine != null) {
                // getExternalDate is queried per frame with mUserId, so the value reflects the
                // engine's state when this frame arrives.
                sink.consumeByteBufferFrame(data, engine.getExternalDate(mUserId), width, height, strides, rotation, timestamp);
            } else {
                sink.consumeByteBufferFrame(data, null, width, height, strides, rotation, timestamp);
            }
        }
    }

    @Override
    public void consumeByteArrayFrame(byte[] data, int width, int height, int strides, int rotation, long timestamp) {
        IOnerVideoSink sink = mOnerVideoSinkWeakReference != null ? mOnerVideoSinkWeakReference.get() : null;
        if (sink != null) {
            ZegoRtcEngineWrapper engine = mZegoRtcEngineWrapper != null ? mZegoRtcEngineWrapper.get() : null;
            if (engine != null) {
                sink.consumeByteArrayFrame(data, engine.getExternalDate(mUserId), width, height, strides, rotation, timestamp);
            } else {
                sink.consumeByteArrayFrame(data,null, width, height, strides, rotation, timestamp);
            }
        }
    }

    @Override
    public void consumeTextureFrame(int textureID, int width, int height, int strides, int rotation, long timestamp, float[] transform) {
        IOnerVideoSink sink = mOnerVideoSinkWeakReference != null ? mOnerVideoSinkWeakReference.get() : null;
        if (sink != null) {
            ZegoRtcEngineWrapper engine = mZegoRtcEngineWrapper != null ? mZegoRtcEngineWrapper.get() : null;
            if (engine != null) {
                sink.consumeTextureFrame(textureID, engine.getExternalDate(mUserId), width, height, strides, rotation, timestamp, null);
            } else {
                sink.consumeTextureFrame(textureID, null, width, height, strides, rotation, timestamp, null);
            }
        }
    }
}
