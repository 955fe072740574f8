/*
 * Keeps only a joined flag, a speakerphone flag and one effect manager per engine. Joins and
 * leaves flip the flag at once, and most other calls return 0, or -7 once destroyed, without
 * applying anything. The handler passed to create is stored but never called, so no SDK callback
 * after a join or leave ever arrives.
 */
package io.agora.rtc;

import android.content.Context;
import android.view.SurfaceView;

import io.agora.rtc.internal.LastmileProbeConfig;
import io.agora.rtc.live.LiveInjectStreamConfig;
import io.agora.rtc.live.LiveTranscoding;
import io.agora.rtc.mediaio.IVideoSink;
import io.agora.rtc.models.UserInfo;
import io.agora.rtc.video.AgoraImage;
import io.agora.rtc.video.AgoraVideoFrame;
import io.agora.rtc.video.BeautyOptions;
import io.agora.rtc.video.CameraCapturerConfiguration;
import io.agora.rtc.video.ChannelMediaRelayConfiguration;
import io.agora.rtc.video.VideoEncoderConfiguration;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.UUID;

/*
 * Stand-in for the Agora RTC SDK (io.agora.rtc, 3.x API). No such version is served here and its
 * engine is native code; in this project only the native oner engine drives it. Called members
 * only: settings are kept, nothing is sent or received. Each create makes an engine; the static
 * destroy releases the one made last.
 */
public class RtcEngine {
    /**
     * The SDK keeps one engine at a time; here each create pushes another, and earlier engines
     * stay live until destroy has popped back to them.
     */
    private static final Deque<RtcEngine> sEngines = new ArrayDeque<>();

    private final IAudioEffectManager mEffects = new IAudioEffectManager();
    private final String mCallId = UUID.randomUUID().toString();
    private IRtcEngineEventHandler mHandler;
    private boolean mDestroyed = false;
    private boolean mInChannel = false;
    private boolean mSpeakerphone = true;

    private RtcEngine(IRtcEngineEventHandler handler) {
        mHandler = handler;
    }

    /**
     * A null context or an empty app id makes no engine.
     */
    public static synchronized RtcEngine create(Context context, String appId, IRtcEngineEventHandler handler) {
        if (context == null || appId == null || appId.isEmpty()) {
            return null;
        }
        RtcEngine engine = new RtcEngine(handler);
        sEngines.push(engine);
        return engine;
    }

    public static synchronized void destroy() {
        RtcEngine engine = sEngines.poll();
        if (engine != null) {
            engine.mDestroyed = true;
            engine.mInChannel = false;
        }
    }

    /**
     * A fixed string, not read from any native library.
     */
    public static String getSdkVersion() {
        return "3.7.0-sim";
    }

    /**
     * Only echoes the code; the SDK returns a readable message.
     */
    public static String getErrorDescription(int error) {
        return "error " + error;
    }

    public static SurfaceView CreateRendererView(Context context) {
        return new SurfaceView(context);
    }

    public int clearVideoWatermarks() {
        return mDestroyed ? -7 : 0;
    }

    public int disableLastmileTest() {
        return mDestroyed ? -7 : 0;
    }

    public int enableLastmileTest() {
        return mDestroyed ? -7 : 0;
    }

    /**
     * On a live engine the mixing getters give 0, not a real position, duration or volume.
     */
    public int getAudioMixingCurrentPosition() {
        return mDestroyed ? -7 : 0;
    }

    public int getAudioMixingDuration() {
        return mDestroyed ? -7 : 0;
    }

    public int getAudioMixingPlayoutVolume() {
        return mDestroyed ? -7 : 0;
    }

    public int getAudioMixingPublishVolume() {
        return mDestroyed ? -7 : 0;
    }

    public String getCallId() {
        return mCallId;
    }

    public int getConnectionState() {
        return mInChannel ? 3 : 1;
    }

    public boolean isSpeakerphoneEnabled() {
        return mSpeakerphone;
    }

    public int pauseAudioMixing() {
        return mDestroyed ? -7 : 0;
    }

    public int resumeAudioMixing() {
        return mDestroyed ? -7 : 0;
    }

    public int startEchoTest() {
        return mDestroyed ? -7 : 0;
    }

    public int startEchoTest(int interval) {
        return mDestroyed ? -7 : 0;
    }

    public int stopAudioMixing() {
        return mDestroyed ? -7 : 0;
    }

    public int stopAudioRecording() {
        return mDestroyed ? -7 : 0;
    }

    public int stopChannelMediaRelay() {
        return mDestroyed ? -7 : 0;
    }

    public int stopEchoTest() {
        return mDestroyed ? -7 : 0;
    }

    public int stopLastmileProbeTest() {
        return mDestroyed ? -7 : 0;
    }

    public int stopPreview() {
        return mDestroyed ? -7 : 0;
    }

    public int startPreview() {
        return mDestroyed ? -7 : 0;
    }

    public int setParameters(String parameters) {
        return mDestroyed ? -7 : 0;
    }

    public int setLocalVideoRenderer(IVideoSink sink) {
        return mDestroyed ? -7 : 0;
    }

    public IAudioEffectManager getAudioEffectManager() {
        return mEffects;
    }

    public int switchCamera() {
        return mDestroyed ? -7 : 0;
    }

    /**
     * Clears the flag and returns 0 even after destroy, without the onLeaveChannel callback the
     * SDK sends.
     */
    public int leaveChannel() {
        mInChannel = false;
        return 0;
    }

    public int registerMediaMetadataObserver(IMetadataObserver observer, int type) {
        return mDestroyed ? -7 : 0;
    }

    public int enableLocalAudio(boolean enabled) {
        return mDestroyed ? -7 : 0;
    }

    public int muteAllRemoteAudioStreams(boolean muted) {
        return mDestroyed ? -7 : 0;
    }

    public int muteLocalAudioStream(boolean muted) {
        return mDestroyed ? -7 : 0;
    }

    public int setDefaultMuteAllRemoteAudioStreams(boolean muted) {
        return mDestroyed ? -7 : 0;
    }

    public int setLogFile(String filePath) {
        return mDestroyed ? -7 : 0;
    }

    /**
     * The userInfo argument is left untouched here, as it is in the lookup by account; the SDK
     * fills it in.
     */
    public int getUserInfoByUid(int uid, UserInfo userInfo) {
        return mDestroyed ? -7 : 0;
    }

    public int getUserInfoByUserAccount(String userAccount, UserInfo userInfo) {
        return mDestroyed ? -7 : 0;
    }

    public int addVideoWatermark(AgoraImage watermark) {
        return mDestroyed ? -7 : 0;
    }

    public int adjustAudioMixingPlayoutVolume(int volume) {
        return mDestroyed ? -7 : 0;
    }

    public int adjustAudioMixingPublishVolume(int volume) {
        return mDestroyed ? -7 : 0;
    }

    public int adjustAudioMixingVolume(int volume) {
        return mDestroyed ? -7 : 0;
    }

    public int adjustPlaybackSignalVolume(int volume) {
        return mDestroyed ? -7 : 0;
    }

    public int adjustRecordingSignalVolume(int volume) {
        return mDestroyed ? -7 : 0;
    }

    public int enableAudio() {
        return mDestroyed ? -7 : 0;
    }

    public int disableAudio() {
        return mDestroyed ? -7 : 0;
    }

    public int enableInEarMonitoring(boolean enabled) {
        return mDestroyed ? -7 : 0;
    }

    public int enableLocalVideo(boolean enabled) {
        return mDestroyed ? -7 : 0;
    }

    public int enableSoundPositionIndication(boolean enabled) {
        return mDestroyed ? -7 : 0;
    }

    public int enableVideo() {
        return mDestroyed ? -7 : 0;
    }

    public int disableVideo() {
        return mDestroyed ? -7 : 0;
    }

    public int enableWebSdkInteroperability(boolean enabled) {
        return mDestroyed ? -7 : 0;
    }

    public int muteAllRemoteVideoStreams(boolean muted) {
        return mDestroyed ? -7 : 0;
    }

    public int muteLocalVideoStream(boolean muted) {
        return mDestroyed ? -7 : 0;
    }

    public int removeInjectStreamUrl(String url) {
        return mDestroyed ? -7 : 0;
    }

    public int removePublishStreamUrl(String url) {
        return mDestroyed ? -7 : 0;
    }

    public int renewToken(String token) {
        return mDestroyed ? -7 : 0;
    }

    public int setAudioMixingPosition(int pos) {
        return mDestroyed ? -7 : 0;
    }

    public int setChannelProfile(int profile) {
        return mDestroyed ? -7 : 0;
    }

    public int setDefaultAudioRoutetoSpeakerphone(boolean defaultToSpeaker) {
        return mDestroyed ? -7 : 0;
    }

    public int setDefaultMuteAllRemoteVideoStreams(boolean muted) {
        return mDestroyed ? -7 : 0;
    }

    /**
     * One of the few settings kept, read back by isSpeakerphoneEnabled; it is stored even on a
     * destroyed engine.
     */
    public int setEnableSpeakerphone(boolean enabled) {
        mSpeakerphone = enabled;
        return 0;
    }

    public int setEncryptionMode(String mode) {
        return mDestroyed ? -7 : 0;
    }

    public int setEncryptionSecret(String secret) {
        return mDestroyed ? -7 : 0;
    }

    public int setInEarMonitoringVolume(int volume) {
        return mDestroyed ? -7 : 0;
    }

    public int setLocalPublishFallbackOption(int option) {
        return mDestroyed ? -7 : 0;
    }

    public int setLocalVoiceChanger(int voiceChanger) {
        return mDestroyed ? -7 : 0;
    }

    public int setLocalVoicePitch(double pitch) {
        return mDestroyed ? -7 : 0;
    }

    public int setLocalVoiceReverbPreset(int preset) {
        return mDestroyed ? -7 : 0;
    }

    public int setRemoteDefaultVideoStreamType(int streamType) {
        return mDestroyed ? -7 : 0;
    }

    public int setRemoteSubscribeFallbackOption(int option) {
        return mDestroyed ? -7 : 0;
    }

    public int startChannelMediaRelay(ChannelMediaRelayConfiguration configuration) {
        return mDestroyed ? -7 : 0;
    }

    public int startLastmileProbeTest(LastmileProbeConfig config) {
        return mDestroyed ? -7 : 0;
    }

    public int updateChannelMediaRelay(ChannelMediaRelayConfiguration configuration) {
        return mDestroyed ? -7 : 0;
    }

    public int enableDualStreamMode(boolean enabled) {
        return mDestroyed ? -7 : 0;
    }

    public int setCameraCapturerConfiguration(CameraCapturerConfiguration configuration) {
        return mDestroyed ? -7 : 0;
    }

    public int setClientRole(int role) {
        return mDestroyed ? -7 : 0;
    }

    public int setLocalVideoMirrorMode(int mode) {
        return mDestroyed ? -7 : 0;
    }

    public int setLiveTranscoding(LiveTranscoding transcoding) {
        return mDestroyed ? -7 : 0;
    }

    public RtcChannel createRtcChannel(String channelId) {
        return mDestroyed || channelId == null || channelId.isEmpty() ? null : new RtcChannel(channelId);
    }

    public int registerAudioFrameObserver(IAudioFrameObserver observer) {
        return mDestroyed ? -7 : 0;
    }

    public int setLogWriter(ILogWriter writer) {
        return mDestroyed ? -7 : 0;
    }

    /**
     * Empty body; the SDK would stop calling this handler.
     */
    public void removeHandler(IRtcEngineEventHandler handler) {
    }

    public int setRemoteVideoRenderer(int uid, IVideoSink sink) {
        return mDestroyed ? -7 : 0;
    }

    public int muteRemoteAudioStream(int uid, boolean muted) {
        return mDestroyed ? -7 : 0;
    }

    public int registerLocalUserAccount(String appId, String userAccount) {
        return mDestroyed ? -7 : 0;
    }

    public int addInjectStreamUrl(String url, LiveInjectStreamConfig config) {
        return mDestroyed ? -7 : 0;
    }

    public int addPublishStreamUrl(String url, boolean transcodingEnabled) {
        return mDestroyed ? -7 : 0;
    }

    public int complain(String callId, String description) {
        return mDestroyed ? -7 : 0;
    }

    public int createDataStream(boolean reliable, boolean ordered) {
        return mDestroyed ? -7 : 0;
    }

    public int enableAudioVolumeIndication(int interval, int smooth, boolean reportVad) {
        return mDestroyed ? -7 : 0;
    }

    public int muteRemoteVideoStream(int uid, boolean muted) {
        return mDestroyed ? -7 : 0;
    }

    public int sendStreamMessage(int streamId, byte[] message) {
        return mDestroyed ? -7 : 0;
    }

    public int setBeautyEffectOptions(boolean enabled, BeautyOptions options) {
        return mDestroyed ? -7 : 0;
    }

    public int setLocalVoiceEqualization(int bandFrequency, int bandGain) {
        return mDestroyed ? -7 : 0;
    }

    public int setLocalVoiceReverb(int reverbKey, int value) {
        return mDestroyed ? -7 : 0;
    }

    public int setMixedAudioFrameParameters(int sampleRate, int samplesPerCall) {
        return mDestroyed ? -7 : 0;
    }

    public int setRemoteVideoStreamType(int uid, int streamType) {
        return mDestroyed ? -7 : 0;
    }

    public int setVideoProfile(int profile, boolean swapWidthAndHeight) {
        return mDestroyed ? -7 : 0;
    }

    public int startAudioRecording(String filePath, int quality) {
        return mDestroyed ? -7 : 0;
    }

    public int pullPlaybackAudioFrame(byte[] data, int lengthInByte) {
        return mDestroyed ? -7 : 0;
    }

    public boolean pushExternalVideoFrame(AgoraVideoFrame frame) {
        return !mDestroyed;
    }

    public int setAudioProfile(int profile, int scenario) {
        return mDestroyed ? -7 : 0;
    }

    public int setRemoteUserPriority(int uid, int userPriority) {
        return mDestroyed ? -7 : 0;
    }

    public int pushExternalAudioFrame(byte[] data, long timestamp) {
        return mDestroyed ? -7 : 0;
    }

    public int rate(String callId, int rating, String description) {
        return mDestroyed ? -7 : 0;
    }

    public int setExternalAudioSink(boolean enabled, int sampleRate, int channels) {
        return mDestroyed ? -7 : 0;
    }

    public int setExternalAudioSource(boolean enabled, int sampleRate, int channels) {
        return mDestroyed ? -7 : 0;
    }

    public int setRemoteVoicePosition(int uid, double pan, double gain) {
        return mDestroyed ? -7 : 0;
    }

    public int joinChannelWithUserAccount(String token, String channelId, String userAccount) {
        if (mDestroyed || mInChannel || channelId == null || channelId.isEmpty()) {
            return -2;
        }
        mInChannel = true;
        return 0;
    }

    public void setExternalVideoSource(boolean enable, boolean useTexture, boolean pushMode) {
    }

    public int setPlaybackAudioFrameParameters(int sampleRate, int channel, int mode, int samplesPerCall) {
        return mDestroyed ? -7 : 0;
    }

    public int setRecordingAudioFrameParameters(int sampleRate, int channel, int mode, int samplesPerCall) {
        return mDestroyed ? -7 : 0;
    }

    public int startAudioMixing(String filePath, boolean loopback, boolean replace, int cycle) {
        return mDestroyed ? -7 : 0;
    }

    /**
     * A valid join sets the flag at once. A destroyed or already joined engine, or a null or empty
     * channel id, gives -2, and no onJoinChannelSuccess follows as it would in the SDK.
     */
    public int joinChannel(String token, String channelId, String optionalInfo, int uid) {
        if (mDestroyed || mInChannel || channelId == null || channelId.isEmpty()) {
            return -2;
        }
        mInChannel = true;
        return 0;
    }

    public int sendCustomReportMessage(String id, String category, String event, String label, int value) {
        return mDestroyed ? -7 : 0;
    }

    public int setVideoEncoderConfiguration(VideoEncoderConfiguration config) {
        return mDestroyed ? -7 : 0;
    }
}
