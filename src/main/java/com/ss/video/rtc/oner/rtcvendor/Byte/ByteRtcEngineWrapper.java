/*
 * Adapts a vendor RtcEngine to the RtcVendor interface so the rest of the program can drive it
 * through one set of calls. One of the create overloads builds the engine and an EGL base; render
 * sinks and the external-source render tool are built from that EGL base. Most setting calls map
 * enum values and forward to mEngine, returning -1 or false while no engine exists. Engine
 * callbacks arrive on the anonymous handler fields near the end and go to a weakly held
 * RtcVendorHandler, with stats, errors and stream switches converted by ByteAttributeConvertUtils
 * first. When dual-stream receive is on, auto-subscribe is off and onStreamAdd subscribes each
 * stream itself, picking a bitrate layer per user. Extended data attached to pushed frames is
 * queued and sent out through the metadata observer, and incoming metadata is queued per stream
 * for getExternalDate.
 */
package com.ss.video.rtc.oner.rtcvendor.Byte;

import android.content.Context;
import android.opengl.EGLContext;
import android.util.Pair;
import android.view.SurfaceView;

import com.ss.video.rtc.engine.ByteStream;
import com.ss.video.rtc.engine.IAudioFrameObserver;
import com.ss.video.rtc.engine.IMetadataObserver;
import com.ss.video.rtc.engine.IRtcRoom;
import com.ss.video.rtc.engine.RtcEngine;
import com.ss.video.rtc.engine.SubscribeConfig;
import com.ss.video.rtc.engine.SubscribeState;
import com.ss.video.rtc.engine.VideoStreamDescription;
import com.ss.video.rtc.engine.handler.IRtcEngineAudioDeviceEventHandler;
import com.ss.video.rtc.engine.handler.IRtcEngineEventHandler;
import com.ss.video.rtc.engine.handler.IRtcEngineInternalEventHandler;
import com.ss.video.rtc.engine.loader.RtcNativeLibraryLoader;
import com.ss.video.rtc.engine.utils.ByteAudioFrame;
import com.ss.video.rtc.oner.OnerDefines;
import com.ss.video.rtc.oner.audio.IOnerAudioFrameObserver;
import com.ss.video.rtc.oner.audio.OnerAudioFrame;
import com.ss.video.rtc.oner.eduengine.RtcRoomAdapter;
import com.ss.video.rtc.oner.engine.OnerEngineContext;
import com.ss.video.rtc.oner.handler.OnerEngineInternalEventHandlerProxy;
import com.ss.video.rtc.oner.onerengineimpl.OnerEngineImpl;
import com.ss.video.rtc.oner.report.OnerReport;
import com.ss.video.rtc.oner.rtcvendor.Byte.utils.ByteAttributeConvertUtils;
import com.ss.video.rtc.oner.rtcvendor.Byte.video.ByteVideoSink;
import com.ss.video.rtc.oner.rtcvendor.Byte.video.ByteVideoSinkWrapper;
import com.ss.video.rtc.oner.rtcvendor.RtcVendor;
import com.ss.video.rtc.oner.rtcvendor.RtcVendorHandler;
import com.ss.video.rtc.oner.rtcvendor.RtcVendorInternalEventHandler;
import com.ss.video.rtc.oner.stream.OnerRemoteStreamSwitch;
import com.ss.video.rtc.oner.utils.LibraryLoaderHelper;
import com.ss.video.rtc.oner.utils.OnerLogUtil;
import com.ss.video.rtc.oner.video.IOnerMetadataObserver;
import com.ss.video.rtc.oner.video.IOnerVideoSink;
import com.ss.video.rtc.oner.video.OnerLiveTranscoding;
import com.ss.video.rtc.oner.video.OnerVideoCanvas;
import com.ss.video.rtc.oner.video.OnerVideoFrame;
import com.ss.video.rtc.oner.video.OnerVideoPreset;
import com.ss.video.rtc.oner.video.render.EglBase;
import com.ss.video.rtc.oner.video.render.MediaIO;
import com.ss.video.rtc.oner.video.render.VideoRenderTool;
import com.ss.video.rtc.oner.video.render.VideoRenderWrapper;

import java.lang.ref.WeakReference;
import java.nio.ByteBuffer;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.json.JSONObject;

/**
 * One instance owns one engine reference at a time; create sets it, destroy clears it, and the
 * per-call state (room membership, local sinks, queues) is reset by leaveChannel and destroy.
 */
public class ByteRtcEngineWrapper implements RtcVendor {
    private final static String TAG = ByteRtcEngineWrapper.class.getSimpleName();
    /**
     * Appended to the remote user id in onStreamAdd when subscription begin is reported for a
     * screen stream, so a user's screen and camera subscriptions are reported under different ids.
     */
    public final static String SCREEN_STREAM_SUFFIX = "_screen";

    /**
     * Null until a create overload succeeds and again after destroy; almost every forwarding
     * method checks it first and returns -1, false or nothing when it is null.
     */
    RtcEngine mEngine;
    /**
     * Set only from a zero result of joinChannel and cleared by leaveChannel and destroy; it
     * blocks a second join, and gates both the local video restart in setVideoResolution and the
     * resubscription in setRemoteVideoStream.
     */
    private boolean mIsInRoom = false;
    private Context mContext = null;
    private String mAppId = null;
    /**
     * The three handler targets are held weakly, so this wrapper never keeps them alive; every
     * callback checks both for a null reference and for a cleared referent before forwarding, and
     * silently drops the event otherwise.
     */
    private WeakReference<OnerEngineInternalEventHandlerProxy> mByteInternalEventHandler;
    private WeakReference<RtcVendorInternalEventHandler> mOnerInternalEventHandler;
    private WeakReference<RtcVendorHandler> mOnerHandler = null;
    /**
     * Read only when setVideoResolution runs; changing it does not reconfigure the encoder by
     * itself until the next resolution call.
     */
    private boolean mEnableSendDualStream = false;
    /**
     * Null means the low layer is chosen from the preset table by aspect ratio; once
     * setVideoLowStreamResolution sets it, nothing in this class sets it back to null.
     * setVideoResolution writes encodePreference into this same object.
     */
    private VideoStreamDescription mLowStreamDescription = null;
    /**
     * When true, auto-subscribe is off and onStreamAdd and setRemoteVideoStream do the
     * subscribing. The default index is passed to getSubIndex, where 0 means the highest-bitrate
     * layer and any other value the lowest.
     */
    private boolean mEnableRecvDualStream = false;
    private int mDefaultRecvVideoStream = 0;
    /**
     * These are remote streams keyed by stream id, kept only while dual-stream receive is on.
     */
    private ConcurrentHashMap<String, ByteStream> mStreamTypeMap = new ConcurrentHashMap<>();
    /**
     * Layer choices for users who had no stored stream when setRemoteVideoStream was called;
     * onStreamAdd removes and applies the entry when that user's first stream arrives, and
     * onUserOffline drops it.
     */
    private ConcurrentHashMap<String, Integer> mStreamBuffer = new ConcurrentHashMap<>();
    /**
     * Candidate low-layer shapes: one square entry plus two pairs with swapped dimensions, so both
     * portrait and landscape main streams have a close match. getLowStreamDescription reads the
     * values back through getWidth, getHeight, getFps and getBandwidth.
     */
    private static OnerVideoPreset[] LowStreamDescription = {
            new OnerVideoPreset(160, 160, 15, 68, null),
            new OnerVideoPreset(120, 160, 15, 45, null),
            new OnerVideoPreset(160, 120, 15, 45, null),
            new OnerVideoPreset(108, 192, 15, 50, null),
            new OnerVideoPreset(192, 108, 15, 50, null)};
    /**
     * Created by the create overloads and released by destroy. Remote sinks, screen sinks and the
     * external-source render tool all dereference it, so those setup calls need it to exist.
     */
    private EglBase mByteEglBase = null;
    /**
     * Last mirror flag from setLocalVideoMirrorMode; each newly built local sink or render tool
     * copies it, and the current ones are updated when it changes.
     */
    private boolean mIsMirrorMode  = false;
    /**
     * The local camera or screen sink most recently set up; setupLocalScreen overwrites the camera
     * sink here. leaveChannel and destroy stop and dispose whatever sink is stored.
     */
    private ByteVideoSink mLocalVideo = null;
    /**
     * Only stored and read back; no other code in this class consults it.
     */
    private boolean mEnableIntInteractVersion = false;
    /**
     * The wrapper registers its own mAudioFrameObserver with the engine once; this weak reference
     * names the target that frames are copied to, so a new observer can replace the old one
     * without re-registering.
     */
    private WeakReference<IOnerAudioFrameObserver> mOnerAudioFrameObserver = null;
    private boolean mIsRegisterAudioFrameObserver = false;
    /**
     * Channel and user ids from the last joinChannel, passed to OnerReport.error as context;
     * leaveChannel clears the channel id but keeps the user id.
     */
    private String mChannelId = "";
    /**
     * When set, all metadata goes to and comes from this observer, incoming metadata skips
     * mExternalQueueMap, and pushExternalVideoFrame refuses frames that carry extended data.
     */
    private IOnerMetadataObserver mOnerMetadataObserver = null;
    /**
     * Outgoing extended data in the order frames were pushed; onReadyToSendMetadata drains the
     * head buffer in chunks of at most 1024 bytes.
     */
    private Queue<ByteBuffer> mExternalDataList = new ConcurrentLinkedQueue<>();
    /**
     * Incoming metadata keyed by stream id, each value a FIFO that getExternalDate pops; queues
     * are created on the first metadata seen for a stream.
     */
    private Map<String, Queue<ByteBuffer>> mExternalQueueMap = new ConcurrentHashMap<>();
    private String mUserId = "";
    /**
     * True only when the EGL14 create overload got a non-null context; passed with every frame in
     * pushExternalVideoFrame.
     */
    private boolean mIsDirectEncode = false;
    /**
     * Switches setupLocalVideo to the render-tool path and makes pushExternalVideoFrame draw each
     * pushed frame locally; it is set even when no engine exists.
     */
    private boolean mIsExtVideoSource = false;
    /**
     * Draws pushed external frames into whichever render tool setupLocalVideo attached;
     * leaveChannel detaches it.
     */
    private VideoRenderWrapper mExtSourceRender = new VideoRenderWrapper();
    /**
     * Held weakly so it can be released on re-setup, leaveChannel or destroy; the release calls
     * run only if the referent is still reachable.
     */
    private WeakReference<VideoRenderTool> mLocalRenderTool = null;

    /**
     * Last values passed to enableVideo and enableLocalVideo, both true by default;
     * setVideoResolution restarts local video only while both are true.
     */
    private boolean enableVideo = true;
    private boolean enableLocalVideo = true;

    static {
        // Loads the native library when the class is first used. A Throwable is caught and printed
        // so class loading itself never fails; any missing library surfaces later, at engine
        // calls.
        String[] libs = new String[]{
                "bytertc"
        };
        for (int i = 0; i < libs.length; i++) {
            try {
                LibraryLoaderHelper.loadLibrary(libs[i]);
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }
    }

    /**
     * Accepts host list and bid as given and hands them to the engine's static setter, so it
     * applies before or without any create call.
     */
    @Override
    public void setApiServerHost(String[] host, String bid) {
        RtcEngine.setApiServerHost(host, bid);
    }

    /**
     * Modes 1, 2 and 3 select kByteRtcEnvProduct, kByteRtcEnvBOE and kByteRtcEnvTest; any other
     * value leaves the environment unchanged.
     */
    @Override
    public void setEnvMode(int mode) {
        switch (mode) {
            case 1:
                RtcEngine.setEnv(RtcEngine.ByteRtcEnv.kByteRtcEnvProduct);
                break;
            case 2:
                RtcEngine.setEnv(RtcEngine.ByteRtcEnv.kByteRtcEnvBOE);
                break;
            case 3:
                RtcEngine.setEnv(RtcEngine.ByteRtcEnv.kByteRtcEnvTest);
                break;
        }
    }

    @Override
    public String getName() {
        return "byte";
    }

    /**
     * The EGL base and weak handler are set before the engine exists, and checkLibraryLoader runs
     * before RtcEngine.create so the loader hook is in place when the engine starts. If create
     * returns null the method returns false but keeps the EGL base until destroy. The event
     * handler goes to both the static and the engine setter.
     */
    @Override
    public boolean create(String appId, byte[] extra, Context context, RtcVendorHandler handler) {
        mContext = context;
        mAppId = appId;
        createEglContext();
        mOnerHandler = new WeakReference<>(handler);
        checkLibraryLoader();
        mEngine = RtcEngine.create(mContext, mAppId, mRtcEventHandler);
        if (mEngine == null) {
            return false;
        }
        mExtSourceRender.setOnerHandlerRef(mOnerHandler);
        RtcEngine.setRtcEngineEventHandler(mRtcEventHandler);
        mEngine.setRtcEngineInternalEventHandler(mRtcInternalEventHandler);
        return mEngine != null;
    }

    /**
     * Same sequence as the plain overload, but the given EGL14 context is shared with the EGL base
     * and the engine; a non-null context turns on mIsDirectEncode for later pushed frames.
     */
    @Override
    public boolean create(String appId, byte[] extra, Context context, RtcVendorHandler handler, EGLContext eglContext) {
        OnerLogUtil.w(TAG,"create eglContext:" + eglContext);
        mContext = context;
        mAppId = appId;
        mIsDirectEncode = eglContext != null;
        createEglContext(eglContext);
        mOnerHandler = new WeakReference<>(handler);
        checkLibraryLoader();
        mEngine = RtcEngine.create(mContext, mAppId, mRtcEventHandler, eglContext);
        if (mEngine == null) {
            return false;
        }
        mExtSourceRender.setOnerHandlerRef(mOnerHandler);
        RtcEngine.setRtcEngineEventHandler(mRtcEventHandler);
        mEngine.setRtcEngineInternalEventHandler(mRtcInternalEventHandler);
        return mEngine != null;
    }

    /**
     * EGL10 variant: the given context is shared with an EGL10 base and the engine. Unlike the
     * other two overloads, it neither hands the handler to mExtSourceRender nor touches
     * mIsDirectEncode.
     */
    @Override
    public boolean create(String appId, byte[] extra, Context context, RtcVendorHandler handler, javax.microedition.khronos.egl.EGLContext eglContext) {
        OnerLogUtil.w(TAG,"create eglContext:" + eglContext);
        mContext = context;
        mAppId = appId;
        createEglContext(eglContext);
        mOnerHandler = new WeakReference<>(handler);
        checkLibraryLoader();
        mEngine = RtcEngine.create(mContext, mAppId, mRtcEventHandler, eglContext);
        if (mEngine == null) {
            return false;
        }

        RtcEngine.setRtcEngineEventHandler(mRtcEventHandler);
        mEngine.setRtcEngineInternalEventHandler(mRtcInternalEventHandler);
        return mEngine != null;
    }

    /**
     * Sinks and the render tool are stopped before the EGL base is released. With
     * isDestroyProvider false the native engine survives and only this wrapper drops its
     * reference; both outgoing and incoming metadata queues are emptied so nothing carries into a
     * later create.
     */
    @Override
    public void destroy(boolean isDestroyProvider) {
        if(mLocalVideo != null) {
            mLocalVideo.onStop();
            mLocalVideo.onDispose();
            mLocalVideo = null;
        }
        if(mLocalRenderTool != null && mLocalRenderTool.get() != null) {
            mLocalRenderTool.get().release();
            mLocalRenderTool = null;
        }
        if(isDestroyProvider) {
            destroyProviderEngine();
        }
        destroyEglContext();
        mIsInRoom = false;
        mEngine = null;
        if(mExternalDataList != null){
            mExternalDataList.clear();
        }
        if(mExternalQueueMap != null){
            for(Queue<ByteBuffer> queue : mExternalQueueMap.values()){
                queue.clear();
            }
            mExternalQueueMap.clear();
        }
    }

    @Override
    public void setBusinessId(String businessId) {
        if (mEngine != null) {
            mEngine.setBusinessId(businessId);
        }
    }

    /**
     * Calls the static destroy, so it ends the engine for every user of RtcEngine in the process,
     * not only this wrapper.
     */
    private void destroyProviderEngine() {
        RtcEngine.destroy();
    }

    @Override
    public void setEngineInternalEventHandler(RtcVendorInternalEventHandler handler) {
        mOnerInternalEventHandler = new WeakReference<RtcVendorInternalEventHandler>(handler);
    }

    @Override
    public void setByteEngineInternalEventHandler(OnerEngineInternalEventHandlerProxy handler) {
        mByteInternalEventHandler = new WeakReference<OnerEngineInternalEventHandlerProxy>(handler);
    }

    @Override
    public void setLogFile(String logFileName) {}

    @Override
    public void setLogFilter(OnerDefines.LogFilter filter) {}

    /**
     * A null id is ignored rather than forwarded.
     */
    @Override
    public void setDeviceId(String deviceId) {
        if(deviceId != null) {
            RtcEngine.setDeviceId(deviceId);
        }
    }

    /**
     * The parameter string is discarded and success is reported.
     */
    @Override
    public int setParameters(String params) {
        return 0;
    }

    /**
     * error starts at -1, so a profile with no case here returns -1 and is reported like an engine
     * failure; any non-zero engine result is reported too.
     */
    @Override
    public int setChannelProfile(OnerDefines.ChannelProfile profile) {
        if(mEngine == null){
            return -1;
        }
        int error = -1;
        switch (profile) {
            case CHANNEL_PROFILE_COMMUNICATION:
                error = mEngine.setChannelProfile(RtcEngine.CHANNEL_PROFILE_TYPE.CHANNEL_PROFILE_COMMUNICATION);
                break;
            case CHANNEL_PROFILE_LIVE_BROADCASTING:
                error = mEngine.setChannelProfile(RtcEngine.CHANNEL_PROFILE_TYPE.CHANNEL_PROFILE_LIVE_BROADCASTING);
                break;
            case CHANNEL_PROFILE_GAME:
                error = mEngine.setChannelProfile(RtcEngine.CHANNEL_PROFILE_TYPE.CHANNEL_PROFILE_GAME);
                break;
            case CHANNEL_PROFILE_CLOUD_GAME:
                error = mEngine.setChannelProfile(RtcEngine.CHANNEL_PROFILE_TYPE.CHANNEL_PROFILE_CLOUD_GAME);
                break;
        }
        if(error != 0){
            OnerReport.error(error, "Provider setChannelProfile return error", mChannelId, mUserId);
        }
        return error;
    }

    @Override
    public int setAudioProfile(OnerDefines.OnerAudioProfile audioProfile, OnerDefines.OnerAudioScenario audioScenario) {
        return 0;
    }

    /**
     * viewType is ignored; every caller gets a plain SurfaceView.
     */
    @Override
    public SurfaceView createSurfaceView(Context context, String viewType) {
        return new SurfaceView(context);
    }

    /**
     * Returns null when there is no engine or the engine gives no room; otherwise the room is
     * wrapped together with this instance so the wrapper can reach back to it.
     */
    @Override
    public RtcRoomAdapter createRoom(String userId) {
        if (mEngine == null) {
            return null;
        }
        IRtcRoom byteRoom = mEngine.createRoom(userId);
        if (byteRoom == null) {
            return null;
        }
        return new ByteRtcRoomWrapper(this, userId, byteRoom);
    }

    /**
     * Same pattern as setChannelProfile: an unmapped role leaves -1, and any non-zero result is
     * reported with the current channel and user ids.
     */
    @Override
    public int setClientRole(OnerDefines.ClientRole role) {
        if (mEngine == null) {
            return -1;
        }
        int error = -1;
        switch (role) {
            case CLIENT_ROLE_BROADCASTER://主播
                error = mEngine.setClientRole(RtcEngine.CLIENT_ROLE_TYPE.CLIENT_ROLE_BROADCASTER);
                break;
            case CLIENT_ROLE_AUDIENCE://订阅者
                error = mEngine.setClientRole(RtcEngine.CLIENT_ROLE_TYPE.CLIENT_ROLE_AUDIENCE);
                break;
            case CLIENT_ROLE_AUDIENCE_SILENT://静音订阅者
                error = mEngine.setClientRole(RtcEngine.CLIENT_ROLE_TYPE.CLIENT_ROLE_SILENT_AUDIENCE);
                break;
        }
        if(error != 0){
            OnerReport.error(error, "Provider setClientRole return error", mChannelId, mUserId);
        }
        return error;
    }

    /**
     * A second call while in a room returns -1 at once and reports nothing. Ids are stored before
     * the engine check so failure reports carry them. The metadata observer is registered before
     * joining so no early metadata is missed; info and optionalInfo are not forwarded, and null
     * goes in their place.
     */
    @Override
    public int joinChannel(String token, String channelId, String info, String userId,  String optionalInfo) {
        if (mIsInRoom) {
            return -1;
        }
        mUserId = userId;
        mChannelId = channelId;
        int error = -1;
        if (mEngine != null) {
            mEngine.registerMetadataObserver(mByteMetadataObserver);
            error = mEngine.joinChannel(token, channelId, null, userId);
            mIsInRoom = (error == 0);
        }
        if(error != 0){
            OnerReport.error(error, "Provider joinChannel return error", mChannelId, mUserId);
        }
        return error;
    }

    /**
     * The room flag is cleared without looking at the engine's result. The local sink and render
     * tool are torn down and the external-source render loses its target, so setupLocalVideo must
     * run again before the next channel shows local video.
     */
    @Override
    public void leaveChannel() {
        if (mEngine != null) {
            mEngine.leaveChannel();
            mIsInRoom = false;
        }
        mChannelId = "";
        if(mLocalVideo != null) {
            mLocalVideo.onStop();
            mLocalVideo.onDispose();
            mLocalVideo = null;
        }
        if(mLocalRenderTool != null && mLocalRenderTool.get() != null) {
            mLocalRenderTool.get().release();
            mLocalRenderTool = null;
        }
        mExtSourceRender.setVideoRender(null);
        mExtSourceRender.onLeaveChannel();
    }

    /**
     * Both layers share one encode preference: MAINTAIN_FRAMERATE maps to MaintainFramerate and
     * any other value, null included, to MaintainQuality. With dual send on, the array holds the
     * main description at index 0 and the low one at index 1. Non-zero results are reported.
     */
    @Override
    public int setVideoResolution(int width, int height, int frameRate, int maxKbps, OnerDefines.OnerDegradationPrefer degradationPrefer) {
        if (mEngine == null) {
            return -1;
        }
        VideoStreamDescription mainStreamDescription = new VideoStreamDescription();
        mainStreamDescription.videoSize = new Pair<>(width, height);
        mainStreamDescription.frameRate = frameRate;
        mainStreamDescription.maxKbps = maxKbps;
        int error = -1;
        if (mEnableSendDualStream) {
            // The low description comes from setVideoLowStreamResolution if set, else from the
            // preset nearest in aspect ratio; for 640x360 one of the two entries built from 108
            // and 192 matches the 1.78 ratio exactly.
            VideoStreamDescription subStreamDescription = getLowStreamDescription(width, height);
            if(degradationPrefer == OnerDefines.OnerDegradationPrefer.MAINTAIN_FRAMERATE){
                subStreamDescription.encodePreference = VideoStreamDescription.EncoderPreference.MaintainFramerate;
                mainStreamDescription.encodePreference = VideoStreamDescription.EncoderPreference.MaintainFramerate;
            }
            else {
                subStreamDescription.encodePreference = VideoStreamDescription.EncoderPreference.MaintainQuality;
                mainStreamDescription.encodePreference = VideoStreamDescription.EncoderPreference.MaintainQuality;
            }
            VideoStreamDescription[] videoStreamDescriptions = new VideoStreamDescription[2];
            videoStreamDescriptions[0] = mainStreamDescription;
            videoStreamDescriptions[1] = subStreamDescription;
            error = mEngine.setVideoResolutions(videoStreamDescriptions);
            // Local video is cycled off and on only while it is actually running in a room, so the
            // new descriptions reach the live capture; outside a room they are just stored for
            // later.
            if(mIsInRoom && enableVideo && enableLocalVideo){
                mEngine.enableLocalVideo(false);
                mEngine.enableLocalVideo(true);
            }

        } else {
            if(degradationPrefer == OnerDefines.OnerDegradationPrefer.MAINTAIN_FRAMERATE){
                mainStreamDescription.encodePreference = VideoStreamDescription.EncoderPreference.MaintainFramerate;
            }
            else {
                mainStreamDescription.encodePreference = VideoStreamDescription.EncoderPreference.MaintainQuality;
            }
            VideoStreamDescription[] videoStreamDescriptions = new VideoStreamDescription[1];
            videoStreamDescriptions[0] = mainStreamDescription;
            error = mEngine.setVideoResolutions(videoStreamDescriptions);
            if(mIsInRoom && enableVideo && enableLocalVideo){
                mEngine.enableLocalVideo(false);
                mEngine.enableLocalVideo(true);
            }
        }
        if(error != 0){
            OnerReport.error(error, "Provider setVideoResolutions return error", mChannelId, mUserId);
        }
        return error;
    }

    /**
     * The flag is kept even without an engine, so setupLocalVideo chooses the render-tool path as
     * soon as this is called.
     */
    @Override
    public void setExternalVideoSource(boolean enable, boolean useTexture, boolean closeOnDestroy, boolean autoConsume) {
        mIsExtVideoSource = enable;
        if(mEngine != null) {
            mEngine.setExternalVideoSource(enable, useTexture, closeOnDestroy, autoConsume);
        }
    }

    /**
     * Extended data and a metadata observer cannot be used together, so such a frame is reported
     * and refused before anything else happens. Otherwise the data is queued for
     * onReadyToSendMetadata, the frame is drawn locally for an external source, and then the
     * caller's frame loses its extended data before conversion. Without an engine the data is
     * still queued and the frame drawn, but false is returned.
     */
    @Override
    public boolean pushExternalVideoFrame(OnerVideoFrame outFrame, boolean isMetaData) {
        if((outFrame.videoFrameExtendedData != null) && (mOnerMetadataObserver != null)){//当前有自定义的类容，有onMetaDataObserver，两者冲突
            OnerReport.error(1213, "push extended data on video frame with using metadata observer", mChannelId, mUserId);
            return false;
        }
        if((outFrame.videoFrameExtendedData != null) && (mOnerMetadataObserver == null)){
            mExternalDataList.add(outFrame.videoFrameExtendedData);
        }

        //外部视频源时刷新本地渲染器
        if(mExtSourceRender != null && mIsExtVideoSource) {
            mExtSourceRender.renderVideoFrame(outFrame);
        }

        if (mEngine != null) {
            outFrame.videoFrameExtendedData = null;
            return mEngine.pushExternalVideoFrame(ByteAttributeConvertUtils.convertVideoFrame(outFrame), mIsDirectEncode);
        }
        return false;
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

    /**
     * The flag is updated only when an engine exists, so calls before create leave the default
     * true in place.
     */
    @Override
    public void enableVideo(boolean enable) {
        if (mEngine != null) {
            enableVideo = enable;
            if (enable) {
                mEngine.enableVideo();
            } else {
                mEngine.disableVideo();
            }
        }
    }

    @Override
    public void setExternalVideoRender(boolean enable, int stripeBottom) {

    }

    /**
     * As with enableVideo, the remembered flag changes only with an engine present;
     * setVideoResolution reads it to decide whether to restart local video.
     */
    @Override
    public int enableLocalVideo(boolean enable) {
        int error =  -1;
        if (mEngine != null) {
            enableLocalVideo = enable;
            error = mEngine.enableLocalVideo(enable);
        }
        return error;
    }

    /**
     * Returns the engine's result, or -1 without an engine.
     */
    @Override
    public int switchCamera() {
        if (mEngine != null) {
            return mEngine.switchCamera();
        }
        return -1;
    }

    /**
     * With an external source, a render tool replaces any previous one: the old target is detached
     * and released, the new tool is bound to the shared EGL context for I420 byte buffers, and 1
     * is returned instead of an engine code. Only surfaceView or textureView is used on this path.
     */
    @Override
    public int setupLocalVideo(OnerVideoCanvas onerVideoCanvas) {
        if(mEngine == null){
            return -1;
        }
        if(mIsExtVideoSource) {
            VideoRenderTool renderer = null;
            if(onerVideoCanvas.surfaceView != null) {
                renderer = new VideoRenderTool(onerVideoCanvas.surfaceView, onerVideoCanvas.channelId, mUserId, null);
            }
            else {
                renderer = new VideoRenderTool(onerVideoCanvas.textureView, onerVideoCanvas.channelId, mUserId, null);
            }
            mExtSourceRender.setVideoRender(null);
            if(mLocalRenderTool != null && mLocalRenderTool.get() != null) {
                mLocalRenderTool.get().release();
            }
            renderer.init(mByteEglBase.getEglBaseContext());
            renderer.setBufferType(MediaIO.BufferType.BYTE_BUFFER);
            renderer.setPixelFormat(MediaIO.PixelFormat.I420);
            renderer.setMirror(mIsMirrorMode);
            renderer.bind2LocalVideo(true);
            mExtSourceRender.setVideoRender(renderer);
            mLocalRenderTool  = new WeakReference<>(renderer);
            return 1;
        }
        // Camera path: the sink gets no EGL context, and views are tried in the order surfaceView,
        // textureView, surface; with none set the sink is still registered without a view.
        ByteVideoSink localVideoSink = new ByteVideoSink(null, onerVideoCanvas.channelId, onerVideoCanvas.uid, true, null);
        if(onerVideoCanvas.surfaceView != null) {
            localVideoSink.setRenderView(onerVideoCanvas.surfaceView);
        } else if(onerVideoCanvas.textureView != null) {
            localVideoSink.setRenderView(onerVideoCanvas.textureView);
        } else if(onerVideoCanvas.surface != null) {
            localVideoSink.setRenderView(onerVideoCanvas.surface);
        }
        localVideoSink.setMirrorMode(mIsMirrorMode);
        int error = mEngine.setupLocalVideoRender(localVideoSink, onerVideoCanvas.uid);
        mLocalVideo = localVideoSink;
        return error;
    }

    /**
     * A null sink is forwarded as null, which removes the local render; 0 is returned whether or
     * not an engine exists.
     */
    @Override
    public int setupLocalVideoRender(IOnerVideoSink onerRender, String userId) {
        if (mEngine != null) {
            if(onerRender == null)
                mEngine.setupLocalVideoRender(null, userId);
            else
                mEngine.setupLocalVideoRender(new ByteVideoSinkWrapper(onerRender), userId);
        }
        return 0;
    }

    /**
     * The engine receives the numeric mode, while the current local sink and render tool receive
     * only the resulting boolean, so both paths stay in step.
     */
    @Override
    public int setLocalVideoMirrorMode(OnerDefines.MirrorMode mode) {
        int byteMirrorMode = getMirrorMode(mode);
        // Only VIDEO_MIRROR_MODE_ENABLED (engine value 1) counts as mirrored for the local sink and the
        // render tool. DISABLED gives 2, and any other mode gives 0.
        mIsMirrorMode = (byteMirrorMode == 1);
        int error =  mEngine.setLocalVideoMirrorMode(byteMirrorMode);
        if(mLocalVideo != null) {
            mLocalVideo.setMirrorMode(mIsMirrorMode);
        }
        if(mLocalRenderTool != null && mLocalRenderTool.get() != null) {
            mLocalRenderTool.get().setMirror(mIsMirrorMode);
        }
        return error;
    }

    private int getMirrorMode(OnerDefines.MirrorMode mode){
        switch (mode){
            case VIDEO_MIRROR_MODE_ENABLED:
                return 1;
            case VIDEO_MIRROR_MODE_DISABLED:
                return 2;
        }
        return 0;
    }

    /**
     * Remote sinks share the EGL context and report render start, stop and frames through
     * mRenderCallback to the internal event handler. The sink is not stored here; the engine
     * result is returned.
     */
    @Override
    public int setupRemoteVideo(OnerVideoCanvas onerVideoCanvas) {
        if(mEngine == null){
            return -1;
        }
        ByteVideoSink remoteVideoSink = new ByteVideoSink(mByteEglBase.getEglBaseContext(), onerVideoCanvas.channelId, onerVideoCanvas.uid, false, mRenderCallback);
        if(onerVideoCanvas.surfaceView != null) {
            remoteVideoSink.setRenderView(onerVideoCanvas.surfaceView);
        } else if(onerVideoCanvas.textureView != null) {
            remoteVideoSink.setRenderView(onerVideoCanvas.textureView);
        } else if(onerVideoCanvas.surface != null) {
            remoteVideoSink.setRenderView(onerVideoCanvas.surface);
        }
        return mEngine.setupRemoteVideoRender(remoteVideoSink, onerVideoCanvas.channelId, onerVideoCanvas.uid);
    }

    /**
     * The wrapper sink is given this instance and the user id; a null sink detaches the render,
     * and 0 is returned in every case.
     */
    @Override
    public int setupRemoteVideoRender(IOnerVideoSink onerRender, String userId) {
        if (mEngine != null) {
            if(onerRender == null)
                mEngine.setupRemoteVideoRender(null, userId);
            else
                mEngine.setupRemoteVideoRender(new ByteVideoSinkWrapper(onerRender, this, userId), userId);
        }
        return 0;
    }

    /**
     * Forwards the mute flag; -1 without an engine.
     */
    @Override
    public int muteLocalVideoStream(boolean mute) {
        if (mEngine != null) {
            return mEngine.muteLocalVideoStream(mute);
        }
        return -1;
    }

    @Override
    public int muteRemoteVideoStream(String userId, boolean mute) {
        if (mEngine != null) {
            return mEngine.muteRemoteVideoStream(userId, mute);
        }
        return -1;
    }

    @Override
    public int adjustRecordingSignalVolume(int volume) {
        if (mEngine != null) {
            return mEngine.adjustRecordingSignalVolume(volume);
        }
        return -1;
    }

    @Override
    public int adjustPlaybackSignalVolume(int volume) {
        if (mEngine != null) {
            return mEngine.adjustPlaybackSignalVolume(volume);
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
    public int setDefaultMuteAllRemoteVideoStreams(boolean mute) {
        if (mEngine != null) {
            return mEngine.setDefaultMuteAllRemoteVideoStreams(mute);
        }
        return -1;
    }

    /**
     * Only the flag changes; the encoder layout follows at the next setVideoResolution. Calls
     * before create are ignored.
     */
    @Override
    public void enableSendDualStream(boolean enable) {
        if (mEngine == null) {
            return;
        }
        mEnableSendDualStream = enable;
    }

    /**
     * Enabling turns auto-subscribe off so that onStreamAdd chooses layers; disabling turns it
     * back on but leaves mStreamTypeMap entries in place.
     */
    @Override
    public void enableRecvDualStream(boolean enable) {
        if (mEngine == null) {
            return;
        }
        mEnableRecvDualStream = enable;
        mEngine.enableAutoSubscribe(!enable);
    }

    /**
     * Stored only while dual receive is on, and used only for streams added afterwards; 0 is
     * returned even when the value is ignored.
     */
    @Override
    public int setRemoteDefaultVideoStreamType(int index) {
        if (mEngine == null) {
            return -1;
        }
        if (mEnableRecvDualStream) {
            mDefaultRecvVideoStream = index;
        }
        return 0;
    }

    /**
     * Returns 0 without doing anything when dual receive is off or the wrapper is not in a room.
     * With stored streams, every stream of the user, camera and screen alike, is resubscribed with
     * the same audio and video flags and the new layer; otherwise the choice waits in
     * mStreamBuffer for onStreamAdd.
     */
    @Override
    public int setRemoteVideoStream(String userId, int index) {
        if (mEngine == null) {
            return -1;
        }
        if (!mEnableRecvDualStream || !mIsInRoom) {
            return 0;
        }
        // The map is keyed by stream id, and every stored stream whose userId matches is
        // resubscribed with the chosen index.
        if (hasStreamOfUser(userId)) {
            Collection<ByteStream> streamEntries = mStreamTypeMap.values();
            Iterator iterator = streamEntries.iterator();
            while (iterator.hasNext()) {
                ByteStream stream = (ByteStream) iterator.next();
                if (stream.userId.equals(userId)) {
                    SubscribeConfig config = new SubscribeConfig();
                    config.subAudio = stream.hasAudio;
                    config.subVideo = stream.hasVideo;
                    config.videoIndex = getSubIndex(stream, index);
                    mEngine.subscribeStream(stream.streamId, config);
                }
            }
        } else {
            mStreamBuffer.put(userId, index);
        }
        return 0;
    }

    /**
     * The given values replace the preset table for the low layer from the next setVideoResolution
     * on; they only matter while dual send is on.
     */
    @Override
    public void setVideoLowStreamResolution(int width, int height, int frameRate, int bitrate) {
        if (mEngine == null) {
            return;
        }
        mLowStreamDescription = new VideoStreamDescription();
        mLowStreamDescription.videoSize = new Pair<>(width, height);
        mLowStreamDescription.frameRate = frameRate;
        mLowStreamDescription.maxKbps = bitrate;
    }

    /**
     * Maps the flag onto the engine's separate enable and disable calls; nothing happens without
     * an engine.
     */
    @Override
    public void enableAudio(boolean enabled) {
        if (mEngine != null) {
            if (enabled) {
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
    public void muteRemoteAudioStream(String userId, boolean mute) {
        if (mEngine != null) {
            mEngine.muteRemoteAudioStream(userId, mute);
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
            return mEngine.enableAudioVolumeIndication(interval, smooth);
        }
        return -1;
    }

    /**
     * Forwards to the same engine call as setEnableSpeakerphone, so both methods have the same
     * effect here.
     */
    @Override
    public int setDefaultAudioRouteToSpeakerphone(boolean defaultToSpeaker) {
        if (mEngine != null) {
            return mEngine.setEnableSpeakerphone(defaultToSpeaker);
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

    /**
     * The device event handler is registered before the switch so start and stop events from the
     * external device are reported. The channel count is passed twice to setExternalAudioDevice,
     * and its boolean result becomes 0 or -1.
     */
    @Override
    public int setExternalAudioSource(boolean enable, int sampleRate, int channels) {
        if (mEngine != null) {
            mEngine.setAudioDeviceEventHandler(mAudioDeviceEventHandler);
            if (mEngine.setExternalAudioDevice(enable, sampleRate, channels, channels)) {
                return 0;
            }
        }
        return -1;
    }

    /**
     * Parameters are ignored and success is reported.
     */
    @Override
    public int setExternalAudioSink(boolean enable, int sampleRate, int channels) {
        return 0;
    }

    @Override
    public void enableIntInteractVersion(boolean enable) {
        mEnableIntInteractVersion = enable;
    }

    @Override
    public boolean isEnableIntInteractVersion() {
        return mEnableIntInteractVersion;
    }

    @Override
    public void enableLiveTranscoding(OnerLiveTranscoding transcoding) {
        if (mEngine != null) {
            mEngine.enableLiveTranscoding(ByteAttributeConvertUtils.convertOnerLiveTranscoding(transcoding));
        }
    }

    @Override
    public void disableLiveTranscoding() {
        if (mEngine != null) {
            mEngine.disableLiveTranscoding();
        }
    }

    @Override
    public void setVideoCompositingLayout(OnerLiveTranscoding transcoding) {
        if (mEngine != null) {
            mEngine.setVideoCompositingLayout(ByteAttributeConvertUtils.convertOnerLiveTranscodingLayout(transcoding));
        }
    }

    /**
     * The timestamp argument is not forwarded; the engine's boolean becomes 0 on success and -1
     * otherwise.
     */
    @Override
    public int pushExternalAudioFrame(byte[] data, long puts, int length) {
        if (mEngine != null) {
            if (mEngine.pushExternalAudioFrame(data, length)) {
                return 0;
            }
        }
        return -1;
    }

    /**
     * Fills data with up to length bytes through the engine; the boolean result becomes 0 or -1.
     */
    @Override
    public int pullPlaybackAudioFrame(byte[] data, int length) {
        if (mEngine != null) {
            if (mEngine.pullExternalAudioFrame(data, length)) {
                return 0;
            }
        }
        return -1;
    }

    @Override
    public void setLoggerMessageLevel(OnerDefines.OnerRtcLogLevel logLevel) {
        RtcEngine.setLoggerMessageLevel(ByteAttributeConvertUtils.convertByteLogLevel(logLevel));
    }

    @Override
    public int enableInEarMonitoring(boolean enable) {
        if (mEngine != null) {
            return mEngine.enableInEarMonitoring(enable);
        }
        return -1;
    }

    /**
     * Ignored without an engine, so the callback must be set after create.
     */
    @Override
    public void setOnDestroyCompletedCallback(Runnable runnable) {
        if (mEngine != null) {
            mEngine.setOnDestroyCompletedCallback(runnable);
        }
    }

    @Override
    public void setForceGlobalAPIServer(boolean enable) {
        RtcEngine.ForceGlobalAPIServer(enable);
    }

    @Override
    public String getProviderSdkVersion() {
        return RtcEngine.getSdkVersion();
    }

    @Override
    public void setUseTestEnvironment(boolean enable) {

    }

    @Override
    public long sendMessage(String userId, String message) {
        if (mEngine != null) {
            return mEngine.sendMessage(userId, message);
        }
        return -1;
    }

    @Override
    public void sendCustomMessage(String message) {
        if (mEngine != null) {
            this.mEngine.sendCustomMessage(message);
        }
    }

    @Override
    public int setMediaServerAddr(String addr) {
        if (mEngine != null) {
            return mEngine.setMediaServerAddr(addr);
        }
        return -1;
    }

    @Override
    public void enableExternalAudioDevice(boolean enable) {

    }

    @Override
    public boolean setMixedAudioFrameParameters(int sampleRate, int frameRate) {
        if (mEngine != null) {
            return mEngine.setMixedAudioFrameParameters(sampleRate, frameRate);
        }
        return false;
    }

    @Override
    public int setLocalPublishFallbackOption(int option) {
        if(mEngine != null){
            return mEngine.setPublishFallbackOption(option);
        }
        return -1;
    }

    /**
     * The first non-null observer registers mAudioFrameObserver; later non-null ones just replace
     * the weak target and return 0. A null observer unregisters only if registered, and a null
     * while unregistered returns 0. The last weak target is not cleared on unregister.
     */
    @Override
    public int registerAudioFrameObserver(IOnerAudioFrameObserver observer) {
        if (mEngine == null) {
            return -1;
        }
        if (observer != null) {
            mOnerAudioFrameObserver = new WeakReference<>(observer);
            if(!mIsRegisterAudioFrameObserver) {
                mIsRegisterAudioFrameObserver = true;
                return mEngine.registerAudioFrameObserver(mAudioFrameObserver);
            }
            else{
                return 0;
            }
        } else if(mIsRegisterAudioFrameObserver){
            mIsRegisterAudioFrameObserver = false;
            return mEngine.registerAudioFrameObserver(null);
        }
        return 0;
    }

    @Override
    public int startAudioMixing(String audioFilePath, boolean loopback, boolean replace, int cycle) {
        if(mEngine != null){
            return mEngine.startAudioMixing(audioFilePath, loopback, replace, cycle);
        }
        return -1;
    }

    @Override
    public int stopAudioMixing() {
        if(mEngine != null){
            return mEngine.stopAudioMixing();
        }
        return -1;
    }

    /**
     * Unknown option values fall back to the disabled option rather than failing.
     */
    @Override
    public int setRemoteSubscribeFallbackOption(OnerDefines.OnerSubscribeFallbackOptions options) {
        if(mEngine != null){
            RtcEngine.SubscribeFallbackOptions fallbackOptions;
            switch (options) {
                case SUBSCRIBE_FALLBACK_OPTIONS_DISABLED:
                    fallbackOptions = RtcEngine.SubscribeFallbackOptions.SUBSCRIBE_FALLBACK_OPTIONS_DISABLED;
                    break;
                case SUBSCRIBE_FALLBACK_OPTIONS_STREAM_LOW:
                    fallbackOptions = RtcEngine.SubscribeFallbackOptions.SUBSCRIBE_FALLBACK_OPTIONS_STREAM_LOW;
                    break;
                case SUBSCRIBE_FALLBACK_OPTIONS_AUDIO_ONLY:
                    fallbackOptions = RtcEngine.SubscribeFallbackOptions.SUBSCRIBE_FALLBACK_OPTIONS_AUDIO_ONLY;
                    break;
                default:
                    fallbackOptions = RtcEngine.SubscribeFallbackOptions.SUBSCRIBE_FALLBACK_OPTIONS_DISABLED;
                    break;
            }
            return mEngine.setRemoteSubscribeFallbackOption(fallbackOptions);
        }
        return -1;
    }

    /**
     * Unknown priorities fall back to the low priority.
     */
    @Override
    public int setRemoteUserPriority(String userId, OnerDefines.OnerRemoteUserPriority priority) {
        if(mEngine != null){
            RtcEngine.RemoteUserPriority remoteUserPriority;
            switch (priority) {
                case REMOTE_USER_PRIORITY_LOW:
                    remoteUserPriority = RtcEngine.RemoteUserPriority.REMOTE_USER_PRIORITY_LOW;
                    break;
                case REMOTE_USER_PRIORITY_MEDIUM:
                    remoteUserPriority = RtcEngine.RemoteUserPriority.REMOTE_USER_PRIORITY_MEDIUM;
                    break;
                case REMOTE_USER_PRIORITY_HIGH:
                    remoteUserPriority = RtcEngine.RemoteUserPriority.REMOTE_USER_PRIORITY_HIGH;
                    break;
                default:
                    remoteUserPriority = RtcEngine.RemoteUserPriority.REMOTE_USER_PRIORITY_LOW;
                    break;
            }
            return mEngine.setRemoteUserPriority(userId, remoteUserPriority);
        }
        return -1;
    }

    /**
     * Stored only when an engine exists. Since the metadata callbacks read this field on every
     * call, setting or clearing it takes effect on the next metadata event without re-registering.
     */
    @Override
    public int setMediaMetadataObserver(IOnerMetadataObserver observer) {
        if(mEngine == null){
            return -1;
        }
        mOnerMetadataObserver = observer;
        return 0;
    }

    /**
     * Unlike the camera path, screen sinks get the shared EGL context. Views are tried as
     * surfaceView, textureView, surface; with none set, -1 is returned and mLocalVideo becomes
     * null, replacing any camera sink stored there.
     */
    @Override
    public int setupLocalScreen(OnerVideoCanvas onerVideoCanvas) {

        if(mEngine == null){
            return -1;
        }
        int error = -1;
        ByteVideoSink localVideoSink = null;
        if(onerVideoCanvas.surfaceView != null) {
            localVideoSink = new ByteVideoSink(mByteEglBase.getEglBaseContext(), onerVideoCanvas.channelId, onerVideoCanvas.uid, true, null);
            localVideoSink.setRenderView(onerVideoCanvas.surfaceView);
            error = mEngine.setupLocalScreenRender(localVideoSink, onerVideoCanvas.uid);
        }
        else if(onerVideoCanvas.textureView != null) {
            localVideoSink = new ByteVideoSink(mByteEglBase.getEglBaseContext(), onerVideoCanvas.channelId, onerVideoCanvas.uid, true, null);
            localVideoSink.setRenderView(onerVideoCanvas.textureView);
            error = mEngine.setupLocalScreenRender(localVideoSink, onerVideoCanvas.uid);
        }
        else if(onerVideoCanvas.surface !=null){
                localVideoSink = new ByteVideoSink(mByteEglBase.getEglBaseContext(), onerVideoCanvas.channelId, onerVideoCanvas.uid, true, null);
                localVideoSink.setRenderView(onerVideoCanvas.surface);
                error = mEngine.setupLocalScreenRender(localVideoSink, onerVideoCanvas.uid);
        }
        mLocalVideo = localVideoSink;
        return error;
    }

    @Override
    public int publishScreen() {
        if(mEngine != null){
            return mEngine.stopAudioMixing();
        }
        return -1;
    }

    @Override
    public int unPublishScreen() {
        if(mEngine != null){
            return mEngine.stopAudioMixing();
        }
        return -1;
    }

    /**
     * Extended data is not carried on screen frames, so any frame with it is reported and refused;
     * others are converted and pushed, or false is returned without an engine.
     */
    @Override
    public boolean pushScreenFrame(OnerVideoFrame outFrame) {
        if(outFrame.videoFrameExtendedData != null){
            OnerReport.error(1213, "push extended data on screen frame", mChannelId, mUserId);
            return false;
        }
        if (mEngine != null) {
            outFrame.videoFrameExtendedData = null;
            return mEngine.pushScreenFrame(ByteAttributeConvertUtils.convertVideoFrame(outFrame));
        }
        return false;
    }

    /**
     * Remote screen sinks are built like remote camera sinks, with the shared EGL context and
     * mRenderCallback; with no view on the canvas nothing is registered and -1 is returned.
     */
    @Override
    public int setupRemoteScreen(OnerVideoCanvas onerVideoCanvas) {
        if(mEngine == null){
            return -1;
        }

        int error = -1;
        if(onerVideoCanvas.surfaceView != null) {
            ByteVideoSink remoteVideoSink = new ByteVideoSink(mByteEglBase.getEglBaseContext(), onerVideoCanvas.channelId, onerVideoCanvas.uid, false, mRenderCallback);
            remoteVideoSink.setRenderView(onerVideoCanvas.surfaceView);
            error = mEngine.setupRemoteScreenRender(remoteVideoSink, onerVideoCanvas.channelId, onerVideoCanvas.uid);
        }
        else if(onerVideoCanvas.textureView != null) {
            ByteVideoSink remoteVideoSink = new ByteVideoSink(mByteEglBase.getEglBaseContext(), onerVideoCanvas.channelId, onerVideoCanvas.uid, false, mRenderCallback);
            remoteVideoSink.setRenderView(onerVideoCanvas.textureView);
            error = mEngine.setupRemoteScreenRender(remoteVideoSink, onerVideoCanvas.channelId, onerVideoCanvas.uid);
        }
        else if(onerVideoCanvas.surface != null){
            ByteVideoSink remoteVideoSink = new ByteVideoSink(mByteEglBase.getEglBaseContext(), onerVideoCanvas.channelId, onerVideoCanvas.uid, false, mRenderCallback);
            remoteVideoSink.setRenderView(onerVideoCanvas.surface);
            error = mEngine.setupRemoteScreenRender(remoteVideoSink, onerVideoCanvas.channelId, onerVideoCanvas.uid);
        }
        return error;
    }

    /**
     * Does nothing if a base already exists, so a repeated create reuses it; API 17 and above get
     * an EGL14 base, older devices EGL10, both without a shared context.
     */
    private void createEglContext() {
        if (mByteEglBase == null) {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
                mByteEglBase = EglBase.createEgl14(null, EglBase.CONFIG_PLAIN);
            } else {
                mByteEglBase = EglBase.createEgl10(null, EglBase.CONFIG_PLAIN);
            }
        }
    }

    /**
     * A null context gives a standalone EGL14 base and a non-null one is shared. Below API 17
     * nothing is created and mByteEglBase stays null.
     */
    private void createEglContext(EGLContext glContext) {
        if (mByteEglBase == null) {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
                OnerLogUtil.w(TAG,"createEglContext eglContext:" + glContext);
                if (glContext == null) mByteEglBase = EglBase.createEgl14(EglBase.CONFIG_PLAIN);
                else mByteEglBase = EglBase.createEgl14(glContext, EglBase.CONFIG_PLAIN);
            }
        }
    }

    private void createEglContext(javax.microedition.khronos.egl.EGLContext glContext) {
        if (mByteEglBase == null) {
            // This overload creates an EGL10 context on every API level, since the given
            // context is an EGL10 one.
            if (glContext == null) mByteEglBase = EglBase.createEgl10(EglBase.CONFIG_PLAIN);
            else mByteEglBase = EglBase.createEgl10(glContext, EglBase.CONFIG_PLAIN);
        }
    }

    /**
     * Releases and clears the base so a later create builds a fresh one.
     */
    private void destroyEglContext() {
        if (mByteEglBase != null) {
            mByteEglBase.release();
            mByteEglBase = null;
        }
    }

    /**
     * Returns the caller-set description itself when present. Otherwise the preset with the
     * closest width-to-height ratio wins; ties keep the earlier entry because the comparison is
     * strict. With width or height zero or negative the loop is skipped and entry 0 is used. A
     * fresh description is built each time, so callers may change it.
     */
    private VideoStreamDescription getLowStreamDescription(int width, int height) {
        if (mLowStreamDescription != null) {
            return mLowStreamDescription;
        }
        float fRatio = (float) (width) / (float) (height);
        int index = 0;
        float fRatioDiff = 0;
        if (width > 0 && height > 0) {
            fRatioDiff = Float.MAX_VALUE;
            for (int i = 0; i < LowStreamDescription.length; i++) {
                float fTempRatio = ((float) (LowStreamDescription[i].getWidth()) / (float) (LowStreamDescription[i].getHeight()));
                if (Math.abs(fTempRatio - fRatio) < fRatioDiff) {
                    fRatioDiff = Math.abs(fTempRatio - fRatio);
                    index = i;
                }
            }
        }
        VideoStreamDescription result = new VideoStreamDescription();
        result.videoSize = new Pair<>(LowStreamDescription[index].getWidth(), LowStreamDescription[index].getHeight());
        result.frameRate = LowStreamDescription[index].getFps();
        result.maxKbps = LowStreamDescription[index].getBandwidth();
        return result;
    }

    /**
     * Type 0 picks the layer with the highest maxKbps, any other type the lowest; ties keep the
     * first. For maxKbps of 800, 200 and 500, type 0 gives index 0 and type 1 gives index 1. An
     * empty list, or type 0 with no positive rate, gives 0.
     */
    private int getSubIndex(ByteStream stream, int type) {
        int index = 0;
        if (type == 0) {
            int maxKbps = 0;
            for (int i = 0; i < stream.videoStreamDescriptions.size(); i++) {
                VideoStreamDescription desc = stream.videoStreamDescriptions.get(i);
                if (desc.maxKbps > maxKbps) {
                    maxKbps = desc.maxKbps;
                    index = i;
                }
            }
        } else {
            int maxKbps = Integer.MAX_VALUE;
            for (int i = 0; i < stream.videoStreamDescriptions.size(); i++) {
                VideoStreamDescription desc = stream.videoStreamDescriptions.get(i);
                if (desc.maxKbps < maxKbps) {
                    maxKbps = desc.maxKbps;
                    index = i;
                }
            }
        }
        return index;
    }

    /**
     * Linear scan over stored streams; a user with both camera and screen streams counts once.
     */
    private boolean hasStreamOfUser(String userId) {
        for (ByteStream stream : mStreamTypeMap.values()) {
            if (stream.userId.equals(userId)) {
                return true;
            }
        }
        return false;
    }

    /**
     * When LibraryLoaderHelper reports a loader, RtcEngine is handed a loader whose load reports
     * success for any name without loading anything, leaving native loading to LibraryLoaderHelper
     * as in the static block.
     */
    private void checkLibraryLoader() {
        if (LibraryLoaderHelper.hasLoader()) {
            RtcEngine.setRtcNativeLibraryLoader(new RtcNativeLibraryLoader() {
                @Override
                public boolean load(String s) {
                    return true;
                }
            });
        }
    }

    /**
     * Registered on every joinChannel. With an app observer set it forwards both directions;
     * otherwise incoming metadata is wrapped and appended to the queue for its stream, creating
     * that queue on first use.
     */
    private IMetadataObserver mByteMetadataObserver = new IMetadataObserver() {
        @Override
        public void onMetadataReceived(byte[] metadata, String streamId, long ts) {
            if(mOnerMetadataObserver != null) {
                mOnerMetadataObserver.onMetadataReceived(metadata, streamId, ts);
            }else {
                if (mExternalQueueMap.containsKey(streamId)) {
                    Queue<ByteBuffer> queue = mExternalQueueMap.get(streamId);
                    queue.add(ByteBuffer.wrap(metadata));
                }else{
                    Queue<ByteBuffer> queue = new ConcurrentLinkedQueue<>();
                    mExternalQueueMap.put(streamId, queue);
                    queue.add(ByteBuffer.wrap(metadata));
                }
            }
        }

        @Override
        public byte[] onReadyToSendMetadata(long timeStampMs) {
            if(mOnerMetadataObserver != null) {
                return mOnerMetadataObserver.onReadyToSendMetadata(timeStampMs);
            }
            else{
                if(!mExternalDataList.isEmpty()){
                    ByteBuffer buffer = mExternalDataList.peek();
                    if(buffer.remaining() > 1024){
                        byte[] data = new byte[1024];
                        buffer.get(data, 0, 1024);
                        return data;
                    }
                    else{
                        mExternalDataList.remove(buffer);
                        byte[] data = new byte[buffer.remaining()];
                        buffer.get(data, 0, buffer.remaining());
                        return data;
                    }
                }
                return new byte[0];
            }
        }
    };

    /**
     * Pops the oldest metadata received for the stream, or returns null when none is waiting;
     * emptied queues stay in the map until destroy.
     */
    public ByteBuffer getExternalDate(String streamId){
        if(mExternalQueueMap != null && mExternalQueueMap.containsKey(streamId)){
            Queue<ByteBuffer> queue = mExternalQueueMap.get(streamId);
            if(queue.size() > 0){
                return queue.remove();
            }
        }
        return null;
    }

    /**
     * Start events map to state 1 and stop events to 0; only the first boolean of each event is
     * passed on.
     */
    private IRtcEngineAudioDeviceEventHandler mAudioDeviceEventHandler = new IRtcEngineAudioDeviceEventHandler() {
        @Override
        public void onAudioDeviceRecordStart(boolean b, boolean b1) {
            if(mOnerHandler != null && mOnerHandler.get() != null) {
                mOnerHandler.get().onAudioDeviceRecordStateChanged(1, b);
            }
        }

        @Override
        public void onAudioDeviceRecordStop(boolean b, boolean b1) {
            if(mOnerHandler != null && mOnerHandler.get() != null) {
                mOnerHandler.get().onAudioDeviceRecordStateChanged(0, b);
            }
        }

        @Override
        public void onAudioDevicePlayoutStart(boolean b, boolean b1) {
            if(mOnerHandler != null && mOnerHandler.get() != null) {
                mOnerHandler.get().onAudioDevicePlayoutStateChanged(1, b);
            }
        }

        @Override
        public void onAudioDevicePlayoutStop(boolean b, boolean b1) {
            if(mOnerHandler != null && mOnerHandler.get() != null) {
                mOnerHandler.get().onAudioDevicePlayoutStateChanged(0, b);
            }
        }
    };

    /**
     * Each callback copies the engine frame's fields into a new OnerAudioFrame for the current
     * weak target; frames are dropped when no target is reachable, and per-user frames before
     * mixing are not forwarded.
     */
    private IAudioFrameObserver mAudioFrameObserver = new IAudioFrameObserver() {
        @Override
        public void onRecordAudioFrame(ByteAudioFrame byteAudioFrame) {
            if (mOnerAudioFrameObserver != null && mOnerAudioFrameObserver.get() != null) {
                OnerAudioFrame frame = new OnerAudioFrame();
                frame.bytesPerSample = byteAudioFrame.bytesPerSample;
                frame.channels = byteAudioFrame.channels;
                frame.numOfSamples = byteAudioFrame.numOfSamples;
                frame.samples = byteAudioFrame.samples;
                frame.samplesPerSec = byteAudioFrame.samplesPerSec;
                mOnerAudioFrameObserver.get().onRecordAudioFrame(frame);
            }
        }

        @Override
        public void onPlaybackAudioFrameBeforeMixing(String s, ByteAudioFrame byteAudioFrame) {
        }

        @Override
        public void onMixedAudioFrame(ByteAudioFrame byteAudioFrame) {
            if (mOnerAudioFrameObserver != null && mOnerAudioFrameObserver.get() != null) {
                OnerAudioFrame frame = new OnerAudioFrame();
                frame.bytesPerSample = byteAudioFrame.bytesPerSample;
                frame.channels = byteAudioFrame.channels;
                frame.numOfSamples = byteAudioFrame.numOfSamples;
                frame.samples = byteAudioFrame.samples;
                frame.samplesPerSec = byteAudioFrame.samplesPerSec;
                mOnerAudioFrameObserver.get().onMixedAudioFrame(frame);
            }
        }

        @Override
        public void onPlaybackAudioFrame(ByteAudioFrame byteAudioFrame) {
            if (mOnerAudioFrameObserver != null && mOnerAudioFrameObserver.get() != null) {
                OnerAudioFrame frame = new OnerAudioFrame();
                frame.bytesPerSample = byteAudioFrame.bytesPerSample;
                frame.channels = byteAudioFrame.channels;
                frame.numOfSamples = byteAudioFrame.numOfSamples;
                frame.samples = byteAudioFrame.samples;
                frame.samplesPerSec = byteAudioFrame.samplesPerSec;
                mOnerAudioFrameObserver.get().onPlaybackAudioFrame(frame);
            }
        }
    };

    /**
     * Shared by every remote camera and screen sink; each event carries the channel and user ids
     * so the internal handler can tell sinks apart.
     */
    private RenderCallback mRenderCallback = new RenderCallback() {

        @Override
        public void onVideoFrameRender(String channelId, String uid) {
            if (mOnerInternalEventHandler != null && mOnerInternalEventHandler.get() != null) {
                mOnerInternalEventHandler.get().onVideoFrameRender(channelId, uid);
            }
        }

        @Override
        public void onVideoRenderStart(String channelId, String uid) {
            if (mOnerInternalEventHandler != null && mOnerInternalEventHandler.get() != null) {
                mOnerInternalEventHandler.get().onVideoRenderStart(channelId, uid);
            }
        }

        @Override
        public void onVideoRenderStop(String channelId, String uid) {
            if (mOnerInternalEventHandler != null && mOnerInternalEventHandler.get() != null) {
                mOnerInternalEventHandler.get().onVideoRenderStop(channelId, uid);
            }
        }
    };

    /**
     * Forwards the ICE mux flag to the proxy set through setByteEngineInternalEventHandler.
     */
    private IRtcEngineInternalEventHandler mRtcInternalEventHandler = new IRtcEngineInternalEventHandler() {
        @Override
        public void onPeerConnectionICEMux(boolean b) {
            if (mByteInternalEventHandler != null && mByteInternalEventHandler.get() != null) {
                mByteInternalEventHandler.get().onPeerConnectionICEMux(b);
            }
        }
    };
    /**
     * Registered through both create steps; most callbacks forward unchanged, and the ones below
     * that convert, drop or add work are commented.
     */
    private IRtcEngineEventHandler mRtcEventHandler = new IRtcEngineEventHandler() {
        @Override
        public void onJoinChannelSuccess(String s, String room, int i) {
            if (mOnerHandler != null && mOnerHandler.get() != null) {
                mOnerHandler.get().onJoinChannelSuccess(s, room, i);
            }
        }

        @Override
        public void onRejoinChannelSuccess(String s, String room, int i) {
            if (mOnerHandler != null && mOnerHandler.get() != null) {
                mOnerHandler.get().onRejoinChannelSuccess(s, room, i);
            }
        }

        // The engine's stats are not converted; the handler receives null.
        @Override
        public void onLeaveChannel(RtcStats rtcStats) {
            if (mOnerHandler != null && mOnerHandler.get() != null) {
                mOnerHandler.get().onLeaveChannel(null);
            }
        }

        @Override
        public void onUserJoined(String s, int i) {
            if (mOnerHandler != null && mOnerHandler.get() != null) {
                mOnerHandler.get().onUserJoined(s, i);
            }
        }

        // The buffered layer choice is dropped even if no handler is reachable, so a returning
        // user starts from the default again.
        @Override
        public void onUserOffline(String s, int i) {
            if (mOnerHandler != null && mOnerHandler.get() != null) {
                mOnerHandler.get().onUserOffline(s, i);
            }
            mStreamBuffer.remove(s);
        }

        @Override
        public void onFirstLocalVideoFrame(int i, int i1, int i2) {
            if (mOnerHandler != null && mOnerHandler.get() != null) {
                mOnerHandler.get().onFirstLocalVideoFrame(i, i1, i2);
            }
        }

        @Override
        public void onFirstLocalScreenFrame(int i, int i1, int i2) {
            if (mOnerHandler != null && mOnerHandler.get() != null) {
                mOnerHandler.get().onFirstLocalScreenFrame(i, i1, i2);
            }
        }

        // Decoded events are ignored here because the first-frame event below reports both decoded
        // and frame to the handler with the same values.
        @Override
        public void onFirstRemoteVideoDecoded(String s, int i, int i1, int i2) {}

        @Override
        public void onFirstRemoteVideoFrame(String s, int i, int i1, int i2) {
            if (mOnerHandler != null && mOnerHandler.get() != null) {
                mOnerHandler.get().onFirstRemoteVideoDecoded(s, i, i1, i2);
                mOnerHandler.get().onFirstRemoteVideoFrame(s, i, i1, i2);
            }
        }

        @Override
        public void onFirstRemoteScreenFrame(String s, int i, int i1, int i2) {
            if (mOnerHandler != null && mOnerHandler.get() != null) {
                mOnerHandler.get().onFirstRemoteScreenFrame(s, i, i1, i2);
            }
        }

        @Override
        public void onVideoSizeChanged(String s, int i, int i1, int i2) {
            if (mOnerHandler != null && mOnerHandler.get() != null) {
                mOnerHandler.get().onVideoSizeChanged(s, i, i1, i2);
            }
        }

        @Override
        public void onLocalAudioStateChanged(int i, int i1) {
            if (mOnerHandler != null && mOnerHandler.get() != null) {
                mOnerHandler.get().onLocalAudioStateChanged(i, i1);
            }
        }

        @Override
        public void onLocalVideoStateChanged(int i, int i1) {
            if (mOnerHandler != null && mOnerHandler.get() != null) {
                mOnerHandler.get().onLocalVideoStateChanged(i, i1);
            }
        }

        @Override
        public void onRemoteAudioStateChanged(String s, int i, int i1, int i2) {
            if (mOnerHandler != null && mOnerHandler.get() != null) {
                mOnerHandler.get().onRemoteAudioStateChanged(s, i, i1, i2);
            }
        }

        @Override
        public void onRemoteVideoStateChanged(String s, int i, int i1, int i2) {
            if (mOnerHandler != null && mOnerHandler.get() != null) {
                mOnerHandler.get().onRemoteVideoStateChanged(s, i, i1, i2);
            }
        }

        @Override
        public void onUserEnableVideo(String s, boolean b) {
            if (mOnerHandler != null && mOnerHandler.get() != null) {
                mOnerHandler.get().onUserEnableVideo(s, b);
            }
        }

        @Override
        public void onUserEnableLocalVideo(String s, boolean b) {
            if (mOnerHandler != null && mOnerHandler.get() != null) {
                mOnerHandler.get().onUserEnableLocalVideo(s, b);
            }
        }

        @Override
        public void onUserMuteVideo(String s, boolean b) {
            if (mOnerHandler != null && mOnerHandler.get() != null) {
                mOnerHandler.get().onUserMuteVideo(s, b);
            }
        }

        @Override
        public void onFirstLocalAudioFrame(int i) {
            if (mOnerHandler != null && mOnerHandler.get() != null) {
                mOnerHandler.get().onFirstLocalAudioFrame(i);
            }
        }

        // The timing value is narrowed to int for the handler, so values beyond the int range
        // wrap.
        @Override
        public void onFirstRemoteAudioFrame(String s, long l) {
            if (mOnerHandler != null && mOnerHandler.get() != null) {
                mOnerHandler.get().onFirstRemoteAudioFrame(s, (int) l);
            }
        }

        @Override
        public void onUserEnableAudio(String s, boolean b) {
            if (mOnerHandler != null && mOnerHandler.get() != null) {
                mOnerHandler.get().onUserEnableAudio(s, b);
            }
        }

        @Override
        public void onUserEnableLocalAudio(String s, boolean b) {
            if (mOnerHandler != null && mOnerHandler.get() != null) {
                mOnerHandler.get().onUserEnableLocalAudio(s, b);
            }
        }

        @Override
        public void onUserMuteAudio(String s, boolean b) {
            if (mOnerHandler != null && mOnerHandler.get() != null) {
                mOnerHandler.get().onUserMuteAudio(s, b);
            }
        }

        @Override
        public void onWarning(int i) {
            if (mOnerHandler != null && mOnerHandler.get() != null) {
                mOnerHandler.get().onWarning(i);
            }
        }

        // The engine code is converted first, so the handler only sees converted codes.
        @Override
        public void onError(int i) {
            i = ByteAttributeConvertUtils.convertErrorCode(i);
            if (mOnerHandler != null && mOnerHandler.get() != null) {
                mOnerHandler.get().onError(i);
            }
        }

        // An empty or null speaker list is dropped. The engine's totalVolume is ignored and
        // replaced by the sum of the per-speaker volumes: speakers at 30 and 50 give 80.
        @Override
        public void onAudioVolumeIndication(IRtcEngineEventHandler.AudioVolumeInfo[] speakers, int totalVolume) {
            if(speakers == null || speakers.length == 0) return;
            com.ss.video.rtc.oner.audio.AudioVolumeInfo[] oners = new com.ss.video.rtc.oner.audio.AudioVolumeInfo[speakers.length];
            int totalVolume1 = 0;
            for(int i =0; i < speakers.length; ++i){
                IRtcEngineEventHandler.AudioVolumeInfo volumeInfo = speakers[i];
                oners[i] = new com.ss.video.rtc.oner.audio.AudioVolumeInfo(volumeInfo.uid, volumeInfo.volume);
                totalVolume1 += volumeInfo.volume;
            }
            if (mOnerHandler != null && mOnerHandler.get() != null) {
                mOnerHandler.get().onAudioVolumeIndication(oners, totalVolume1);
            }

        }

        @Override
        public void onAudioMixingFinished() {
            if (mOnerHandler != null && mOnerHandler.get() != null) {
                mOnerHandler.get().onAudioMixingFinished();
            }
        }

        @Override
        public void onAudioRouteChanged(int i) {
            if (mOnerHandler != null && mOnerHandler.get() != null) {
                mOnerHandler.get().onAudioRouteChanged(i);
            }
        }

        @Override
        public void onConnectionStateChanged(int i, int i1) {
            if (mOnerHandler != null && mOnerHandler.get() != null) {
                mOnerHandler.get().onConnectionStateChanged(i, i1);
            }
        }

        // Passed only to the base handler; the vendor handler never sees last-mile quality.
        @Override
        public void onLastmileQuality(int i) {
            super.onLastmileQuality(i);
        }

        // Both directions are converted separately before forwarding.
        @Override
        public void onNetworkQuality(String userId, int txQuality, int rxQuality) {
            if (mOnerHandler != null && mOnerHandler.get() != null) {
                mOnerHandler.get().onNetworkQuality(userId,
                        ByteAttributeConvertUtils.convertToOnerNetworkQuality(txQuality),
                        ByteAttributeConvertUtils.convertToOnerNetworkQuality(rxQuality));
            }
        }

        @Override
        public void onRtcStats(RtcStats rtcStats) {
            if (mOnerHandler != null && mOnerHandler.get() != null) {
                mOnerHandler.get().onRtcStats(ByteAttributeConvertUtils.convertRtcStats(rtcStats));
            }
        }

        @Override
        public void onLocalVideoStats(LocalVideoStats localVideoStats) {
            if (mOnerHandler != null && mOnerHandler.get() != null) {
                mOnerHandler.get().onLocalVideoStats(
                        ByteAttributeConvertUtils.convertLocalVideoStats(localVideoStats));
            }
        }

        @Override
        public void onRemoteVideoStats(RemoteVideoStats remoteVideoStats) {
            if (mOnerHandler != null && mOnerHandler.get() != null) {
                mOnerHandler.get().onRemoteVideoStats(
                        ByteAttributeConvertUtils.convertRemoteVideoStats(remoteVideoStats));
            }
        }

        @Override
        public void onLocalAudioStats(LocalAudioStats localAudioStats) {
            if (mOnerHandler != null && mOnerHandler.get() != null) {
                mOnerHandler.get().onLocalAudioStats(
                        ByteAttributeConvertUtils.convertLocalAudioStats(localAudioStats));
            }
        }

        @Override
        public void onRemoteAudioStats(RemoteAudioStats remoteAudioStats) {
            if (mOnerHandler != null && mOnerHandler.get() != null) {
                mOnerHandler.get().onRemoteAudioStats(
                        ByteAttributeConvertUtils.convertRemoteAudioStats(remoteAudioStats));
            }
        }

        @Override
        public void onStreamPublished(String url, int i) {
            if (mOnerHandler != null && mOnerHandler.get() != null) {
                mOnerHandler.get().onStreamPublished(url, i);
            }
        }

        @Override
        public void onLogReport(String logType, JSONObject logDetail) {
            if (mOnerHandler != null && mOnerHandler.get() != null) {
                mOnerHandler.get().onLogReport(logType, logDetail);
            }
        }

        @Override
        public void onLoggerMessage(RtcLogLevel logLvl, String module, Throwable assert_exception) {
            if (mOnerHandler != null && mOnerHandler.get() != null) {
                mOnerHandler.get().onLoggerMessage(ByteAttributeConvertUtils.convertOnerLogLevel(logLvl), module, assert_exception);
            }
        }

        // The map entry is removed only while dual receive is on, since only then was it stored;
        // screen stream removal is reported whether or not dual receive is on.
        @Override
        public void onStreamRemove(ByteStream stream) {
            if(mEnableRecvDualStream && stream != null) {
                mStreamTypeMap.remove(stream.streamId);
            }
            if(stream != null && stream.isScreen){
                if (mOnerHandler != null && mOnerHandler.get() != null) {
                    mOnerHandler.get().onScreenStreamRemove(stream.userId, stream.streamId);
                }
            }
        }

        // With dual receive on, the layer comes from a buffered per-user choice if any (consumed
        // here) or the default, the stream is stored, and it is subscribed with its own audio and
        // video flags; mEngine is read once into a local so a concurrent destroy cannot null it
        // between check and call. Subscription begin is then reported per media kind, and the
        // start time is recorded for onStreamSubscribed.
        @Override
        public void onStreamAdd(ByteStream stream) {
            if(stream == null){
                return;
            }
            if (mEnableRecvDualStream) {
                int type = mDefaultRecvVideoStream;
                if (mStreamBuffer.containsKey(stream.userId)) {
                    type = mStreamBuffer.remove(stream.userId);
                }
                mStreamTypeMap.put(stream.streamId, stream);
                SubscribeConfig config = new SubscribeConfig();
                config.subAudio = stream.hasAudio;
                config.subVideo = stream.hasVideo;
                config.videoIndex = getSubIndex(stream, type);
                RtcEngine rtcEngine = mEngine;
                if (rtcEngine != null) {
                    rtcEngine.subscribeStream(stream.streamId, config);
                }
            }

            OnerEngineImpl engine = OnerEngineContext.instance().getEngine();
            String roomId = engine == null ? "" : engine.getRoomId();
            String localUserId = engine == null ? "" : engine.getUserId();

            if(stream.isScreen){
                if (stream.hasAudio) {
                    OnerReport.beginSubscribeMedia(OnerReport.EVENT.BEGIN_SUBSCRIBE_AUDIO, stream.userId + SCREEN_STREAM_SUFFIX, roomId, localUserId);
                    beginSubscribeAudioTime = System.currentTimeMillis();
                }
                if (stream.hasVideo) {
                    OnerReport.beginSubscribeMedia(OnerReport.EVENT.BEGIN_SUBSCRIBE_VIDEO, stream.userId + SCREEN_STREAM_SUFFIX, roomId, localUserId);
                    beginSubscribeVideoTime = System.currentTimeMillis();
                }
            }
            else {
                if (stream.hasAudio) {
                    OnerReport.beginSubscribeMedia(OnerReport.EVENT.BEGIN_SUBSCRIBE_AUDIO, stream.userId, roomId, localUserId);
                    beginSubscribeAudioTime = System.currentTimeMillis();
                }
                if (stream.hasVideo) {
                    OnerReport.beginSubscribeMedia(OnerReport.EVENT.BEGIN_SUBSCRIBE_VIDEO, stream.userId, roomId, localUserId);
                    beginSubscribeVideoTime = System.currentTimeMillis();
                }
            }
        }

        // One slot per media kind shared by all streams: each stream add overwrites it, and 0
        // means no add has happened, which onStreamSubscribed uses to skip reporting.
        private long beginSubscribeAudioTime;
        private long beginSubscribeVideoTime;

        // Only successful subscriptions are reported. Durations are measured from the latest
        // stream add of that media kind, which need not be the add of this stream.
        @Override
        public void onStreamSubscribed(SubscribeState state, String streamId, SubscribeConfig config) {
            if(state == SubscribeState.SUBSCRIBE_STATE_SUCCESS){
                OnerEngineImpl engine = OnerEngineContext.instance().getEngine();
                String roomId = engine == null ? "" : engine.getRoomId();
                String localUserId = engine == null ? "" : engine.getUserId();
                if (config.subAudio && beginSubscribeAudioTime != 0) {
                    long duration = System.currentTimeMillis() - beginSubscribeAudioTime;
                    OnerReport.subscribeMediaSuccess(OnerReport.EVENT.SUBSCRIBE_AUDIO_SUCCESS, streamId, duration, roomId, localUserId);
                }
                if (config.subVideo && beginSubscribeVideoTime != 0) {
                    long duration = System.currentTimeMillis() - beginSubscribeVideoTime;
                    OnerReport.subscribeMediaSuccess(OnerReport.EVENT.SUBSCRIBE_VIDEO_SUCCESS, streamId, duration, roomId, localUserId);
                }
            }
        }

        @Override
        public void onMessageReceived(String s, String s1) {
            if (mOnerHandler != null && mOnerHandler.get() != null) {
                mOnerHandler.get().onMessageReceived(s, s1);
            }
        }

        @Override
        public void onMessageSendResult(long l, int i) {
            if (mOnerHandler != null && mOnerHandler.get() != null) {
                mOnerHandler.get().onMessageSendResult(l, i);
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

        // The data object is converted before forwarding; the alarm code goes through unchanged.
        @Override
        public void onPerformanceAlarms(int i, IRtcEngineEventHandler.SourceWantedData sourceWantedData) {
            if (mOnerHandler != null && mOnerHandler.get() != null) {
                mOnerHandler.get().onPerformanceAlarms(i,
                        ByteAttributeConvertUtils.convertSourceWantedData(sourceWantedData));
            }
        }

        // The stream array is converted to the program's stream info before forwarding.
        @Override
        public void onLoginCompletion(int i, ByteStream[] streams) {
            if (mOnerHandler != null && mOnerHandler.get() != null) {
                mOnerHandler.get().onLoginCompletion(i, ByteAttributeConvertUtils.convertOnerStreamInfo(streams));
            }
        }

        @Override
        public void onCustomMessage(String userId) {
            if (mOnerHandler != null && mOnerHandler.get() != null) {
                mOnerHandler.get().onCustomMessage(userId);
            }
        }

        // The converted switch is always forwarded first; the fallback callbacks then follow from
        // the enable flags. A higher video index after the switch counts as a move to the low
        // stream: index 0 to 1 while enabled gives a fallback-to-low call with true, 1 to 0 gives
        // false, and an unchanged index or disabled-to-disabled gives no fallback call.
        @Override
        public void onRemoteStreamSwitch(IRtcEngineEventHandler.RemoteStreamSwitch stream) {
            RtcVendorHandler onerEngineHandler = null;
            if(mOnerHandler != null)
                onerEngineHandler = mOnerHandler.get();
            if(onerEngineHandler != null) {
                OnerRemoteStreamSwitch convert = ByteAttributeConvertUtils.convertOnerRemoteStreamSwitch(stream);
                onerEngineHandler.onRemoteStreamSwitch(convert);
                boolean _1_to_0 = ((stream.before_enable == true) && (stream.after_enable == false));
                boolean _0_to_1 = ((stream.before_enable == false) && (stream.after_enable == true));
                boolean _1_to_1 = ((stream.before_enable == true) && (stream.after_enable == true));
                if(_1_to_0){/*启用->禁用*/
                    onerEngineHandler.onRemoteSubscribeFallbackToAudioOnly(stream.uid, true, convert.reason);
                }
                else if(_0_to_1){/*禁用->启用*/
                    onerEngineHandler.onRemoteSubscribeFallbackToAudioOnly(stream.uid, false, convert.reason);
                }
                else if(_1_to_1){/*大流，小流切换，按 video_index 的变化判断方向*/
                    boolean highToLow = (stream.after_video_index > stream.before_video_index);
                    boolean lowToHigh = (stream.after_video_index < stream.before_video_index);
                    if(highToLow || lowToHigh){
                        onerEngineHandler.onRemoteSubscribeFallbackToLowStream(stream.uid, highToLow, convert.reason);
                    }
                }
            }

        }
    };
}
