/*
 * Forwards room events to a native handler identified by a long pointer. A caller first stores the
 * pointer through setRtcRoomEventHandler. After that, each on* callback checks that the pointer is
 * non-zero and passes its arguments to the matching AgoraNativeFunctions method, with the pointer
 * as the first argument. While the pointer is zero, every event is dropped and not queued, so
 * events that arrive before registration, or after the pointer is set back to zero, are lost.
 * Stats objects are wrapped in Internal* types before they are passed on; every other argument
 * goes through unchanged.
 */
package com.ss.video.rtc.oner.rtcvendor.agora;

import com.ss.video.rtc.oner.OnerDefines;
import com.ss.video.rtc.oner.stats.LocalAudioStats;
import com.ss.video.rtc.oner.stats.LocalVideoStats;
import com.ss.video.rtc.oner.stats.RemoteAudioStats;
import com.ss.video.rtc.oner.stats.RemoteVideoStats;
import com.ss.video.rtc.oner.stats.RtcStats;
import com.ss.video.rtc.oner.stream.OnerRemoteStreamSwitch;
import com.ss.video.rtc.oner.stream.OnerStreamInfo;

public class AgoraRtcRoomEventHandler  {
    /**
     * Zero is both the starting value and the only value the guards treat as having no handler
     * attached.
     */
    private long mNativeRtcRoomHandlerPtr = 0;

    public AgoraRtcRoomEventHandler() {
    }

    /**
     * Nothing is checked here. Passing 0 detaches the handler, so later events are dropped. A new
     * value replaces the old one for every later callback, and this class does nothing with the
     * previous pointer.
     */
    public void setRtcRoomEventHandler(long nativeRtcRoomHandlerPtr) {
        mNativeRtcRoomHandlerPtr = nativeRtcRoomHandlerPtr;
    }

    // media engine
    public void onAudioRouteChanged(int routing) {
        // The callbacks up to onRemoteStreamSwitch take no channel argument, unlike the later
        // ones, which always pass the channel right after the pointer.
        if (mNativeRtcRoomHandlerPtr != 0) {
            AgoraNativeFunctions.nativeOnRoomAudioRouteChanged(mNativeRtcRoomHandlerPtr, routing);
        }
    }

    public void onFirstLocalAudioFrame(int elapsed) {
        if (mNativeRtcRoomHandlerPtr != 0) {
            AgoraNativeFunctions.nativeOnRoomFirstLocalAudioFrame(mNativeRtcRoomHandlerPtr, elapsed);
        }
    }

    public void onRemoteStreamSwitch(OnerRemoteStreamSwitch remoteStreamSwitch) {
        if (mNativeRtcRoomHandlerPtr != 0) {
            // The switch object is passed as the same reference, without the Internal* wrapping
            // that the stats callbacks apply.
            AgoraNativeFunctions.nativeOnRoomRemoteStreamSwitch(mNativeRtcRoomHandlerPtr, remoteStreamSwitch);
        }
    }

    // media engine end

    public void onConnectionLost(String channel, int uid) {
        if (mNativeRtcRoomHandlerPtr != 0) {
            AgoraNativeFunctions.nativeOnRoomConnectionLost(mNativeRtcRoomHandlerPtr, channel, uid);
        }
    }

    public void onLoginCompletion(int code, OnerStreamInfo[] remoteStreamInfos) {
        if (mNativeRtcRoomHandlerPtr != 0) {
            // The result code and the stream array are forwarded as given; a null or empty array
            // is not checked here and reaches the native call unchanged.
            AgoraNativeFunctions.nativeOnRoomLoginCompletion(mNativeRtcRoomHandlerPtr, code, remoteStreamInfos);
        }
    }

    public void onLocalAudioStats(String channel, LocalAudioStats stats) {
        if (mNativeRtcRoomHandlerPtr != 0) {
            // A new InternalAgoraLocalAudioStats is built from stats on each call, and only after
            // the guard passes, so nothing is allocated while detached. How a null stats is
            // handled is up to that wrapper's constructor.
            AgoraNativeFunctions.nativeOnRoomLocalAudioStats(mNativeRtcRoomHandlerPtr, channel, new InternalAgoraLocalAudioStats(stats));
        }
    }

    public void onLocalVideoStats(String channel, LocalVideoStats stats) {
        if (mNativeRtcRoomHandlerPtr != 0) {
            // Same per-call wrapping as local audio, using InternalAgoraLocalVideoStats.
            AgoraNativeFunctions.nativeOnRoomLocalVideoStats(mNativeRtcRoomHandlerPtr, channel, new InternalAgoraLocalVideoStats(stats));
        }
    }

    public void onRemoteAudioStats(String channel, RemoteAudioStats stats) {
        if (mNativeRtcRoomHandlerPtr != 0) {
            AgoraNativeFunctions.nativeOnRoomRemoteAudioStats(mNativeRtcRoomHandlerPtr, channel, new InternalAgoraRemoteAudioStats(stats));
        }
    }

    public void onRemoteVideoStats(String channel, RemoteVideoStats stats) {
        if (mNativeRtcRoomHandlerPtr != 0) {
            // Remote audio and video stats follow the same pattern, each with its own Internal*
            // wrapper type.
            AgoraNativeFunctions.nativeOnRoomRemoteVideoStats(mNativeRtcRoomHandlerPtr, channel, new InternalAgoraRemoteVideoStats(stats));
        }
    }

    public void onRtcStats(String channel, RtcStats stats) {
        if (mNativeRtcRoomHandlerPtr != 0) {
            // InternalAgoraRtcStats is also used by onLeaveChannel, so both native calls receive
            // the same wrapper type.
            AgoraNativeFunctions.nativeOnRoomRtcStats(mNativeRtcRoomHandlerPtr, channel, new InternalAgoraRtcStats(stats));
        }
    }


    public void onChannelError(String channel, int error, int uid) {
        if (mNativeRtcRoomHandlerPtr != 0) {
            // The argument order is channel, error code, then uid, matching the parameters.
            // onChannelWarning below has the same shape, with a warning code in place of the
            // error.
            AgoraNativeFunctions.nativeOnRoomChannelError(mNativeRtcRoomHandlerPtr, channel, error, uid);
        }
    }

    public void onChannelWarning(String channel, int warn, int uid) {
        if (mNativeRtcRoomHandlerPtr != 0) {
            AgoraNativeFunctions.nativeOnRoomChannelWarning(mNativeRtcRoomHandlerPtr, channel, warn, uid);
        }
    }

    public void onFirstLocalVideoFrame(int width, int height, int elapsed) {
        // Like the other media-engine callbacks, this one takes no channel; width and height come
        // before elapsed.
        if (mNativeRtcRoomHandlerPtr != 0) {
            AgoraNativeFunctions.nativeOnRoomFirstLocalVideoFrame(mNativeRtcRoomHandlerPtr, width, height, elapsed);
        }
    }

    public void onFirstRemoteAudioDecoded(String channel, int uid, int elapsed) {
        if (mNativeRtcRoomHandlerPtr != 0) {
            AgoraNativeFunctions.nativeOnRoomFirstRemoteAudioDecoded(mNativeRtcRoomHandlerPtr, channel, uid, elapsed);
        }
    }

    public void onFirstRemoteAudioFrame(String channel, int uid, int elapsed) {
        // The decoded and frame variants of the first remote audio event take identical arguments
        // (channel, uid, elapsed) but go to separate native calls.
        if (mNativeRtcRoomHandlerPtr != 0) {
            AgoraNativeFunctions.nativeOnRoomFirstRemoteAudioFrame(mNativeRtcRoomHandlerPtr, channel, uid, elapsed);
        }
    }

    public void onFirstRemoteVideoDecoded(String channel, int uid, int elapsed) {
        if (mNativeRtcRoomHandlerPtr != 0) {
            AgoraNativeFunctions.nativeOnRoomFirstRemoteVideoDecoded(mNativeRtcRoomHandlerPtr, channel, uid, elapsed);
        }
    }

    public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
        // Join and rejoin share the same three arguments; the native side tells them apart only by
        // which function is called.
        if (mNativeRtcRoomHandlerPtr != 0) {
            AgoraNativeFunctions.nativeOnRoomJoinChannelSuccess(mNativeRtcRoomHandlerPtr, channel, uid, elapsed);
        }
    }

    public void onLocalAudioStateChanged(String channel, int state, int error) {
        if (mNativeRtcRoomHandlerPtr != 0) {
            // State and error are forwarded as raw ints; no mapping between vendor and native
            // codes happens here.
            AgoraNativeFunctions.nativeOnRoomLocalAudioStateChanged(mNativeRtcRoomHandlerPtr, channel, state, error);
        }
    }

    public void onLocalVideoStateChanged(String channel, int localVideoState, int error) {
        if (mNativeRtcRoomHandlerPtr != 0) {
            AgoraNativeFunctions.nativeOnRoomLocalVideoStateChanged(mNativeRtcRoomHandlerPtr, channel, localVideoState, error);
        }
    }

    public void onRejoinChannelSuccess(String channel, int uid, int elapsed) {
        if (mNativeRtcRoomHandlerPtr != 0) {
            AgoraNativeFunctions.nativeOnRoomRejoinChannelSuccess(mNativeRtcRoomHandlerPtr, channel, uid, elapsed);
        }
    }

    public void onUserJoined(String channel, int uid, int elapsed) {
        if (mNativeRtcRoomHandlerPtr != 0) {
            AgoraNativeFunctions.nativeOnRoomUserJoined(mNativeRtcRoomHandlerPtr, channel, uid, elapsed);
        }
    }

    public void onUserMuteAudio(String channel, int uid, boolean muted) {
        if (mNativeRtcRoomHandlerPtr != 0) {
            // The muted flag goes through as a boolean, for audio here and for video in
            // onUserMuteVideo.
            AgoraNativeFunctions.nativeOnRoomUserMuteAudio(mNativeRtcRoomHandlerPtr, channel, uid, muted);
        }
    }

    public void onUserMuteVideo(String channel, int uid, boolean muted) {
        if (mNativeRtcRoomHandlerPtr != 0) {
            AgoraNativeFunctions.nativeOnRoomUserMuteVideo(mNativeRtcRoomHandlerPtr, channel, uid, muted);
        }
    }

    public void onUserOffline(String channel, int uid, int reason) {
        if (mNativeRtcRoomHandlerPtr != 0) {
            // The reason code is forwarded unchanged alongside channel and uid.
            AgoraNativeFunctions.nativeOnRoomUserOffline(mNativeRtcRoomHandlerPtr, channel, uid, reason);
        }
    }

    public void onLeaveChannel(String channel, int error, RtcStats stats) {
        if (mNativeRtcRoomHandlerPtr != 0) {
            // A fresh InternalAgoraRtcStats is built from the final stats, the same as in
            // onRtcStats.
            AgoraNativeFunctions.nativeOnRoomLeaveChannel(mNativeRtcRoomHandlerPtr, channel, error, new InternalAgoraRtcStats(stats));
        }
    }

    public void onClientRoleChanged(String channel, int error, int role, int uid) {
        if (mNativeRtcRoomHandlerPtr != 0) {
            AgoraNativeFunctions.nativeOnRoomClientRoleChanged(mNativeRtcRoomHandlerPtr, channel, error, role, uid);
        }
    }

    public void onConnectionStateChanged(String channel, int error, int role, int uid) {
        if (mNativeRtcRoomHandlerPtr != 0) {
            // This takes the same four arguments as onClientRoleChanged and passes them in the
            // same order to its own native call.
            AgoraNativeFunctions.nativeOnRoomConnectionStateChanged(mNativeRtcRoomHandlerPtr, channel, error, role, uid);
        }
    }

    public void onNetworkQuality(String channel, int uid, int tx, int rx) {
        if (mNativeRtcRoomHandlerPtr != 0) {
            // tx and rx are forwarded as two separate ints after uid.
            AgoraNativeFunctions.nativeOnRoomNetworkQuality(mNativeRtcRoomHandlerPtr, channel, uid, tx, rx);
        }

    }

    public void onPublishAudioStateChanged(String channel, int oldState, int newState, int elapseSinceLastState) {
        if (mNativeRtcRoomHandlerPtr != 0) {
            // Old state, new state and elapsed time since the last state are passed in parameter
            // order; the video variant below matches.
            AgoraNativeFunctions.nativeOnRoomPublishAudioStateChanged(mNativeRtcRoomHandlerPtr, channel, oldState, newState, elapseSinceLastState);
        }
    }

    public void onPublishVideoStateChanged(String channel, int oldState, int newState, int elapseSinceLastState) {
        if (mNativeRtcRoomHandlerPtr != 0) {
            AgoraNativeFunctions.nativeOnRoomPublishVideoStateChanged(mNativeRtcRoomHandlerPtr, channel, oldState, newState, elapseSinceLastState);
        }
    }

    public void onRemoteSubscribeFallbackToAudioOnly(String channel, int uid, boolean isFallbackOrRecover, OnerDefines.OnerFallbackOrRecoverReason reason) {
        if (mNativeRtcRoomHandlerPtr != 0) {
            // The reason is passed as the OnerDefines enum object itself, not as an int. The flag
            // tells fallback from recovery; the low-stream variant below has the same shape.
            AgoraNativeFunctions.nativeOnRoomRemoteSubscribeFallbackToAudioOnly(mNativeRtcRoomHandlerPtr, channel, uid, isFallbackOrRecover, reason);

        }
    }

    public void onRemoteSubscribeFallbackToLowStream(String channel, int uid, boolean isFallbackOrRecover, OnerDefines.OnerFallbackOrRecoverReason reason) {
        if (mNativeRtcRoomHandlerPtr != 0) {
            AgoraNativeFunctions.nativeOnRoomRemoteSubscribeFallbackToLowStream(mNativeRtcRoomHandlerPtr, channel, uid, isFallbackOrRecover, reason);
        }
    }

    public void onFirstRemoteVideoFrame(String channel, int uid, int width, int height, int elapsed) {
        if (mNativeRtcRoomHandlerPtr != 0) {
            // Among the remote video callbacks, this one carries the most values: channel, uid,
            // width, height and elapsed.
            AgoraNativeFunctions.nativeOnRoomFirstRemoteVideoFrame(mNativeRtcRoomHandlerPtr, channel, uid, width, height, elapsed);
        }
    }

    public void onRemoteAudioStateChanged(String channel, int uid, int state, int reason, int elapsed) {
        if (mNativeRtcRoomHandlerPtr != 0) {
            // Remote audio and video state callbacks both forward state, reason and elapsed after
            // channel and uid.
            AgoraNativeFunctions.nativeOnRoomRemoteAudioStateChanged(mNativeRtcRoomHandlerPtr, channel, uid, state, reason, elapsed);
        }
    }

    public void onRemoteVideoStateChanged(String channel, int uid, int state, int reason, int elapsed) {
        if (mNativeRtcRoomHandlerPtr != 0) {
            AgoraNativeFunctions.nativeOnRoomRemoteVideoStateChanged(mNativeRtcRoomHandlerPtr, channel, uid, state, reason, elapsed);
        }
    }

    public void onSubscribeAudioStateChanged(String channel, int uid, int oldState, int newState, int elapseSinceLastState) {
        if (mNativeRtcRoomHandlerPtr != 0) {
            // Subscribe state callbacks add uid to the publish-state shape: channel, uid, old
            // state, new state, elapsed.
            AgoraNativeFunctions.nativeOnRoomSubscribeAudioStateChanged(mNativeRtcRoomHandlerPtr, channel, uid, oldState, newState, elapseSinceLastState);
        }
    }

    public void onSubscribeVideoStateChanged(String channel, int uid , int oldState, int newState, int elapseSinceLastState) {
        if (mNativeRtcRoomHandlerPtr != 0) {
            AgoraNativeFunctions.nativeOnRoomSubscribeVideoStateChanged(mNativeRtcRoomHandlerPtr, channel, uid, oldState, newState, elapseSinceLastState);
        }
    }

    public void onVideoSizeChanged(String channel, int uid, int width, int height, int rotation) {
        if (mNativeRtcRoomHandlerPtr != 0) {
            // Rotation is forwarded as a raw int after width and height.
            AgoraNativeFunctions.nativeOnRoomVideoSizeChanged(mNativeRtcRoomHandlerPtr, channel, uid, width, height, rotation);
        }
    }
}
