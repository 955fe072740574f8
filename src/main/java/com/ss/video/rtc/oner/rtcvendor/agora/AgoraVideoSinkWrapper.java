/*
 * Receives video frames from the Agora SDK as a video sink and forwards each one through JNI to a
 * native frame observer, tagging it as local capture or remote render. A user id of -1 selects the
 * capture path. Any other id selects the render path, and that id goes to native along with the
 * frame. Frames are dropped until setNativeObserver supplies a pointer other than -1. The setter
 * and every frame callback hold the same lock, so the pointer cannot change partway through
 * forwarding a frame. The first forwarded frame also fires a one-time first-frame callback on a
 * weakly held event handler.
 */
package com.ss.video.rtc.oner.rtcvendor.agora;

import io.agora.rtc.mediaio.IVideoSink;

import java.lang.ref.WeakReference;
import java.nio.ByteBuffer;
import java.util.concurrent.atomic.AtomicBoolean;

public class AgoraVideoSinkWrapper implements IVideoSink {
    /**
     * Address of the native observer; -1 means none is set, and every consume method returns early
     * while it holds that value.
     */
    private long mNativeVideoFrameObserverPtr = -1;
    /**
     * Held weakly so this sink does not keep the event handler alive; a cleared reference just
     * means no first-frame callback is sent.
     */
    private WeakReference<AgoraRtcEngineInternalEventHandler> mRenderCallBack = null;
    /**
     * -1 marks this sink as the local capture sink; any other value is a remote user whose frames
     * go to the render calls.
     */
    private int mUserId = -1;
    private String mChannelId = "";

    /**
     * One-shot flags for the first-frame callbacks; each starts true and compareAndSet flips it to
     * false, so at most one caller per flag ever gets through.
     */
    private final AtomicBoolean mIsFirstLocalVideoFrameAtomic = new AtomicBoolean(true);
    private final AtomicBoolean mIsFirstRemoteVideoFrameAtomic = new AtomicBoolean(true);
    /**
     * Guards mNativeVideoFrameObserverPtr; setNativeObserver and all three consume methods
     * synchronize on it.
     */
    private Object mNativeVideoObserverLock = new Object();

    public int setChannelId(String channelId) {
        this.mChannelId = channelId;
        return 0;
    }
    /**
     * Changing the id after construction moves the sink between the capture and render paths from
     * the next frame on.
     */
    public int setUserId(int userId) {
        this.mUserId = userId;
        return 0;
    }

    // java --> native
    public int setNativeObserver(long nativeObserver) {
        // Taken under the frame lock so the pointer is never swapped while a consume call is
        // forwarding a frame; passing -1 stops forwarding.
        synchronized (mNativeVideoObserverLock) {
            mNativeVideoFrameObserverPtr = nativeObserver;
            return 0;
        }
    }

    /**
     * Picks the local or remote check with the same -1 rule the consume methods use to choose
     * capture or render.
     */
    private void checkFirstFrame(int width, int height) {
        if (mUserId == -1) {
            checkFirstLocalFrame(width, height);
        } else {
            checkFirstRemoteFrame(width, height);
        }
    }

    private void checkFirstLocalFrame(int width, int height) {
        // compareAndSet lets only the first caller through, so even concurrent frames trigger at
        // most one notification. The flag is spent even when the handler is gone or of another
        // type, so no later frame retries.
        if (mIsFirstRemoteVideoFrameAtomic.compareAndSet(true, false)) {
            if (mRenderCallBack != null && mRenderCallBack.get() != null) {
                // Only handlers of the room-engine subtype receive first-frame callbacks; any
                // other handler is skipped silently.
                if (!(mRenderCallBack.get() instanceof AgoraRoomEngineInternalEventHandler)) {
                    return;
                }
                ((AgoraRoomEngineInternalEventHandler)(mRenderCallBack.get())).onFirstLocalVideoFrame(mUserId, width, height);
            }
        }
    }

    private void checkFirstRemoteFrame(int width, int height) {
        // Same one-shot pattern as the local check, using the other flag.
        if (mIsFirstLocalVideoFrameAtomic.compareAndSet(true, false)) {
            if (mRenderCallBack != null && mRenderCallBack.get() != null) {
                if (!(mRenderCallBack.get() instanceof AgoraRoomEngineInternalEventHandler)) {
                    return;
                }
                AgoraRoomEngineInternalEventHandler renderPtr = (AgoraRoomEngineInternalEventHandler)(mRenderCallBack.get());
                if (mUserId == -1) {
                    renderPtr.onFirstLocalVideoFrame(mUserId, width, height);
                } else {
                    renderPtr.onFirstRemoteVideoFrame(mUserId, width, height);
                }
            }
        }
    }

    /**
     * Pass -1 as userId for the local capture sink; the callback is wrapped weakly here and never
     * held strongly.
     */
    public AgoraVideoSinkWrapper(AgoraRtcEngineInternalEventHandler renderCallBack, int userId, String channelId) {
        mRenderCallBack = new WeakReference<AgoraRtcEngineInternalEventHandler>(renderCallBack);
        mUserId = userId;
        mChannelId = channelId;
    }

    /**
     * The lifecycle hooks accept every request and hold no resources, so stop and dispose have
     * nothing to release.
     */
    @Override
    public boolean onInitialize() {
        return true;
    }

    @Override
    public boolean onStart() {
        return true;
    }

    @Override
    public void onStop() {

    }

    @Override
    public void onDispose() {

    }

    @Override
    public int getBufferType() {
        return 1;
    }

    @Override
    public long getEGLContextHandle() {
        return 0;
    }

    @Override
    public int getPixelFormat() {
        return 1;
    }

    @Override
    public void consumeByteBufferFrame(ByteBuffer buffer, int pixelFormat, int width, int height, int rotation, long timestamp, int vsyncNanos, int colorFormat) {
        synchronized (mNativeVideoObserverLock) {
            // Without an observer the frame is dropped before the first-frame check, so that
            // callback fires on the first frame that actually reaches native, not the first one
            // received.
            if (mNativeVideoFrameObserverPtr == -1) {
                return;
            }

            checkFirstFrame(width, height);

            // Capture calls pass no user or channel id; render calls add them.
            if (mUserId == -1) {
                AgoraNativeFunctions.nativeOnCaptureVideoFrameWithByteBuffer(mNativeVideoFrameObserverPtr, buffer, pixelFormat, width, height, rotation, timestamp);
            } else {
                AgoraNativeFunctions.nativeOnRenderVideoFrameWithByteBuffer(mNativeVideoFrameObserverPtr, buffer, mChannelId, mUserId, pixelFormat, width, height, rotation, timestamp);
            }

        }
    }

    @Override
    public void consumeByteArrayFrame(byte[] buffer, int pixelFormat, int width, int height, int rotation, long timestamp, int vsyncNanos, int colorFormat) {
        synchronized (mNativeVideoObserverLock) {
            if (mNativeVideoFrameObserverPtr == -1) {
                return;
            }

            // Same drop, first-frame check, then forward order as the byte-buffer path.
            checkFirstFrame(width, height);

            if (mUserId == -1) {
                AgoraNativeFunctions.nativeOnCaptureVideoFrameWithByteArray(mNativeVideoFrameObserverPtr, buffer, pixelFormat, width, height, rotation, timestamp);
            } else {
                AgoraNativeFunctions.nativeOnRenderVideoFrameWithByteArray(mNativeVideoFrameObserverPtr, buffer, mUserId, pixelFormat, width, height, rotation, timestamp);
            }

        }
    }

    @Override
    public void consumeTextureFrame(int textureId, int format, int width, int height, int rotation, long timestamp, float[] matrix, int t, int colorFormat) {
        synchronized (mNativeVideoObserverLock) {
            if (mNativeVideoFrameObserverPtr == -1) {
                return;
            }

            // The transform matrix and the t argument are not forwarded; native gets only the
            // texture id, format, size, rotation and timestamp.
            checkFirstFrame(width, height);

            if (mUserId == -1) {
                AgoraNativeFunctions.nativeOnCaptureVideoFrameWithTextureId(mNativeVideoFrameObserverPtr, textureId, format,
                        width, height, rotation, timestamp);
            } else {
                AgoraNativeFunctions.nativeOnRenderVideoFrameWithTextureId(mNativeVideoFrameObserverPtr, textureId, mChannelId, mUserId, format, width, height,
                        rotation, timestamp);
            }

        }
    }
}
