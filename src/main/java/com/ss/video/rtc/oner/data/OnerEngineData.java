/*
 * Holds the engine-wide configuration in one process-wide mutable object whose public fields
 * callers write as settings change and read back later, for example to copy mute flags into each
 * room. Fields start null, false, 0 or a fixed default, and reset() puts every field declared here
 * back to that start value. It empties the priority map and the transcoding state in place rather
 * than replacing them.
 */
package com.ss.video.rtc.oner.data;

import com.ss.video.rtc.oner.OnerDefines;
import com.ss.video.rtc.oner.audio.IOnerAudioFrameObserver;
import com.ss.video.rtc.oner.engine.TransCodingState;
import com.ss.video.rtc.oner.video.IOnerMetadataObserver;
import com.ss.video.rtc.oner.video.IOnerVideoSink;
import com.ss.video.rtc.oner.video.OnerLiveTranscoding;
import com.ss.video.rtc.oner.video.OnerVideoCanvas;
import com.ss.video.rtc.oner.video.OnerVideoPreset;

import java.util.HashMap;

public class OnerEngineData {
    /**
     * Defaults to the communication profile. getRtcService sends its string number in every
     * getRTCService request, so it must not be null by then.
     */
    public OnerDefines.ChannelProfile channelProfile = OnerDefines.ChannelProfile.CHANNEL_PROFILE_COMMUNICATION;
    public boolean swapWidthAndHeight;
    public OnerVideoPreset videoPreset;
    public OnerDefines.ClientRole clientRole;
    public OnerVideoCanvas localVideoCanvas;
    public String logFile;
    public OnerDefines.LogFilter logFilter;
    public OnerDefines.OnerRtcLogLevel logLevel;
    public boolean muteAllRemoteAudio;
    public boolean defaultMuteAllRemoteAudio;
    public boolean muteAllRemoteVideo;
    public boolean defaultMuteAllRemoteVideo;
    public String optionalInfo;
    public OnerDefines.RenderMode localRenderMode;
    /**
     * routeToSpeakerphone, enableSpeakerphone and enableInEarMonitoring are boxed, so null, their
     * start and reset value, stays distinct from an explicit false.
     */
    public Boolean routeToSpeakerphone;
    public Boolean enableSpeakerphone;
    public boolean startPreview;
    public boolean muteLocalVideo = false;
    public boolean muteLocalAudio = false;
    public boolean enableLocalVideo = true;
    public boolean enableLocalAudio = true;
    public boolean enableVideo = true;
    public boolean enableAudio = true;
    public Boolean enableInEarMonitoring;
    /**
     * Starts at the automatic mirror mode, and reset returns it there rather than to null.
     */
    public OnerDefines.MirrorMode mirrorMode = OnerDefines.MirrorMode.VIDEO_MIRROR_MODE_AUTO;
    public VolumeIndication volumeIndication;
    public ExternalVideoSource externalVideoSource;
    public ExternalAudioSource externalAudioSource;
    public ExternalAudioSink externalAudioSink;
    public String parameters = null;
    public boolean enableLog = true;
    public boolean enableSendDualStream = false;
    public boolean enableRecvDualStream = false;
    public int remoteDefaultVideoStreamType = 0;
    public IOnerVideoSink localVideoSink = null;
    public String localVideoSinkUid = "";
    public OnerVideoPreset videoLowStreamVideoPreset;
    public String mediaServerAddr = null;
    public boolean isUseTestEnvironment = false;
    public boolean useGlobalAPIServer = false;
    public IOnerAudioFrameObserver audioFrameObserver = null;
    public int publicFallbackOption = 0;
    public int subscribeFallbackOption = 0;
    public AudioMixSettings audioMixSettings;

    public OnerDefines.OnerSubscribeFallbackOptions mSubscribeFallbackOptions = null;
    /**
     * Created once with the object. reset clears it instead of assigning a new map, so any
     * reference taken to it still sees the current entries.
     */
    public HashMap<String, OnerDefines.OnerRemoteUserPriority> mRemoteUserPriority = new HashMap<>();
    /**
     * Like the priority map, this object is kept across reset and only has its own reset() called.
     */
    public TransCodingState transCodingState = new TransCodingState();
    public OnerLiveTranscoding onerLiveTranscoding = null;
    public ByteAudioConfig mByteAudioConfig;
    public String mFeedbackReportUrl = "";

    public IOnerMetadataObserver onerMetadataObserver = null;

    public OnerDefines.OnerAudioProfile onerAudioProfile = OnerDefines.OnerAudioProfile.DEFAULT;
    public OnerDefines.OnerAudioScenario onerAudioScenario = OnerDefines.OnerAudioScenario.DEFAULT;

    public boolean publishScreen = false;
    public OnerVideoCanvas localScreenVideoCanvas = null;
    public boolean unPublishScreen = false;
    public OnerVideoCanvas remoteScreenVideoCanvas = null;

    /**
     * Capture width, height and frame rate start at 0 and return to 0 on reset.
     */
    public int captureWidth = 0;
    public int captureHeight = 0;
    public int captureFrameRate = 0;

    /**
     * The private constructor means the only instance is the one built by SingletonHelper.
     */
    private OnerEngineData() {
    }

    /**
     * Every caller gets the same object, so a write through one reference is visible to all
     * readers.
     */
    public static OnerEngineData instance() {
        return SingletonHelper.INSTANCE;
    }

    /**
     * Must mirror the field initializers above. captureWidth, captureHeight, captureFrameRate and
     * mediaServerAddr-like additions must be listed here too, or they survive a destroy.
     */
    public void reset() {
        // Plain and reference fields are reassigned to their declared start values. The map and
        // transcoding state further down are reset in place.
        channelProfile = OnerDefines.ChannelProfile.CHANNEL_PROFILE_COMMUNICATION;
        swapWidthAndHeight = false;
        videoPreset = null;
        clientRole = null;
        localVideoCanvas = null;
        logFile = null;
        logFilter = null;
        logLevel = null;
        muteAllRemoteAudio = false;
        defaultMuteAllRemoteAudio = false;
        muteAllRemoteVideo = false;
        defaultMuteAllRemoteVideo = false;
        optionalInfo = null;
        localRenderMode = null;
        routeToSpeakerphone = null;
        enableSpeakerphone = null;
        startPreview = false;
        muteLocalVideo = false;
        muteLocalAudio = false;
        enableLocalVideo = true;
        enableLocalAudio = true;
        enableVideo = true;
        enableAudio = true;
        enableInEarMonitoring = null;
        mirrorMode = OnerDefines.MirrorMode.VIDEO_MIRROR_MODE_AUTO;
        volumeIndication = null;
        externalVideoSource = null;
        externalAudioSource = null;
        externalAudioSink = null;
        parameters = null;
        enableLog = true;
        enableSendDualStream = false;
        enableRecvDualStream = false;
        remoteDefaultVideoStreamType = 0;
        videoLowStreamVideoPreset = null;
        localVideoSink = null;
        localVideoSinkUid = "";
        mediaServerAddr = null;
        isUseTestEnvironment = false;
        useGlobalAPIServer = false;
        audioFrameObserver = null;
        publicFallbackOption = 0;
        subscribeFallbackOption = 0;
        audioMixSettings = null;
        mSubscribeFallbackOptions = null;
        // Emptied in place, so holders of this map see it empty too.
        mRemoteUserPriority.clear();
        transCodingState.reset();
        onerLiveTranscoding = null;
        mByteAudioConfig = null;
        mFeedbackReportUrl = "";
        onerMetadataObserver = null;
        onerAudioProfile = OnerDefines.OnerAudioProfile.DEFAULT;
        onerAudioScenario = OnerDefines.OnerAudioScenario.DEFAULT;

        publishScreen = false;
        localScreenVideoCanvas = null;
        unPublishScreen = false;
        remoteScreenVideoCanvas = null;

        captureWidth = 0;
        captureHeight = 0;
        captureFrameRate = 0;
    }

    /**
     * The JVM initializes this holder class once, on the first instance() call, so the shared
     * object is built lazily and without explicit locking.
     */
    private static class SingletonHelper {
        private static final OnerEngineData INSTANCE = new OnerEngineData();
    }

    /**
     * interval and smooth are stored as given, with no range check. A null volumeIndication, not a
     * zeroed object, is the reset state.
     */
    public static class VolumeIndication {
        public int interval;
        public int smooth;

        public VolumeIndication(int interval, int smooth) {
            this.interval = interval;
            this.smooth = smooth;
        }
    }

    /**
     * The four flags are independent and the constructor stores them unchanged.
     */
    public static class ExternalVideoSource {
        public boolean enable;
        public boolean useTexture;
        public boolean pushMode;
        public boolean needRender;

        public ExternalVideoSource(boolean enable, boolean useTexture, boolean pushMode, boolean needRender) {
            this.enable = enable;
            this.useTexture = useTexture;
            this.pushMode = pushMode;
            this.needRender = needRender;
        }
    }

    /**
     * sampleRate and channels are stored without validation. On reset the engine data drops the
     * whole object to null rather than setting enable to false.
     */
    public static class ExternalAudioSource {
        public boolean enable;
        public int sampleRate;
        public int channels;

        public ExternalAudioSource(boolean enable, int sampleRate, int channels) {
            this.enable = enable;
            this.sampleRate = sampleRate;
            this.channels = channels;
        }
    }

    /**
     * Same shape as ExternalAudioSource, and likewise dropped to null on reset.
     */
    public static class ExternalAudioSink {
        public boolean enable;
        public int sampleRate;
        public int channels;

        public ExternalAudioSink(boolean enable, int sampleRate, int channels) {
            this.enable = enable;
            this.sampleRate = sampleRate;
            this.channels = channels;
        }
    }
}
