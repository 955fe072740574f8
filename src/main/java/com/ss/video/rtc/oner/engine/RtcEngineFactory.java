/*
 * Builds vendor-specific engine wrappers from a provider key by loading the vendor class
 * reflectively and wrapping the instance in RtcEngineWrapper. It starts the shared oner thread
 * pool once, on the first call that gets past the key check. It then copies the stored
 * OnerEngineData settings onto a wrapper in a fixed sequence, skipping unset values. A second,
 * short pass re-applies only the speakerphone choice. Failures are reported through OnerReport and
 * surface to callers as a null wrapper, not as exceptions.
 */
package com.ss.video.rtc.oner.engine;

import com.ss.video.rtc.oner.OnerDefines;
import com.ss.video.rtc.oner.data.OnerEngineData;
import com.ss.video.rtc.oner.report.OnerReport;
import com.ss.video.rtc.oner.rtcvendor.RtcVendor;
import com.ss.video.rtc.oner.utils.OnerLogUtil;
import com.ss.video.rtc.oner.utils.OnerThreadpool;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.Map;

public class RtcEngineFactory {

    private static final String TAG = RtcEngineFactory.class.getSimpleName();

    /**
     * Read and written only inside the class-level lock in createEngine, so the thread pool is
     * started at most once per process.
     */
    private static boolean sThreadpoolStarted = false;

    /**
     * 创建给定供应商的RTC引擎对象
     * @param provider 供应商名称
     * @return RtcEngine的封装对象(RtcEngineWrapper对象)
     */
    public static RtcEngineWrapper createEngine(String provider) {
        // Keys the provider check rejects throw at once; the pool is not started for them.
        if (!RtcProvider.isValidProvider(provider)) {
            throw new IllegalArgumentException("bad provider:" + provider);
        }
        // The wrapper, its vendor callbacks and the rooms run their work on the oner threads,
        // which the first engine starts.
        synchronized (RtcEngineFactory.class) {
            if (!sThreadpoolStarted) {
                OnerThreadpool.startup();
                sThreadpoolStarted = true;
            }
        }
        // 通过供应商id取到对应的实现类
        Class<?> cls;
        // Each known key maps to one wrapper class by fully qualified name. This lets the factory
        // compile and run when a vendor module is absent from the classpath.
        switch (provider) {
            case "byte":
                try {
                    cls = Class.forName("com.ss.video.rtc.oner.rtcvendor.Byte.ByteRtcEngineWrapper");
                } catch (ClassNotFoundException e) {
                    // A missing vendor class yields null without a report, so callers must
                    // null-check the result.
                    return null;
                }
                break;
            case "agora":
                try {
                    cls = Class.forName("com.ss.video.rtc.oner.rtcvendor.Agora.AgoraRtcEngineWrapper");
                } catch (ClassNotFoundException e) {
                    return null;
                }
                break;
            case "zego":
                try {
                    cls = Class.forName("com.ss.video.rtc.oner.rtcvendor.Zego.ZegoRtcEngineWrapper");
                } catch (ClassNotFoundException e) {
                    return null;
                }
                break;
            // Reached when a key passes isValidProvider but has no mapping here; this is reported
            // and returns null.
            default:
                OnerReport.error(-1, "unknown data provider: " + provider,"","");
                return null;
        }
        return getEngine(cls);
    }

    /**
     * Requires a public no-argument constructor, and the instance must be a RtcVendor. A class of
     * any other type throws ClassCastException out of this method, because that case is not
     * caught.
     */
    private static RtcEngineWrapper getEngine(Class<?> c) {
        Constructor ctor = null;
        try {
            ctor = c.getConstructor();
        } catch (NoSuchMethodException e) {
            OnerReport.error(-1, "cannot find constructor: " + c,"","");
            return null;
        }
        RtcEngineWrapper wrapper = null;
        try {
            // Every wrapper gets a freshly constructed vendor object, so two calls never share
            // vendor state.
            RtcVendor rtcVendor = (RtcVendor) ctor.newInstance();
            wrapper = new RtcEngineWrapper(rtcVendor);
        } catch (IllegalAccessException e) {
            // The cause is preferred because reflective failures usually wrap the vendor's real
            // exception.
            OnerReport.error(-1,
                    e.getCause() == null ?
                            e.getMessage() :
                            e.getCause().toString(), "", "");
        } catch (InstantiationException e) {
            OnerReport.error(-1,
                    e.getCause() == null ?
                            e.getMessage() :
                            e.getCause().toString(), "", "");
        } catch (InvocationTargetException e) {
            OnerReport.error(-1,
                    e.getCause() == null ?
                            e.getMessage() :
                            e.getCause().toString(), "", "");
        }
        // Null whenever construction failed; the failure has already been reported above.
        return wrapper;
    }

    /**
     * A null wrapper or data makes this a no-op. Object-typed settings that are null are skipped
     * so the vendor keeps its own default. Primitive flags such as enableVideo and the mute flags
     * are always pushed, so their field defaults take effect.
     */
    public static void setEngineBeforeJoinChannel(RtcEngineWrapper rtcWrapper, OnerEngineData engineData) {
        if (engineData == null || rtcWrapper == null) {
            return;
        }
        if (engineData.logFile != null) {
            rtcWrapper.setLogFile(engineData.logFile);
        }
        if (engineData.logFilter != null) {
            rtcWrapper.setLogFilter(engineData.logFilter);
        }
        rtcWrapper.enableSendDualStream(engineData.enableSendDualStream);
        rtcWrapper.enableRecvDualStream(engineData.enableRecvDualStream);
        if (engineData.channelProfile != null) {
            rtcWrapper.setChannelProfile(engineData.channelProfile);
        }
        // The low-stream preset passes width, height, fps and bandwidth; the main preset below
        // also passes its preference value.
        if (engineData.videoLowStreamVideoPreset != null) {
            rtcWrapper.setVideoLowStreamResolution(
                    engineData.videoLowStreamVideoPreset.getWidth(),
                    engineData.videoLowStreamVideoPreset.getHeight(),
                    engineData.videoLowStreamVideoPreset.getFps(),
                    engineData.videoLowStreamVideoPreset.getBandwidth());

        }
        if (engineData.videoPreset != null) {
            rtcWrapper.setVideoResolution(
                    engineData.videoPreset.getWidth(),
                    engineData.videoPreset.getHeight(),
                    engineData.videoPreset.getFps(),
                    engineData.videoPreset.getBandwidth(),
                    engineData.videoPreset.getPrefer());
        }

        if (engineData.clientRole != null) {
            rtcWrapper.setClientRole(engineData.clientRole);
        }
        rtcWrapper.enableVideo(engineData.enableVideo);
        rtcWrapper.setRemoteDefaultVideoStreamType(engineData.remoteDefaultVideoStreamType);
        if (engineData.parameters != null) {
            rtcWrapper.setParameters(engineData.parameters);
        }
        rtcWrapper.enableAudio(engineData.enableAudio);
        // Runs between enableAudio and the audio frame observer registration; it assumes
        // engineData is non-null, which the guard above ensures.
        setByteAudioMode(rtcWrapper, engineData);
        if (engineData.audioFrameObserver != null) {
            rtcWrapper.registerAudioFrameObserver(engineData.audioFrameObserver);
        }
        rtcWrapper.enableLocalAudio(engineData.enableLocalAudio);
        rtcWrapper.muteLocalAudioStream(engineData.muteLocalAudio);
        rtcWrapper.muteAllRemoteAudioStreams(engineData.muteAllRemoteAudio);
        rtcWrapper.setDefaultMuteAllRemoteAudioStreams(engineData.defaultMuteAllRemoteAudio);
        if (engineData.volumeIndication != null) {
            rtcWrapper.enableAudioVolumeIndication(
                    engineData.volumeIndication.interval,
                    engineData.volumeIndication.smooth);
        }
        // Live-broadcast audiences never capture video. For example, channel profile
        // LIVE_BROADCASTING with role AUDIENCE sends false even when enableLocalVideo is true,
        // while the same role in any other profile uses the stored flag.
        if (engineData.channelProfile == OnerDefines.ChannelProfile.CHANNEL_PROFILE_LIVE_BROADCASTING &&
                (engineData.clientRole == OnerDefines.ClientRole.CLIENT_ROLE_AUDIENCE_SILENT ||
                        engineData.clientRole == OnerDefines.ClientRole.CLIENT_ROLE_AUDIENCE)) {
            rtcWrapper.enableLocalVideo(false);
        } else {
            rtcWrapper.enableLocalVideo(engineData.enableLocalVideo);
        }
        rtcWrapper.muteAllRemoteVideoStreams(engineData.muteAllRemoteVideo);
        rtcWrapper.setDefaultMuteAllRemoteVideoStreams(engineData.defaultMuteAllRemoteVideo);
        if (engineData.routeToSpeakerphone != null) {
            rtcWrapper.setDefaultAudioRouteToSpeakerphone(engineData.routeToSpeakerphone);
        }
        if (engineData.externalVideoSource != null) {
            rtcWrapper.setExternalVideoSource(engineData.externalVideoSource.enable,
                    engineData.externalVideoSource.useTexture,
                    engineData.externalVideoSource.pushMode,
                    engineData.externalVideoSource.needRender);
        }
        if (engineData.localVideoCanvas != null) {
            rtcWrapper.setupLocalVideo(engineData.localVideoCanvas);
        }
        if (engineData.localVideoSink != null) {
            rtcWrapper.setupLocalVideoRender(engineData.localVideoSink,engineData.localVideoSinkUid);
        }
        rtcWrapper.setForceGlobalAPIServer(engineData.useGlobalAPIServer);
        rtcWrapper.muteLocalVideoStream(engineData.muteLocalVideo);
        if (engineData.externalAudioSource != null) {
            rtcWrapper.setExternalAudioSource( engineData.externalAudioSource.enable,
                            engineData.externalAudioSource.sampleRate,
                            engineData.externalAudioSource.channels);
        }
        if (engineData.externalAudioSink != null) {
            rtcWrapper.setExternalAudioSink( engineData.externalAudioSink.enable,
                            engineData.externalAudioSink.sampleRate,
                            engineData.externalAudioSink.channels);
        }
        // AUTO is treated as the vendor default and is not sent; only an explicit mode is applied.
        if (engineData.mirrorMode != OnerDefines.MirrorMode.VIDEO_MIRROR_MODE_AUTO) {
            rtcWrapper.setLocalVideoMirrorMode(engineData.mirrorMode);
        }
        if (engineData.startPreview) {
            rtcWrapper.startPreview();
        }
        // Both null and empty string mean no custom media server.
        if (engineData.mediaServerAddr != null && !("".equals(engineData.mediaServerAddr))) {
            rtcWrapper.setMediaServerAddr(engineData.mediaServerAddr);
        }
        // -1 is the sentinel for no publish fallback option chosen.
        if (engineData.publicFallbackOption != -1) {
            rtcWrapper.setLocalPublishFallbackOption(engineData.publicFallbackOption);
        }
        if (engineData.audioMixSettings != null) {
            rtcWrapper.setMixedAudioFrameParameters(
                    engineData.audioMixSettings.samplesPerSec,
                    engineData.audioMixSettings.channels);
        }
        if (engineData.audioFrameObserver != null) {
            rtcWrapper.registerAudioFrameObserver(engineData.audioFrameObserver);
        }
        if (engineData.mSubscribeFallbackOptions!=null){
            rtcWrapper.setRemoteSubscribeFallbackOption(engineData.mSubscribeFallbackOptions);
        }
        // Each stored user id gets its own priority call; iteration order follows the map's
        // implementation.
        if (!engineData.mRemoteUserPriority.isEmpty()){
           for (Map.Entry<String, OnerDefines.OnerRemoteUserPriority> entry:
                engineData.mRemoteUserPriority.entrySet()) {
                rtcWrapper.setRemoteUserPriority(entry.getKey(),entry.getValue());
           }
        }
        // Transcoding is re-enabled for both ENABLE and UPDATE_LAYOUT, always with the latest
        // stored layout, and only if one exists. IDLE does nothing. Any other state is only
        // logged.
        switch (engineData.transCodingState.getTransCodingState()) {
            case IDLE:
                OnerLogUtil.i(TAG,"transcoding  state is idle");
                break;
            case ENABLE:
            case UPDATE_LAYOUT:
                if (engineData.onerLiveTranscoding != null) {
                    rtcWrapper.enableLiveTranscoding(engineData.onerLiveTranscoding);
                }
                break;
            default:
                OnerLogUtil.w(TAG,"transcoding  state  error state:"+engineData.transCodingState.getTransCodingState());
                break;
        }
        if (engineData.onerMetadataObserver!=null){
            rtcWrapper.setMediaMetadataObserver(engineData.onerMetadataObserver);
        }
        // Sent unconditionally, so the stored profile and scenario always overwrite whatever the
        // vendor had.
        rtcWrapper.setAudioProfile(engineData.onerAudioProfile,engineData.onerAudioScenario);

        // The two flags are checked independently. If both are true, the screen is published and
        // then unpublished in the same pass.
        if (engineData.publishScreen) {
            rtcWrapper.publishScreen();
        }
        if (engineData.unPublishScreen) {
            rtcWrapper.unPublishScreen();
        }
        if (engineData.localScreenVideoCanvas != null) {
            rtcWrapper.setupLocalScreen(engineData.localScreenVideoCanvas);
        }
        if (engineData.remoteScreenVideoCanvas != null) {
            rtcWrapper.setupRemoteScreen(engineData.remoteScreenVideoCanvas);
        }
    }

    /**
     * Re-applies only settings that need a joined channel; at present that is the speakerphone
     * choice.
     */
    public static void setEngineAfterJoinChannel(RtcEngineWrapper wrapper, OnerEngineData data) {
        redoAudioRouter(wrapper, data);
    }

    private static void redoAudioRouter(RtcEngineWrapper rtcWrapper, OnerEngineData engineData) {
        if (rtcWrapper == null || engineData == null ) {
            return;
        }
        // A null Boolean means the caller never chose, so the current audio route is left as is.
        if (engineData.enableSpeakerphone != null) {
            rtcWrapper.setEnableSpeakerphone(engineData.enableSpeakerphone);
        }
    }

    private static void setByteAudioMode(RtcEngineWrapper wrapper, OnerEngineData data) {
        // Empty ids are used for reporting when no wrapper is given.
        String roomId = wrapper == null ? "" : wrapper.getRoomId();
        String uid = wrapper == null ? "" : wrapper.getUid();
        // Each step is logged via sdkOnerAPICall with code 0, so the report shows whether the
        // config was present.
        if (data.mByteAudioConfig == null) {
            OnerReport.sdkOnerAPICall(0, "byteaudio config is null",
                    "setByteAudioMode", roomId, uid);
            return;
        }
        OnerReport.sdkOnerAPICall(0, "byteaudio config is ok",
                "setByteAudioMode", roomId, uid);
        boolean enableSource = data.mByteAudioConfig.onerEnableBac;
        boolean enableSink = data.mByteAudioConfig.onerEnableBac;
        // The byte audio source and sink are fixed at 48 kHz mono, whatever the stored config
        // holds.
        int sampleRate = 48000;
        int channel = 1;
        OnerReport.sdkOnerAPICall(0, "byte audio config: " + enableSource + ", " + enableSink
                        + ", " + sampleRate + ", " + channel,
                "setByteAudioMode", roomId, uid);
        wrapper.setByteAudioSource(enableSource, sampleRate, channel);
        wrapper.setByteAudioSink(enableSink, sampleRate, channel);
        // The server config object is passed through unchanged from the stored data.
        wrapper.setByteAudioServerCOnfig(data.mByteAudioConfig.audioConfig);
    }
}
