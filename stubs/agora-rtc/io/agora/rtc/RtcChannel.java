/*
 * Tracks only a destroyed flag and a joined flag. A join succeeds at once unless the channel is
 * destroyed or already joined, and most other calls return 0, or -7 once destroyed, without
 * applying anything. The handler set here is stored but never called, whereas the SDK joins
 * asynchronously and reports the result through it.
 */
package io.agora.rtc;

import io.agora.rtc.live.LiveInjectStreamConfig;
import io.agora.rtc.live.LiveTranscoding;
import io.agora.rtc.mediaio.IVideoSink;
import io.agora.rtc.models.ChannelMediaOptions;
import io.agora.rtc.video.ChannelMediaRelayConfiguration;

import java.util.UUID;

/*
 * Stand-in for the Agora RTC SDK (io.agora.rtc, 3.x API). No such version is served here and its
 * engine is native code; in this project only the native oner engine drives it. Called members
 * only: settings are kept, nothing is sent or received.
 */
public class RtcChannel {
    private final String mChannelId;
    private final String mCallId = UUID.randomUUID().toString();
    private IRtcChannelEventHandler mHandler;
    private boolean mDestroyed = false;
    private boolean mInChannel = false;
    private boolean mSpeakerphone = true;

    RtcChannel(String channelId) {
        mChannelId = channelId;
    }

    public String channelId() {
        return mChannelId;
    }

    public int destroy() {
        mDestroyed = true;
        mInChannel = false;
        return 0;
    }

    public int joinChannel(String token, String optionalInfo, int uid, ChannelMediaOptions options) {
        if (mDestroyed || mInChannel) {
            return -2;
        }
        mInChannel = true;
        return 0;
    }

    public int joinChannelWithUserAccount(String token, String userAccount, ChannelMediaOptions options) {
        if (mDestroyed || mInChannel) {
            return -2;
        }
        mInChannel = true;
        return 0;
    }

    public int leaveChannel() {
        mInChannel = false;
        return 0;
    }

    public int publish() {
        return mDestroyed ? -7 : 0;
    }

    public int unpublish() {
        return mDestroyed ? -7 : 0;
    }

    public String getCallId() {
        return mCallId;
    }

    /**
     * Only two values come back here; the SDK also reports states such as connecting or
     * reconnecting.
     */
    public int getConnectionState() {
        return mInChannel ? 3 : 1;
    }

    public int renewToken(String token) {
        return mDestroyed ? -7 : 0;
    }

    public int addInjectStreamUrl(String url, LiveInjectStreamConfig config) {
        return mDestroyed ? -7 : 0;
    }

    public int removeInjectStreamUrl(String url) {
        return mDestroyed ? -7 : 0;
    }

    public int addPublishStreamUrl(String url, boolean transcodingEnabled) {
        return mDestroyed ? -7 : 0;
    }

    public int removePublishStreamUrl(String url) {
        return mDestroyed ? -7 : 0;
    }

    public int createDataStream(boolean reliable, boolean ordered) {
        return mDestroyed ? -7 : 0;
    }

    public int sendStreamMessage(int streamId, byte[] message) {
        return mDestroyed ? -7 : 0;
    }

    public int muteAllRemoteAudioStreams(boolean muted) {
        return mDestroyed ? -7 : 0;
    }

    public int muteAllRemoteVideoStreams(boolean muted) {
        return mDestroyed ? -7 : 0;
    }

    public int muteRemoteAudioStream(int uid, boolean muted) {
        return mDestroyed ? -7 : 0;
    }

    public int muteRemoteVideoStream(int uid, boolean muted) {
        return mDestroyed ? -7 : 0;
    }

    public int setClientRole(int role) {
        return mDestroyed ? -7 : 0;
    }

    public int setDefaultMuteAllRemoteAudioStreams(boolean muted) {
        return mDestroyed ? -7 : 0;
    }

    public int setDefaultMuteAllRemoteVideoStreams(boolean muted) {
        return mDestroyed ? -7 : 0;
    }

    public int setEncryptionMode(String mode) {
        return mDestroyed ? -7 : 0;
    }

    public int setEncryptionSecret(String secret) {
        return mDestroyed ? -7 : 0;
    }

    public int setLiveTranscoding(LiveTranscoding transcoding) {
        return mDestroyed ? -7 : 0;
    }

    public int setRemoteDefaultVideoStreamType(int streamType) {
        return mDestroyed ? -7 : 0;
    }

    public int setRemoteRenderMode(int uid, int renderMode) {
        return mDestroyed ? -7 : 0;
    }

    public int setRemoteUserPriority(int uid, int userPriority) {
        return mDestroyed ? -7 : 0;
    }

    public int setRemoteVideoRenderer(int uid, IVideoSink sink) {
        return mDestroyed ? -7 : 0;
    }

    public int setRemoteVideoStreamType(int uid, int streamType) {
        return mDestroyed ? -7 : 0;
    }

    public int setRemoteVoicePosition(int uid, double pan, double gain) {
        return mDestroyed ? -7 : 0;
    }

    public void setRtcChannelEventHandler(IRtcChannelEventHandler handler) {
        mHandler = handler;
    }

    public int startChannelMediaRelay(ChannelMediaRelayConfiguration configuration) {
        return mDestroyed ? -7 : 0;
    }

    public int stopChannelMediaRelay() {
        return mDestroyed ? -7 : 0;
    }

    public int updateChannelMediaRelay(ChannelMediaRelayConfiguration configuration) {
        return mDestroyed ? -7 : 0;
    }
}
