/*
 * Adapts the vendor-neutral RtcVendor interface to the ZegoLiveRoomEngine. It translates calls,
 * enums and return codes in one direction, and engine events back to a weakly held
 * RtcVendorHandler in the other. A caller runs create first, which sets static engine options and
 * builds the engine and an EGL context; then joinChannel, media calls, leaveChannel, and finally
 * destroy. Video reaches views in one of two ways: ZegoVideoSink renderers owned by a
 * ZegoVideoRender helper, or, when an external video source is enabled, a VideoRenderTool fed
 * through mExtSourceRender. Per-frame side data travels over ZegoMediaSideInfo, either pushed with
 * external frames or sent every 33 ms by a metadata-observer loop. Received side data goes to the
 * observer if one is set, or else into per-user queues.
 */
package com.ss.video.rtc.oner.rtcvendor.Zego;

import android.content.Context;
import android.opengl.EGLContext;
import android.os.Build;
import android.view.SurfaceView;

import com.ss.video.rtc.oner.OnerDefines;
import com.ss.video.rtc.oner.audio.AudioVolumeInfo;
import com.ss.video.rtc.oner.audio.IOnerAudioFrameObserver;
import com.ss.video.rtc.oner.eduengine.RtcRoomAdapter;
import com.ss.video.rtc.oner.handler.OnerEngineInternalEventHandlerProxy;
import com.ss.video.rtc.oner.report.OnerReport;
import com.ss.video.rtc.oner.rtcvendor.RtcVendor;
import com.ss.video.rtc.oner.rtcvendor.RtcVendorHandler;
import com.ss.video.rtc.oner.rtcvendor.RtcVendorInternalEventHandler;
import com.ss.video.rtc.oner.rtcvendor.Zego.ZegoLiveRoom.callback.ZegoLiveRoomEngineDestroyCompletionCallback;
import com.ss.video.rtc.oner.rtcvendor.Zego.ZegoLiveRoom.engine.IZegoLiveRoomEngineEventHandler;
import com.ss.video.rtc.oner.rtcvendor.Zego.ZegoLiveRoom.engine.ZegoLiveRoomEngine;
import com.ss.video.rtc.oner.rtcvendor.Zego.ZegoLiveRoom.manager.entity.ZegoUser;
import com.ss.video.rtc.oner.rtcvendor.Zego.ZegoLiveRoom.video.ZegoLiveRoomVideoCanvas;
import com.ss.video.rtc.oner.rtcvendor.Zego.ZegoLiveRoom.video.ZegoLiveRoomVideoFrame;
import com.ss.video.rtc.oner.rtcvendor.Zego.ZegoLiveRoom.video.ZegoVideoEncoderConfiguration;
import com.ss.video.rtc.oner.rtcvendor.Zego.render.ZegoVideoRender;
import com.ss.video.rtc.oner.rtcvendor.Zego.render.ZegoVideoSink;
import com.ss.video.rtc.oner.rtcvendor.Zego.render.ZegoVideoSinkWrapper;
import com.ss.video.rtc.oner.rtcvendor.Zego.utils.ZegoAttributeConvertUtils;
import com.ss.video.rtc.oner.stats.LocalAudioStats;
import com.ss.video.rtc.oner.stats.LocalVideoStats;
import com.ss.video.rtc.oner.stats.RemoteAudioStats;
import com.ss.video.rtc.oner.utils.LibraryLoaderHelper;
import com.ss.video.rtc.oner.utils.OnerLogUtil;
import com.ss.video.rtc.oner.utils.OnerThreadpool;
import com.ss.video.rtc.oner.utils.gl.GlUtils;
import com.ss.video.rtc.oner.video.IOnerMetadataObserver;
import com.ss.video.rtc.oner.video.IOnerVideoSink;
import com.ss.video.rtc.oner.video.OnerLiveTranscoding;
import com.ss.video.rtc.oner.video.OnerVideoCanvas;
import com.ss.video.rtc.oner.video.OnerVideoFrame;
import com.ss.video.rtc.oner.video.render.EglBase;
import com.ss.video.rtc.oner.video.render.MediaIO;
import com.ss.video.rtc.oner.video.render.VideoRenderTool;
import com.ss.video.rtc.oner.video.render.VideoRenderWrapper;
import com.zego.zegoavkit2.mediaside.ZegoMediaSideInfo;
import com.zego.zegoliveroom.callback.IZegoLogHookCallback;

import java.io.File;
import java.lang.ref.WeakReference;
import java.nio.ByteBuffer;
import java.util.Iterator;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.TimeUnit;

public class ZegoRtcEngineWrapper implements RtcVendor {
    private static final String TAG = ZegoRtcEngineWrapper.class.getSimpleName();

    /**
     * Every event forwarder checks both the reference and get() before calling, so a collected
     * handler silently drops events.
     */
    private WeakReference<RtcVendorHandler> mOnerHandler = null;

    private boolean mEnableSendDualStream = false;
    private boolean mEnableRecvDualStream = false;
    /**
     * Mirror mode given to new local ZegoVideoSink renderers; setLocalVideoMirrorMode updates it,
     * and leaveChannel restores the default of 2.
     */
    private int mDefaultRecvVideoStream = 0;
    private EglBase mEglBase = null;
    private ZegoLiveRoomEngine mEngine = null;
    private String mUserId = "";
    private boolean mUseExtVideoSource = false;
    private boolean mUseTexture = false;
    private boolean mUseExtAudioSource = false;
    private long mJoinChannelStartTime = 0;
    private boolean mIsInRoom = false;

    private Context mContext = null;
    private String mAppId = null;

    private ZegoVideoRender mRenderHepler = null;

    private Runnable mOnDestroyCompletedCallback = null;
    private boolean mIsLocalMirror = false;
    private boolean mEnableIntInteractVersion = false;

    private int mMirrorMode = 2;
    private Object mEglContext;
    private GlUtils mGlUtils;
    private GlUtils.EglVersion mEglVersion;
    /**
     * Receives each pushed external frame for local drawing, and gets the Oner handler reference
     * and the join time so it can report on them; it lives for the wrapper's lifetime and is not
     * rebuilt by create.
     */
    private VideoRenderWrapper mExtSourceRender = new VideoRenderWrapper();
    private String mStreamUrl = "";

    private int mAudioOutputChannels = 2;
    private int mAudioBitDepth = 16;

    /**
     * Passed to the engine's static setter inside create, so a change through
     * setExternalVideoRender only takes effect on the next create.
     */
    private boolean useExternalVideoRender = true;
    private int externalVideoRenderType = 2;

    static {
        // Both native libraries load once per class load. A failure is logged and swallowed, so
        // the class still loads when a library is missing.
        String[] libs = {"zegoliveroom", "nativecutplane"};
        for (int i = 0; i < libs.length; i++) {
            try {
                LibraryLoaderHelper.loadLibrary(libs[i]);
            } catch (Throwable e) {
                OnerLogUtil.e("ZegoEngine", "Load library failed: " + libs[i]);
                e.printStackTrace();
            }
        }
    }

    @Override
    public void setExternalVideoRender(boolean useExternalVideoRender, int externalVideoRenderType) {
        this.useExternalVideoRender = useExternalVideoRender;
        this.externalVideoRenderType = externalVideoRenderType;
    }

    /**
     * Order matters: every static ZegoLiveRoomEngine option is applied before
     * ZegoLiveRoomEngine.create, so flags stored earlier by setExternalVideoSource,
     * enableExternalAudioDevice, setUseTestEnvironment and setExternalVideoRender take effect in
     * the new engine. A non-numeric appId makes Long.parseLong throw; the exception is caught and
     * create returns false.
     */
    @Override
    public boolean create(String appId, byte[] extraInfo, Context context, RtcVendorHandler rtcEngineHandler) {
        try {
            mContext = context;
            mAppId = appId;

            createEglContext();
            long zegoAppId = Long.parseLong(appId);
            ZegoLiveRoomEngine.setExternalVideoRender(useExternalVideoRender, externalVideoRenderType);
            ZegoLiveRoomEngine.setLogFilter(2);
            ZegoLiveRoomEngine.setExternalVideoSource(mUseExtVideoSource, mUseTexture);
            ZegoLiveRoomEngine.enableExternalAudioSource(mUseExtAudioSource);
            mEngine = ZegoLiveRoomEngine.create(mContext, zegoAppId, extraInfo, mUseTestEnvironment,
                    mZegoLiveRoomEngineEventHandler);
            mRenderHepler = new ZegoVideoRender(context);
            mRenderHepler.init();
            // The handler is held weakly, so this wrapper does not keep the caller's handler
            // alive.
            mOnerHandler = new WeakReference<>(rtcEngineHandler);
            mExtSourceRender.setOnerHandlerRef(mOnerHandler);

            // Installs the side-data receiver now; joinChannel installs it again, because
            // leaveChannel detaches it.
            registerMediaSideCallback();
            return true;
        } catch (Exception ex) {
            return false;
        }
    }

    /**
     * Received side data goes to one of two places. With a metadata observer set, the payload
     * (header stripped) is handed to it at once. Without one, it is queued per Oner user id so
     * getExternalDate can pull it later. The engine user of the stream is first mapped back to the
     * Oner user id.
     */
    private void registerMediaSideCallback() {
        mZegoMediaSideInfo.setZegoMediaSideCallback((streamID, data, length) -> {
            ZegoUser user = mEngine.userForStreamID(streamID);
            String userID = mEngine.getOnerUserID(user.userID);
            ByteBuffer newBuffer = getByteBufferFrom(data, length);
            if (mOnerMetadataObserver != null) {
                if (newBuffer != null) {
                    // Copies exactly the bytes between position and limit, which for the freshly
                    // wrapped buffer is the whole payload.
                    byte[] bytes = new byte[newBuffer.limit() - newBuffer.position()];
                    newBuffer.get(bytes);
                    mOnerMetadataObserver.onMetadataReceived(bytes, userID, 0);
                }
            } else if (newBuffer != null) {
                // Lazily creates one ConcurrentLinkedQueue per user. The concurrent map and queue
                // let this callback add entries while getExternalDate removes them.
                if (mExternalQueueMap.containsKey(userID)) {
                    Queue<ByteBuffer> bufferQueue = mExternalQueueMap.get(userID);
                    bufferQueue.add(newBuffer);
                } else {
                    Queue<ByteBuffer> bufferQueue = new ConcurrentLinkedQueue<>();
                    mExternalQueueMap.put(userID, bufferQueue);
                    bufferQueue.add(newBuffer);
                }
            }
        });
    }

    @Override
    public boolean create(String appId, byte[] extraInfo, Context context, RtcVendorHandler rtcEngineHandler, EGLContext sharedContext) {
        return create(appId, extraInfo, context, rtcEngineHandler);
    }

    @Override
    public boolean create(String appId, byte[] extraInfo, Context context, RtcVendorHandler onerEventHandler, javax.microedition.khronos.egl.EGLContext sharedContext) {
        return create(appId, extraInfo, context, onerEventHandler);
    }

    @Override
    public void destroy(boolean destroyProvider) {
        if (mIsSetLogCallback) {
            ZegoLiveRoomEngine.setLogHook(null);
            mIsSetLogCallback = false;
        }
        if (destroyProvider)
            destroyProviderEngine();

        // The tool is held weakly, so it is released only if it has not been collected already.
        if (mLocalRenderTool != null && mLocalRenderTool.get() != null) {
            mLocalRenderTool.get().release();
            mLocalRenderTool = null;
        }
        if (mRenderHepler != null) {
            mRenderHepler.removeAllView();
            mRenderHepler.unInit();
        }
        if (mOnerMetadataObserver != null) {
            mOnerMetadataObserver = null;
        }
        if (mZegoMediaSideInfo != null) {
            mZegoMediaSideInfo.setZegoMediaSideCallback(null);
            mZegoMediaSideInfo.setMediaSideFlags(false, false, 1, 1, 0);
        }
        if (mExternalQueueMap != null) {
            Iterator<Queue<ByteBuffer>> list = mExternalQueueMap.values().iterator();
            while (list.hasNext()) {
                Queue<ByteBuffer> queue = list.next();
                queue.clear();
            }
            // Each queue is emptied before the map is cleared, so buffers are dropped even if a
            // caller still holds a queue reference from earlier.
            mExternalQueueMap.clear();
        }
        destroyEglContext();
        mEngine = null;
        mIsInRoom = false;
    }

    /**
     * Engine destruction completes asynchronously; mZegoDestoryCallback then runs the callback
     * given to setOnDestroyCompletedCallback.
     */
    private void destroyProviderEngine() {
        ZegoLiveRoomEngine.destroy(mZegoDestoryCallback);
    }

    @Override
    public void setEngineInternalEventHandler(RtcVendorInternalEventHandler internalEventHandler) {
        mOnerInternalEventHandler = new WeakReference<>(internalEventHandler);
    }

    @Override
    public int setChannelProfile(OnerDefines.ChannelProfile profile) {
        int ret = -1;
        if (mEngine != null) {
            switch (profile) {
                case CHANNEL_PROFILE_COMMUNICATION:
                    ret = mEngine.setChannelProfile(0);
                    break;
                case CHANNEL_PROFILE_LIVE_BROADCASTING:
                    ret = mEngine.setChannelProfile(1);
                    break;
                default:
                    break;
            }
            if (ret != 0) {
                OnerReport.error(ret, "Provider setChannelProfile return error", mChannelId, mUserId);
            }
        }
        return ret;
    }

    @Override
    public SurfaceView createSurfaceView(Context context, String uid) {
        return new SurfaceView(context);
    }

    @Override
    public int setClientRole(OnerDefines.ClientRole role) {
        int ret = -1;
        if (mEngine != null) {
            switch (role) {
                case CLIENT_ROLE_BROADCASTER:
                    ret = mEngine.setClientRole(1);
                    break;
                case CLIENT_ROLE_AUDIENCE:
                case CLIENT_ROLE_AUDIENCE_SILENT:
                    ret = mEngine.setClientRole(2);
                    break;
                default:
                    break;
            }
            if (ret != 0) {
                OnerReport.error(ret, "Provider setClientRole return error", mChannelId, mUserId);
            }
        }
        return ret;
    }

    @Override
    public int joinChannel(String token, String channel, String optionInfo, String uid, String optionExtra) {
        int res = -1;
        if (mIsInRoom)
            return res;
        if (mEngine != null) {
            mUserId = uid;
            mChannelId = channel;
            mJoinChannelStartTime = System.currentTimeMillis();
            registerMediaSideCallback();
            res = mEngine.joinChannel(token, channel, uid, optionExtra);
            mExtSourceRender.setJoinChannelTime(mJoinChannelStartTime);
            if (res == 0)
                mIsInRoom = true;
            if (res != 0) {
                OnerReport.error(res, "Provider joinChannel return error", mChannelId, mUserId);
            }
        }
        return res;
    }

    @Override
    public void leaveChannel() {
        if (mEngine != null)
            mEngine.stopPreview();
        if (mRenderHepler != null)
            mRenderHepler.removeAllView();
        mOnerMetadataObserver = null;
        // leaveChannel is sent to the engine only after a successful join, so calling this twice,
        // or without joining, is harmless.
        if (mEngine != null && mIsInRoom) {
            mEngine.leaveChannel();
        }
        if (mLocalRenderTool != null && mLocalRenderTool.get() != null) {
            mLocalRenderTool.get().release();
            mLocalRenderTool = null;
        }
        if (mZegoMediaSideInfo != null) {
            mZegoMediaSideInfo.setZegoMediaSideCallback(null);
            mZegoMediaSideInfo.setMediaSideFlags(false, false, 1, 1, 0);
        }
        mIsLocalMirror = false;
        mMirrorMode = 2;
        mIsInRoom = false;
        mJoinChannelSuccess = false;
        mOnerLiveTranscoding = null;
        mExtSourceRender.setVideoRender(null);
        mExtSourceRender.onLeaveChannel();
    }

    @Override
    public int setVideoResolution(int videoWidth, int videoHeight, int fps, int bitrate, OnerDefines.OnerDegradationPrefer preference) {
        boolean needMaintainFrameRate = preference == OnerDefines.OnerDegradationPrefer.MAINTAIN_FRAMERATE;
        int res = -1;
        if (mEngine != null) {
            res = mEngine.setVideoEncoderConfiguration(new ZegoVideoEncoderConfiguration(
                    new ZegoVideoEncoderConfiguration.VideoDimensions(videoWidth, videoHeight),
                    fps,
                    bitrate,
                    0,
                    needMaintainFrameRate ? 1 : 0));
            if (res != 0) {
                OnerReport.error(res, "Provider setVideoEncoderConfiguration return error", mChannelId, mUserId);
            }
        }
        return res;
    }

    @Override
    public void setExternalVideoSource(boolean enable, boolean useTexture, boolean pushMode, boolean alignFrameBuffer) {
        mUseExtVideoSource = enable;
        mUseTexture = useTexture;
        if (mEngine != null) {
            ZegoLiveRoomEngine.setExternalVideoSource(mUseExtVideoSource, mUseTexture);
            if (enable) {
                // Media side info carries the extended frame data
                mZegoMediaSideInfo.setMediaSideFlags(true, false, 1, 1, 0);
            }
        }
    }

    @Override
    public void enableExternalAudioDevice(boolean enable) {
        mUseExtAudioSource = enable;
        if (mEngine != null) {
            ZegoLiveRoomEngine.enableExternalAudioSource(enable);
        }
    }

    @Override
    public boolean pushExternalVideoFrame(OnerVideoFrame frame, boolean useTexture) {
        if (!mUseExtVideoSource)
            return false;
        ZegoLiveRoomVideoFrame egoVideoFrame = ZegoAttributeConvertUtils.convertVideoFrame(frame);
        if (mExtSourceRender != null) {
            mExtSourceRender.renderVideoFrame(frame);
        }
        // Extended data and a metadata observer both use the same media side channel, so extended
        // data is refused with an error report while an observer is set.
        if (frame.videoFrameExtendedData != null) {
            if (mOnerMetadataObserver != null) {
                OnerReport.error(1213, "push extended data on video frame with using metadata observer",
                        mChannelId, mUserId);
                return false;
            }
            // Sends the data in chunks of at most 4096 bytes and consumes the caller's buffer up
            // to its limit. For 10000 bytes the loop sends 4096 and 4096, and the tail sends 1808.
            // Exactly 8192 bytes gives one loop chunk and then a 4096-byte tail, because the loop
            // test is strictly greater than.
            ByteBuffer left = frame.videoFrameExtendedData;
            int len = 4096;
            while (left.remaining() > len) {
                byte[] buffer = new byte[len];
                left.get(buffer);
                // Each chunk is copied into a fresh direct buffer and flipped, so the engine reads
                // from position 0 to the chunk length.
                ByteBuffer byteBuffer = ByteBuffer.allocateDirect(len);
                byteBuffer.put(buffer);
                byteBuffer.flip();
                mZegoMediaSideInfo.sendMediaSideInfo(byteBuffer, len, false, 0);
            }
            if (left.remaining() > 0) {
                int left_size = left.remaining();
                byte[] buffer = new byte[left_size];
                left.get(buffer);
                ByteBuffer byteBuffer = ByteBuffer.allocateDirect(left_size);
                byteBuffer.put(buffer);
                byteBuffer.flip();
                mZegoMediaSideInfo.sendMediaSideInfo(byteBuffer, left_size, false, 0);
            }
        }
        boolean result = false;
        if (useTexture) {
            if (mEngine != null) {
                int index = mEngine.pushExternalVideoFrame(egoVideoFrame);
                if (index != 0) {
                    result = true;
                }
            }
        }
        return result;
    }

    @Override
    public int switchCamera() {
        if (mEngine != null)
            return mEngine.switchCamera();
        return -1;
    }

    @Override
    public int setupLocalVideo(OnerVideoCanvas oncanvas) {
        if (mEngine == null)
            return -1;
        int mode = oncanvas.renderMode == OnerVideoCanvas.RENDER_MODE_FIT ? 0 : 1;
        ZegoLiveRoomVideoCanvas canvas = new ZegoLiveRoomVideoCanvas(null, mode, mUserId);
        mEngine.setupLocalVideo(canvas);
        VideoRenderTool videoRender;
        // This path needs mEglBase, so create must have run first. The surfaceView is preferred
        // over the textureView.
        if (mUseExtVideoSource) {
            if (oncanvas.surfaceView != null) {
                videoRender = new VideoRenderTool(oncanvas.surfaceView, oncanvas.channelId, mUserId, null);
            } else {
                videoRender = new VideoRenderTool(oncanvas.textureView, oncanvas.channelId, mUserId, null);
            }
            // The previous tool is detached before the new one is initialised, so pushed frames
            // never reach a half-built renderer.
            mExtSourceRender.setVideoRender(null);
            videoRender.init(mEglBase.getEglBaseContext());
            videoRender.setBufferType(MediaIO.BufferType.BYTE_BUFFER);
            videoRender.setPixelFormat(MediaIO.PixelFormat.I420);
            videoRender.setMirror(mIsLocalMirror);
            videoRender.bind2LocalVideo(true);
            mExtSourceRender.setVideoRender(videoRender);
            // Held weakly so setLocalVideoMirrorMode can reach the tool, and leaveChannel or
            // destroy can release it.
            mLocalRenderTool = new WeakReference<>(videoRender);
            mEngine.setLocalRenderMode(oncanvas.renderMode);
        } else {
            if (mEngine != null) {
                // The renderer is registered under the local user id so the helper can remove it
                // later, and kept in mLocalVideoSink so mirror changes reach it. The engine's
                // return value is passed back.
                if (oncanvas.surfaceView != null) {
                    ZegoVideoSink renderer = mRenderHepler.genRenderer();
                    renderer.setView(oncanvas.surfaceView);
                    renderer.setMirrorMode(mMirrorMode);
                    renderer.setBufferType(com.ss.video.rtc.oner.rtcvendor.Zego.ZegoLiveRoom.mediaio.MediaIO.BufferType.BYTE_BUFFER);
                    renderer.setPixelFormat(com.ss.video.rtc.oner.rtcvendor.Zego.ZegoLiveRoom.mediaio.MediaIO.PixelFormat.I420);
                    renderer.setRenderMode(mode);
                    renderer.setRoomId(oncanvas.channelId);
                    mRenderHepler.addRenderer(mUserId, renderer);
                    int res = mEngine.setLocalVideoRenderer(renderer);
                    mLocalVideoSink = renderer;
                    return res;
                } else if (oncanvas.textureView != null) {
                    ZegoVideoSink renderer = mRenderHepler.genRenderer();
                    renderer.setView(oncanvas.textureView);
                    renderer.setMirrorMode(mMirrorMode);
                    renderer.setBufferType(com.ss.video.rtc.oner.rtcvendor.Zego.ZegoLiveRoom.mediaio.MediaIO.BufferType.BYTE_BUFFER);
                    renderer.setPixelFormat(com.ss.video.rtc.oner.rtcvendor.Zego.ZegoLiveRoom.mediaio.MediaIO.PixelFormat.I420);
                    renderer.setRenderMode(mode);
                    renderer.setRoomId(oncanvas.channelId);
                    mRenderHepler.addRenderer(mUserId, renderer);
                    int res = mEngine.setLocalVideoRenderer(renderer);
                    mLocalVideoSink = renderer;
                    return res;
                }
            }
        }
        return -1;
    }

    @Override
    public int setupLocalVideoRender(IOnerVideoSink render, String channel) {
        if (mEngine != null) {
            if (render == null) {
                mEngine.setLocalVideoRenderer(null);
            } else {
                ZegoVideoSinkWrapper renderWrapper = new ZegoVideoSinkWrapper(render);
                mEngine.setLocalVideoRenderer(renderWrapper);
            }
        }
        return 0;
    }

    @Override
    public int setLocalVideoMirrorMode(OnerDefines.MirrorMode mode) {
        int ret = -1;
        if (mEngine != null) {
            mMirrorMode = ZegoAttributeConvertUtils.convertMirrorMode(mode);
            ret = mEngine.setLocalVideoMirrorMode(mMirrorMode);
            if (mLocalVideoSink != null)
                mLocalVideoSink.setMirrorMode(mMirrorMode);
            mIsLocalMirror = mMirrorMode == 1;
            if (mLocalRenderTool != null && mLocalRenderTool.get() != null) {
                mLocalRenderTool.get().setMirror(mIsLocalMirror);
            }
        }
        return ret;
    }

    @Override
    public int setupRemoteVideo(OnerVideoCanvas oncanvas) {
        int mode = oncanvas.renderMode == OnerVideoCanvas.RENDER_MODE_FIT ? 0 : 1;
        if (mEngine != null) {
            if (oncanvas.surfaceView != null) {
                ZegoVideoSink renderer = mRenderHepler.genRenderer();
                renderer.setView(oncanvas.surfaceView);
                renderer.setRenderMode(mode);
                renderer.setMirrorMode(2);
                renderer.setRoomId(oncanvas.channelId);
                renderer.setRenderCallback(oncanvas.uid, mRenderCallback);
                renderer.setBufferType(com.ss.video.rtc.oner.rtcvendor.Zego.ZegoLiveRoom.mediaio.MediaIO.BufferType.BYTE_BUFFER);
                renderer.setPixelFormat(com.ss.video.rtc.oner.rtcvendor.Zego.ZegoLiveRoom.mediaio.MediaIO.PixelFormat.I420);
                mRenderHepler.addRenderer(oncanvas.uid, renderer);
                return mEngine.setRemoteVideoRenderer(oncanvas.uid, renderer);
            } else if (oncanvas.textureView != null) {
                ZegoVideoSink renderer = mRenderHepler.genRenderer();
                renderer.setView(oncanvas.textureView);
                renderer.setMirrorMode(2);
                renderer.setBufferType(com.ss.video.rtc.oner.rtcvendor.Zego.ZegoLiveRoom.mediaio.MediaIO.BufferType.BYTE_BUFFER);
                renderer.setPixelFormat(com.ss.video.rtc.oner.rtcvendor.Zego.ZegoLiveRoom.mediaio.MediaIO.PixelFormat.I420);
                renderer.setRenderMode(mode);
                renderer.setRoomId(oncanvas.channelId);
                renderer.setRenderCallback(oncanvas.uid, mRenderCallback);
                mRenderHepler.addRenderer(oncanvas.uid, renderer);
                return mEngine.setRemoteVideoRenderer(oncanvas.uid, renderer);
            }
        }
        return -1;
    }

    @Override
    public int setupRemoteVideoRender(IOnerVideoSink render, String uid) {
        if (mEngine != null) {
            if (render == null) {
                mEngine.setRemoteVideoRenderer(uid, null);
            } else {
                ZegoVideoSinkWrapper renderWrapper = new ZegoVideoSinkWrapper(render, this, uid);
                mEngine.setRemoteVideoRenderer(uid, renderWrapper);
            }
        }
        return 0;
    }

    @Override
    public void startPreview() {
        if (mEngine != null) {
            mEngine.startPreview();
        }
    }

    @Override
    public void stopPreview() {
        if (mEngine != null) {
            mEngine.stopPreview();
        }
    }

    @Override
    public void enableVideo(boolean enable) {
        if (mEngine != null) {
            if (enable) {
                mEngine.enableVideo();
            } else {
                mEngine.disableVideo();
            }
        }
    }

    @Override
    public int enableLocalVideo(boolean enable) {
        if (mEngine != null) {
            return mEngine.enableLocalVideo(enable);
        }
        return -1;
    }

    @Override
    public int muteLocalVideoStream(boolean mute) {
        if (mEngine != null) {
            mEngine.muteLocalVideoStream(mute);
            return 0;
        }
        return -1;
    }

    @Override
    public int muteRemoteVideoStream(String uid, boolean mute) {
        if (mEngine != null) {
            return mEngine.muteRemoteVideoStream(uid, mute);
        }
        return -1;
    }

    @Override
    public int muteAllRemoteVideoStreams(boolean mute) {
        if (mEngine != null) {
            return mEngine.muteAllRemoteVideoStreams(mute);
        }
        return -1;
    }

    @Override
    public void enableRecvDualStream(boolean enable) {
    }

    @Override
    public void enableSendDualStream(boolean enable) {
        if (mEngine != null) {
            mEngine.enableDualStreamMode(enable);
        }
    }

    @Override
    public int setRemoteDefaultVideoStreamType(int streamType) {
        if (mEngine == null)
            return -1;
        return mEngine.setRemoteDefaultVideoStreamType(streamType);
    }

    @Override
    public int setDefaultMuteAllRemoteVideoStreams(boolean mute) {
        if (mEngine != null) {
            mEngine.setDefaultMuteAllRemoteVideoStreams(mute);
            return 0;
        }
        return -1;
    }

    @Override
    public int setRemoteVideoStream(String uid, int type) {
        if (mEngine != null) {
            return mEngine.setRemoteVideoStreamType(uid, type);
        }
        return -1;
    }

    @Override
    public int setRemoteSubscribeFallbackOption(OnerDefines.OnerSubscribeFallbackOptions optionType) {
        return 0;
    }

    @Override
    public void setLogFile(String path) {
        String SEPERATOR = File.separator;
    }

    @Override
    public void setVideoLowStreamResolution(int w, int h, int bitrate, int fps) {
    }

    @Override
    public void setLoggerMessageLevel(OnerDefines.OnerRtcLogLevel level) {
        if (!mIsSetLogCallback) {
            ZegoLiveRoomEngine.setLogHook(new IZegoLogHookCallback() {
                @Override
                public void onLogHook(String log) {
                    if (mOnerHandler != null) {
                        RtcVendorHandler rtcEngineHandler = mOnerHandler.get();
                        if (rtcEngineHandler != null)
                            rtcEngineHandler.onLoggerMessage(OnerDefines.OnerRtcLogLevel.RTC_LOG_LEVEL_INFO,
                                    "[agora_sdk_log]: " + log, null);
                    }
                }
            });
            mIsSetLogCallback = true;
        }
    }

    @Override
    public void enableAudio(boolean enable) {
        if (mEngine != null) {
            if (enable) {
                mEngine.enableAudio();
            } else {
                mEngine.disableAudio();
            }
        }
    }

    @Override
    public void enableLocalAudio(boolean enable) {
        if (mEngine != null) {
            mEngine.enableLocalAudio(enable);
        }
    }

    @Override
    public void muteLocalAudioStream(boolean mute) {
        if (mEngine != null) {
            mEngine.muteLocalAudioStream(mute);
        }
    }

    @Override
    public void muteRemoteAudioStream(String uid, boolean mute) {
        if (mEngine != null) {
            mEngine.muteRemoteAudioStream(uid, mute);
        }
    }

    @Override
    public void muteAllRemoteAudioStreams(boolean mute) {
        if (mEngine != null) {
            mEngine.muteAllRemoteAudioStreams(mute);
        }
    }

    @Override
    public void setDefaultMuteAllRemoteAudioStreams(boolean mute) {
        if (mEngine != null) {
            mEngine.setDefaultMuteAllRemoteAudioStreams(mute);
        }
    }

    @Override
    public int enableAudioVolumeIndication(int interval, int smooth) {
        if (mEngine != null) {
            mEngine.enableAudioVolumeIndication(interval);
            return 0;
        }
        return -1;
    }

    @Override
    public int setDefaultAudioRouteToSpeakerphone(boolean defaultToSpeaker) {
        if (mEngine != null) {
            return mEngine.setDefaultAudioRouteToSpeakerphone(defaultToSpeaker);
        }
        return -1;
    }

    @Override
    public int setEnableSpeakerphone(boolean enable) {
        if (mEngine != null) {
            return mEngine.setEnableSpeakerphone(enable);
        }
        return -1;
    }

    @Override
    public boolean isSpeakerphoneEnabled() {
        if (mEngine != null) {
            return mEngine.isSpeakerphoneEnabled();
        }
        return false;
    }

    @Override
    public void enableIntInteractVersion(boolean enable) {
        mEnableIntInteractVersion = enable;
        if (mEngine != null) {
            mEngine.enableIntInteractVersion(enable);
        }
    }

    @Override
    public boolean isEnableIntInteractVersion() {
        return mEnableIntInteractVersion;
    }

    @Override
    public int startAudioMixing(String filePath, boolean loopback, boolean replace, int cycle) {
        if (mEngine != null) {
            return mEngine.startAudioMixing(filePath, loopback, replace, cycle);
        }
        return -1;
    }

    @Override
    public int stopAudioMixing() {
        if (mEngine != null) {
            mEngine.stopAudioMixing();
            return 0;
        }
        return -1;
    }

    @Override
    public void enableLiveTranscoding(OnerLiveTranscoding liveTranscoding) {
        if (mEngine != null && mJoinChannelSuccess) {
            mStreamUrl = liveTranscoding.url;
            mEngine.setLiveTranscoding(ZegoAttributeConvertUtils.convertOnerLiveTranscoding(liveTranscoding));
            mEngine.addPublishStreamUrl(mStreamUrl, true);
        } else {
            mOnerLiveTranscoding = liveTranscoding;
        }
    }

    @Override
    public void disableLiveTranscoding() {
        if (mEngine != null) {
            mEngine.removePublishStreamUrl(mStreamUrl, true);
        }
    }

    @Override
    public void setVideoCompositingLayout(OnerLiveTranscoding mOnerLiveTranscoding) {
        if (mEngine != null) {
            mEngine.setLiveTranscoding(ZegoAttributeConvertUtils.convertOnerLiveTranscoding(mOnerLiveTranscoding));
            mEngine.addPublishStreamUrl(mStreamUrl, true);
        } else {
            this.mOnerLiveTranscoding = mOnerLiveTranscoding;
        }
    }

    @Override
    public int setExternalAudioSource(boolean enabled, int sampleRate, int channels) {
        mExternalAudioSamples = sampleRate;
        mExternalAudioChannels = channels;
        if (mEngine != null) {
            return mEngine.setExternalAudioSource(enabled, sampleRate, channels);
        }
        return -1;
    }

    @Override
    public int pushExternalAudioFrame(byte[] data, long timestamp, int samples) {
        if (mEngine != null) {
            return mEngine.pushExternalAudioFrame(data, samples * 1000 / mExternalAudioSamples, timestamp);
        }
        return -1;
    }

    @Override
    public int setExternalAudioSink(boolean enabled, int sampleRate, int channels) {
        if (mEngine != null) {
            mAudioOutputChannels = channels;
            return mEngine.setExternalAudioSink(enabled, sampleRate, channels);
        }
        return -1;
    }

    @Override
    public int pullPlaybackAudioFrame(byte[] data, int samples) {
        if (mEngine != null) {
            return mEngine.pullPlaybackAudioFrame(data, samples * mAudioOutputChannels * (mAudioBitDepth / 8));
        }
        return -1;
    }

    @Override
    public int enableInEarMonitoring(boolean enable) {
        if (mEngine != null) {
            mEngine.enableInEarMonitoring(enable);
            return 0;
        }
        return -1;
    }

    @Override
    public void setByteEngineInternalEventHandler(OnerEngineInternalEventHandlerProxy eventHandlerProxy) {

    }

    @Override
    public void setDeviceId(String deviceId) {

    }

    @Override
    public void setOnDestroyCompletedCallback(Runnable callback) {
        mOnDestroyCompletedCallback = callback;
    }

    @Override
    public void setUseTestEnvironment(boolean enable) {
        this.mUseTestEnvironment = enable;
    }

    @Override
    public void setForceGlobalAPIServer(boolean enable) {
        if (mEngine != null) {
            mEngine.setForceGlobalAPIServer(enable);
        }
    }

    @Override
    public String getProviderSdkVersion() {
        return ZegoLiveRoomEngine.getSdkVersion();
    }

    @Override
    public int adjustRecordingSignalVolume(int volume) {
        if (mEngine != null) {
            mEngine.adjustRecordingSignalVolume(volume);
            return 0;
        }
        return -1;
    }

    @Override
    public int adjustPlaybackSignalVolume(int volume) {
        if (mEngine != null) {
            mEngine.adjustPlaybackSignalVolume(volume);
            return 0;
        }
        return -1;
    }

    @Override
    public boolean setMixedAudioFrameParameters(int sampleRate, int samplePerCall) {
        return false;
    }

    /**
     * Returns -1 before create. A null observer only clears the field, and the send loop then ends
     * on its next check. A non-null observer turns on the media side flags and starts the periodic
     * send loop unless it is already running.
     */
    @Override
    public int setMediaMetadataObserver(IOnerMetadataObserver observer) {
        if (mEngine == null)
            return -1;
        this.mOnerMetadataObserver = observer;
        if (observer == null)
            return 0;
        mZegoMediaSideInfo.setMediaSideFlags(true, false, 1, 1, 0);
        synchronized (this) {
            if (mSeiTimingRunning)
                return 0;
            mSeiTimingRunning = true;
        }
        sendSeiMessageTiming();
        return 0;
    }

    /**
     * Each tick posts a worker task and then, under the lock, either schedules the next tick 33 ms
     * later or clears mSeiTimingRunning. Clearing the flag lets a later setMediaMetadataObserver
     * start a new loop. The observer is read once into a local, so clearing the field mid-task
     * cannot null it out. A null payload skips sending for that tick, but the loop keeps running.
     */
    private void sendSeiMessageTiming() {
        OnerThreadpool.postToWorker(() -> {
            IOnerMetadataObserver observer = mOnerMetadataObserver;
            if (observer != null && mZegoMediaSideInfo != null) {
                long ts = System.currentTimeMillis();
                byte[] extraData = observer.onReadyToSendMetadata(ts);
                if (extraData == null) {
                    return;
                } else if (extraData.length > 1024) {
                    byte[] temp = new byte[1024];
                    System.arraycopy(extraData, 0, temp, 0, 1024);
                    extraData = temp;
                }
                ByteBuffer buffer = ByteBuffer.allocateDirect(extraData.length);
                buffer.put(extraData);
                buffer.flip();
                mZegoMediaSideInfo.sendMediaSideInfo(buffer, extraData.length, false, 0);
            }
        });
        synchronized (this) {
            if (mOnerMetadataObserver != null && mZegoMediaSideInfo != null) {
                OnerThreadpool.postToWorkDelayed(() -> sendSeiMessageTiming(), 33, TimeUnit.MILLISECONDS);
            } else {
                mSeiTimingRunning = false;
            }
        }
    }

    /**
     * Does nothing if mEglBase already exists. API 17 and later use EGL14; older versions use
     * EGL10. The EglBase is built around the GlUtils context, and setupLocalVideo uses it for
     * external-source rendering.
     */
    private void createEglContext() {
        if (mEglBase == null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                mEglVersion = GlUtils.EglVersion.EGL14;
                mGlUtils = GlUtils.create(mEglVersion);
                mEglContext = mGlUtils.getEglContext();
                mEglBase = EglBase.createEgl14((android.opengl.EGLContext) mEglContext, EglBase.CONFIG_PLAIN);
            } else {
                mEglVersion = GlUtils.EglVersion.EGL10;
                mGlUtils = GlUtils.create(mEglVersion);
                mEglContext = mGlUtils.getEglContext();
                mEglBase = EglBase.createEgl10((javax.microedition.khronos.egl.EGLContext) mEglContext, EglBase.CONFIG_PLAIN);
            }
        }
    }

    /**
     * Both fields are set to null, so a later create builds a fresh context.
     */
    private void destroyEglContext() {
        if (mGlUtils != null) {
            mGlUtils.release();
            mGlUtils = null;
        }
        if (mEglBase != null) {
            mEglBase.release();
            mEglBase = null;
        }
    }

    /**
     * Removes and returns the oldest payload queued for uid. Returns null when the user has no
     * queue or the queue is empty. Data arrives here only while no metadata observer is set.
     */
    public ByteBuffer getExternalDate(String uid) {
        if (mExternalQueueMap != null && mExternalQueueMap.containsKey(uid)) {
            Queue<ByteBuffer> queue = mExternalQueueMap.get(uid);
            if (queue.size() > 0) {
                return queue.remove();
            }
            return null;
        }
        return null;
    }

    /**
     * Reads a big-endian int from absolute indices 0 to 3, ignoring the buffer's position. Masking
     * with 0xFF stops sign extension: bytes 00 00 01 FF give 256 + 255 = 511. A length of 0
     * returns -1.
     */
    public int getIntFrom(ByteBuffer buffer, int length) {
        if (length == 0) {
            return -1;
        }
        int byteValue;
        int result = 0;
        byteValue = buffer.get(0);
        result = result | (byteValue & 0xFF) << 24;
        byteValue = buffer.get(1);
        result = result | (byteValue & 0xFF) << 16;
        byteValue = buffer.get(2);
        result = result | (byteValue & 0xFF) << 8;
        byteValue = buffer.get(3);
        result = result | (byteValue & 0xFF);
        return result;
    }

    // Skips the 4-byte header and copies the remaining payload
    private ByteBuffer getByteBufferFrom(ByteBuffer buffer, int length) {
        // Rejects a null buffer, a length under 4, or a length past the limit. For length 10 it
        // copies absolute indices 4 to 9 into a 6-byte array. Length 4 yields an empty, non-null
        // buffer. The result is a heap wrapper with position 0.
        if (buffer == null || length < 4 || length > buffer.limit()) {
            return null;
        }
        int size = length - 4;
        byte[] bytes = new byte[size];
        int i = 0;
        while (i < size) {
            bytes[i] = buffer.get(i + 4);
            i++;
        }
        return ByteBuffer.wrap(bytes);
    }

    /**
     * Filled by the media side callback only while no metadata observer is set, drained by
     * getExternalDate, and emptied by destroy.
     */
    private Map<String, Queue<ByteBuffer>> mExternalQueueMap = new ConcurrentHashMap<>();
    private IOnerMetadataObserver mOnerMetadataObserver = null;
    /**
     * Guarded by synchronized(this) in setMediaMetadataObserver and sendSeiMessageTiming, so at
     * most one send loop runs at a time.
     */
    private boolean mSeiTimingRunning = false;
    private ZegoVideoSink mLocalVideoSink = null;
    /**
     * Created with the wrapper and never replaced, so it outlives engine destroy and create
     * cycles; its callback and flags are reset in leaveChannel and destroy.
     */
    private ZegoMediaSideInfo mZegoMediaSideInfo = new ZegoMediaSideInfo();

    private int mTargetKBitrate = 0;
    private boolean mIsSetLogCallback = false;
    private OnerLiveTranscoding mOnerLiveTranscoding = null;
    /**
     * Set by the join event on a worker thread and cleared by leaveChannel. enableLiveTranscoding
     * uses it to decide between applying now and deferring.
     */
    private boolean mJoinChannelSuccess = false;

    private WeakReference<RtcVendorInternalEventHandler> mOnerInternalEventHandler;
    private String mChannelId = "";

    private int mExternalAudioSamples = 44100;
    private int mExternalAudioChannels = 1;
    private boolean mEnableExternalAudio = false;

    private WeakReference<VideoRenderTool> mLocalRenderTool = null;

    private boolean mUseTestEnvironment = false;

    private ZegoLiveRoomEngineDestroyCompletionCallback mZegoDestoryCallback = new ZegoLiveRoomEngineDestroyCompletionCallback() {
        @Override
        public void onDestroyCompletion() {
            if (mOnDestroyCompletedCallback != null) {
                mOnDestroyCompletedCallback.run();
            }
        }
    };

    /**
     * Shared by every remote renderer; each callback forwards to the internal event handler only
     * while its weak reference still resolves.
     */
    private RenderCallback mRenderCallback = new RenderCallback() {
        @Override
        public void onVideoRenderStart(String channelId, String uid) {
            if (mOnerInternalEventHandler != null && mOnerInternalEventHandler.get() != null) {
                mOnerInternalEventHandler.get().onVideoRenderStart(channelId, uid);
            }
        }

        @Override
        public void onVideoFrameRender(String channelId, String uid) {
            if (mOnerInternalEventHandler != null && mOnerInternalEventHandler.get() != null) {
                mOnerInternalEventHandler.get().onVideoFrameRender(channelId, uid);
            }
        }

        @Override
        public void onVideoRenderStop(String channelId, String uid) {
            if (mOnerInternalEventHandler != null && mOnerInternalEventHandler.get() != null) {
                mOnerInternalEventHandler.get().onVideoRenderStop(channelId, uid);
            }
        }
    };

    private IZegoLiveRoomEngineEventHandler mZegoLiveRoomEngineEventHandler = new IZegoLiveRoomEngineEventHandler() {


        @Override
        public void onJoinChannelSuccess(String channel, String uid, int elapsed) {
            OnerThreadpool.postToWorker(() -> {
                mJoinChannelSuccess = true;
                if (mOnerLiveTranscoding != null) {
                    enableLiveTranscoding(mOnerLiveTranscoding);
                    mOnerLiveTranscoding = null;
                }
            });

            if (mOnerHandler != null && mOnerHandler.get() != null) {
                mOnerHandler.get().onJoinChannelSuccess(channel, uid, elapsed);
            }
        }

        @Override
        public void onReJoinChannel(String channel, String uid, int elapsed) {
            if (mOnerHandler != null && mOnerHandler.get() != null) {
                mOnerHandler.get().onRejoinChannelSuccess(channel, uid, elapsed);
            }
        }

        @Override
        public void onWarning(int errorId) {
            if (mOnerHandler != null && mOnerHandler.get() != null) {
                mOnerHandler.get().onWarning(errorId);
            }
        }

        @Override
        public void onError(int code) {
            // One specific engine error code is dropped without notification; every other code is
            // converted before it is forwarded.
            if (code == 20001) {
                return;
            }
            int onerCode = ZegoAttributeConvertUtils.convertErrorCode(code);
            if (mOnerHandler != null && mOnerHandler.get() != null) {
                mOnerHandler.get().onError(onerCode);
            }
        }

        @Override
        public void onLeaveChannel() {
            if (mOnerHandler != null && mOnerHandler.get() != null) {
                mOnerHandler.get().onLeaveChannel(null);
            }
        }

        @Override
        public void onAudioVolumeIndication(ZegoLiveRoomAudioVolumeInfo[] audioVolumeInfos) {
            // The volume total is the plain sum of all entries: volumes 30 and 50 give 80. A null
            // or empty array produces no event.
            if (audioVolumeInfos == null || audioVolumeInfos.length == 0)
                return;
            AudioVolumeInfo[] volumeInfos = new AudioVolumeInfo[audioVolumeInfos.length];
            int totalVolume = 0;
            for (int i = 0; i < audioVolumeInfos.length; i++) {
                ZegoLiveRoomAudioVolumeInfo audioVolumeInfo = audioVolumeInfos[i];
                AudioVolumeInfo volumeInfo = new AudioVolumeInfo(audioVolumeInfo.uid, audioVolumeInfo.volume);
                volumeInfos[i] = volumeInfo;
                totalVolume += audioVolumeInfo.volume;
            }
            if (mOnerHandler != null && mOnerHandler.get() != null) {
                mOnerHandler.get().onAudioVolumeIndication(volumeInfos, totalVolume);
            }
        }

        @Override
        public void onFirstLocalAudioFrame(int elapsed) {
            if (mOnerHandler != null && mOnerHandler.get() != null) {
                mOnerHandler.get().onFirstLocalAudioFrame(elapsed);
            }
        }

        @Override
        public void onFirstRemoteAudioFrame(String uid, int elapsed) {
            if (mOnerHandler != null && mOnerHandler.get() != null) {
                mOnerHandler.get().onFirstRemoteAudioFrame(uid, elapsed);
            }
        }

        @Override
        public void onFirstRemoteAudioDecoded(String uid, int elapsed) {
            if (mOnerHandler != null) {
                mOnerHandler.get();
            }
        }

        @Override
        public void onFirstLocalVideoFrame(int width, int height, int elapsed) {
            if (mOnerHandler != null && mOnerHandler.get() != null) {
                mOnerHandler.get().onFirstLocalVideoFrame(width, height, elapsed);
            }
        }

        @Override
        public void onFirstRemoteVideoFrame(String uid, int elapsed) {
            // Reported from onFirstRemoteVideoDecoded
        }

        @Override
        public void onFirstRemoteVideoDecoded(String uid, int width, int height, int elapsed) {
            // Both the decoded and the first-frame events are reported here, with the same size
            // and elapsed values.
            if (mOnerHandler != null && mOnerHandler.get() != null) {
                mOnerHandler.get().onFirstRemoteVideoDecoded(uid, width, height, elapsed);
                mOnerHandler.get().onFirstRemoteVideoFrame(uid, width, height, elapsed);
            }
        }

        @Override
        public void onNetworkQuality(String userID, int quality) {
            int onerQuality = ZegoAttributeConvertUtils.convertToOnerNetworkQuality(quality);
            if (mOnerHandler != null && mOnerHandler.get() != null) {
                // The converted quality goes in the second argument for the local user and in the
                // third for everyone else; the other slot is 0.
                if (mUserId.equals(userID)) {
                    mOnerHandler.get().onNetworkQuality(userID, onerQuality, 0);
                } else {
                    mOnerHandler.get().onNetworkQuality(userID, 0, onerQuality);
                }
            }
        }

        @Override
        public void onUserJoined(String uid, int elapsed) {
            // Events about the local user are filtered out, so the handler only hears about remote
            // users.
            if (mUserId.equals(uid))
                return;
            if (mOnerHandler != null && mOnerHandler.get() != null) {
                mOnerHandler.get().onUserJoined(uid, elapsed);
            }
        }

        @Override
        public void onUserOffline(String uid) {
            if (mUserId.equals(uid))
                return;
            // The user's renderer is dropped before the handler is told; the reason passed is
            // always 1.
            mRenderHepler.removeView(uid);
            if (mOnerHandler != null && mOnerHandler.get() != null) {
                mOnerHandler.get().onUserOffline(uid, 1);
            }
        }

        @Override
        public void onRemoteVideoStateChanged(String uid, int state) {

        }

        @Override
        public void onUserMuteAudio(String uid, boolean muted) {
            if (mOnerHandler != null && mOnerHandler.get() != null) {
                mOnerHandler.get().onUserMuteAudio(uid, muted);
            }
        }

        @Override
        public void onUserMuteVideo(String uid, boolean muted) {
            if (mOnerHandler != null && mOnerHandler.get() != null) {
                mOnerHandler.get().onUserMuteVideo(uid, muted);
            }
        }

        @Override
        public void onRemoteVideoStats(ZegoLiveRoomRemoteVideoStats egoRemoteVideoStats) {
            // One engine stats record feeds two events: the converted video stats, then audio
            // stats built from the same record's uid, audio bitrate and audio delay.
            if (mOnerHandler != null && mOnerHandler.get() != null) {
                mOnerHandler.get().onRemoteVideoStats(ZegoAttributeConvertUtils.convertRemoteVideoStats(egoRemoteVideoStats));
                RemoteAudioStats audioStats = new RemoteAudioStats();
                audioStats.uid = egoRemoteVideoStats.uid;
                audioStats.receivedKBitrate = egoRemoteVideoStats.audioReceivedBitrate;
                audioStats.e2eDelay = egoRemoteVideoStats.audioDelay;
                mOnerHandler.get().onRemoteAudioStats(audioStats);
            }
        }

        @Override
        public void onLocalVideoStats(ZegoLiveRoomLocalVideoStats localVideoStats) {
            if (mOnerHandler != null && mOnerHandler.get() != null) {
                // The target bitrate comes from this wrapper's mTargetKBitrate, not from the
                // engine; audio send bitrate is split out into a separate LocalAudioStats event.
                LocalVideoStats videoStats = ZegoAttributeConvertUtils.convertLocalVideoStats(localVideoStats);
                videoStats.targetKBitrate = mTargetKBitrate;
                mOnerHandler.get().onLocalVideoStats(videoStats);

                LocalAudioStats audioStats = new LocalAudioStats();
                audioStats.sentKBitrate = localVideoStats.audioSentBitrate;
                mOnerHandler.get().onLocalAudioStats(audioStats);
            }
        }

        @Override
        public void onNetworkTypeChanged(int type) {
            if (mOnerHandler != null && mOnerHandler.get() != null) {
                mOnerHandler.get().onNetworkTypeChanged(type);
            }
        }

        @Override
        public void onConnectionStateChanged(int state, int reason) {
            if (mOnerHandler != null && mOnerHandler.get() != null) {
                mOnerHandler.get().onConnectionStateChanged(state, reason);
            }
        }

        @Override
        public void onVideoSizeChanged(String uid, int width, int height) {
            if (mOnerHandler != null && mOnerHandler.get() != null) {
                mOnerHandler.get().onVideoSizeChanged(uid, width, height, 0);
            }
        }

        @Override
        public void onAudioMixingFinished() {
            if (mOnerHandler != null && mOnerHandler.get() != null) {
                mOnerHandler.get().onAudioMixingFinished();
            }
        }

        @Override
        public void onAudioRouteChanged(int route) {
            if (mOnerHandler != null && mOnerHandler.get() != null) {
                mOnerHandler.get().onAudioRouteChanged(
                        ZegoAttributeConvertUtils.convertToOnerAudioRoutingCode(route));
            }
        }

        @Override
        public void onClientRoleChanged(int oldRole, int newRole) {
            super.onClientRoleChanged(oldRole, newRole);
        }

        @Override
        public void onLocalVideoStateChanged(int state, int error) {
            // Reported against the local user id; the error argument is not forwarded.
            if (mOnerHandler != null && mOnerHandler.get() != null) {
                mOnerHandler.get().onLocalVideoStateChanged(mUserId, state);
            }
        }

        @Override
        public void onConnectionInterrupted() {
            if (mOnerHandler != null && mOnerHandler.get() != null) {
                mOnerHandler.get().onConnectionInterrupted();
            }
        }

        @Override
        public void onConnectionBanned() {
            if (mOnerHandler != null && mOnerHandler.get() != null) {
                mOnerHandler.get().onConnectionBanned();
            }
        }

        @Override
        public void onConnectionLost() {
            if (mOnerHandler != null && mOnerHandler.get() != null) {
                mOnerHandler.get().onConnectionLost();
            }
        }
    };

    @Override
    public String getName() {
        // Vendor name reported to the caller; it is a fixed string.
        return "zego";
    }

    @Override
    public int publishScreen() {

        return 0;
    }

    @Override
    public int unPublishScreen() {

        return 0;
    }

    @Override
    public boolean pushScreenFrame(OnerVideoFrame frame) {

        return false;
    }

    @Override
    public int setupLocalScreen(OnerVideoCanvas localCanvas) {

        return 0;
    }

    @Override
    public int setupRemoteScreen(OnerVideoCanvas canvas) {

        return 0;
    }

    @Override
    public void sendCustomMessage(String message) {

    }

    @Override
    public int setAudioProfile(OnerDefines.OnerAudioProfile audioProfile, OnerDefines.OnerAudioScenario audioScenario) {

        return 0;
    }

    @Override
    public int registerAudioFrameObserver(IOnerAudioFrameObserver observer) {

        return 0;
    }

    @Override
    public RtcRoomAdapter createRoom(String roomId) {

        return null;
    }

    @Override
    public int setParameters(String params) {

        return 0;
    }

    @Override
    public void setApiServerHost(String[] hosts, String host) {

    }

    @Override
    public void setEnvMode(int mode) {
    }

    @Override
    public void setBusinessId(String token) {
    }

    @Override
    public int setMediaServerAddr(String address) {

        // Unlike the neighbouring no-op setters, this one reports failure with -1.
        return -1;
    }

    @Override
    public void setLogFilter(OnerDefines.LogFilter logFilter) {
    }

    @Override
    public long sendMessage(String userId, String message) {

        return 0;
    }

    @Override
    public int setRemoteUserPriority(String userID, OnerDefines.OnerRemoteUserPriority onerRemoteUserPriority) {

        return 0;
    }

    @Override
    public int setLocalPublishFallbackOption(int option) {

        return 0;
    }

}
