/*
 * Bridges one room's events to an OnerRtcRoomEventHandler, holding the handler through a
 * WeakReference and a room id and user id fixed at construction. Every method forwards only when a
 * handler has been set and not yet garbage collected; otherwise the event is dropped. Some methods
 * replace arguments with stored values, such as the user id for error, warning, leave and role
 * events and the room id for audio-only fallback. Stats callbacks convert internal stats objects
 * into the public types field by field, and onUserOffline also deregisters the departing user from
 * the VideoFrameDeliver singleton whether or not a handler exists.
 */
package com.ss.video.rtc.oner.handler;

import com.ss.video.rtc.oner.InternalRoomRemoteAudioStats;
import com.ss.video.rtc.oner.InternalRoomRemoteVideoStats;
import com.ss.video.rtc.oner.InternalRoomRtcStats;
import com.ss.video.rtc.oner.OnerDefines;
import com.ss.video.rtc.oner.stats.RemoteAudioStats;
import com.ss.video.rtc.oner.stats.RemoteVideoStats;
import com.ss.video.rtc.oner.stats.RtcStats;
import com.ss.video.rtc.oner.video.VideoFrameDeliver;

import java.lang.ref.WeakReference;

public class OnerRtcRoomEventHandlerProxy {
    /**
     * The weak reference means this proxy does not keep the handler alive; the caller must hold a
     * strong reference elsewhere, or events stop silently once the handler is collected. It stays
     * null until the setter runs, and events before that are discarded.
     */
    private WeakReference<OnerRtcRoomEventHandler> mHandler;
    /**
     * Read only by onRemoteSubscribeFallbackToAudioOnly; every other method uses the roomId
     * argument it receives.
     */
    private String mRoomId;
    /**
     * Substituted for the uid in error, warning, leave and role-change events, so the handler
     * always sees this proxy's user there.
     */
    private String mUserId;

    /**
     * Each call wraps the argument in a fresh WeakReference; passing null produces a reference
     * whose get() is null, which drops events just as an unset handler does.
     */
    public void setOnerRtcRoomEventHandler(OnerRtcRoomEventHandler onerRtcRoomEventHandler) {
        this.mHandler = new WeakReference<>(onerRtcRoomEventHandler);
    }

    /**
     * Only the ids are stored; no handler is attached until setOnerRtcRoomEventHandler is called.
     */
    public OnerRtcRoomEventHandlerProxy(String roomId, String userId) {
        this.mRoomId = roomId;
        this.mUserId = userId;
    }

    public void onChannelError(String roomId, int errorCode) {
        WeakReference<OnerRtcRoomEventHandler> weakReference = this.mHandler;
        // Both a never-set field and a cleared reference fail this check, so the event is dropped
        // rather than raising an exception.
        if (weakReference != null && weakReference.get() != null) {
            this.mHandler.get().onChannelError(roomId, this.mUserId, errorCode);
        }
    }

    public void onChannelWarning(String roomId, int warningCode) {
        WeakReference<OnerRtcRoomEventHandler> weakReference = this.mHandler;
        if (weakReference != null && weakReference.get() != null) {
            this.mHandler.get().onChannelWarning(roomId, this.mUserId, warningCode);
        }
    }

    /**
     * The RtcStats copy is built only when a handler is present, so no object is allocated for
     * dropped events. Only ten fields are copied: totalDuration, tx and rx bytes, the total, audio
     * and video kbit rates, and users. The uid passed on is mUserId, not a value from the stats.
     */
    public void onLeaveChannel(String roomId, InternalRoomRtcStats internalRoomRtcStats) {
        WeakReference<OnerRtcRoomEventHandler> weakReference = this.mHandler;
        if (weakReference != null && weakReference.get() != null) {
            RtcStats rtcStats = new RtcStats();
            rtcStats.totalDuration = internalRoomRtcStats.totalDuration;
            rtcStats.txBytes = internalRoomRtcStats.txBytes;
            rtcStats.rxBytes = internalRoomRtcStats.rxBytes;
            rtcStats.txKBitRate = internalRoomRtcStats.txKBitRate;
            rtcStats.rxKBitRate = internalRoomRtcStats.rxKBitRate;
            rtcStats.txAudioKBitRate = internalRoomRtcStats.txAudioKBitRate;
            rtcStats.rxAudioKBitRate = internalRoomRtcStats.rxAudioKBitRate;
            rtcStats.txVideoKBitRate = internalRoomRtcStats.txVideoKBitRate;
            rtcStats.rxVideoKBitRate = internalRoomRtcStats.rxVideoKBitRate;
            rtcStats.users = internalRoomRtcStats.users;
            this.mHandler.get().onLeaveChannel(roomId, this.mUserId, rtcStats);
        }
    }

    /**
     * Copies ten fields into a public RemoteAudioStats; uid comes from the internal stats object,
     * so it names the remote user, not this proxy's user.
     */
    public void onRemoteAudioStats(String roomId, InternalRoomRemoteAudioStats internalRoomRemoteAudioStats) {
        WeakReference<OnerRtcRoomEventHandler> weakReference = this.mHandler;
        if (weakReference != null && weakReference.get() != null) {
            RemoteAudioStats remoteAudioStats = new RemoteAudioStats();
            remoteAudioStats.audioLossRate = internalRoomRemoteAudioStats.audioLossRate;
            remoteAudioStats.e2eDelay = internalRoomRemoteAudioStats.e2eDelay;
            remoteAudioStats.jitterBufferDelay = internalRoomRemoteAudioStats.jitterBufferDelay;
            remoteAudioStats.networkTransportDelay = internalRoomRemoteAudioStats.networkTransportDelay;
            remoteAudioStats.receivedKBitrate = internalRoomRemoteAudioStats.receivedKBitrate;
            remoteAudioStats.stallCount = internalRoomRemoteAudioStats.stallCount;
            remoteAudioStats.stallDuration = internalRoomRemoteAudioStats.stallDuration;
            remoteAudioStats.statsInterval = internalRoomRemoteAudioStats.statsInterval;
            remoteAudioStats.totalFrozenTime = internalRoomRemoteAudioStats.totalFrozenTime;
            remoteAudioStats.uid = internalRoomRemoteAudioStats.uid;
            this.mHandler.get().onRemoteAudioStats(roomId, remoteAudioStats);
        }
    }

    /**
     * Copies fourteen fields, including size, frame rates, stall and loss figures and the isScreen
     * flag, into a public RemoteVideoStats whose uid again comes from the internal stats.
     */
    public void onRemoteVideoStats(String roomId, InternalRoomRemoteVideoStats internalRoomRemoteVideoStats) {
        WeakReference<OnerRtcRoomEventHandler> weakReference = this.mHandler;
        if (weakReference != null && weakReference.get() != null) {
            RemoteVideoStats remoteVideoStats = new RemoteVideoStats();
            remoteVideoStats.decoderOutputFrameRate = internalRoomRemoteVideoStats.decoderOutputFrameRate;
            remoteVideoStats.e2eDelay = internalRoomRemoteVideoStats.e2eDelay;
            remoteVideoStats.height = internalRoomRemoteVideoStats.height;
            remoteVideoStats.isScreen = internalRoomRemoteVideoStats.isScreen;
            remoteVideoStats.networkTransportDelay = internalRoomRemoteVideoStats.networkTransportDelay;
            remoteVideoStats.receivedKBitrate = internalRoomRemoteVideoStats.receivedKBitrate;
            remoteVideoStats.rendererOutputFrameRate = internalRoomRemoteVideoStats.rendererOutputFrameRate;
            remoteVideoStats.stallCount = internalRoomRemoteVideoStats.stallCount;
            remoteVideoStats.stallDuration = internalRoomRemoteVideoStats.stallDuration;
            remoteVideoStats.statsInterval = internalRoomRemoteVideoStats.statsInterval;
            remoteVideoStats.totalFrozenTime = internalRoomRemoteVideoStats.totalFrozenTime;
            remoteVideoStats.uid = internalRoomRemoteVideoStats.uid;
            remoteVideoStats.videoLossRate = internalRoomRemoteVideoStats.videoLossRate;
            remoteVideoStats.width = internalRoomRemoteVideoStats.width;
            this.mHandler.get().onRemoteVideoStats(roomId, remoteVideoStats);
        }
    }

    /**
     * Copies the same ten fields as onLeaveChannel plus eight more: rtt, tx and rx packet loss,
     * CPU total and app ratios, memory app and total ratios, and memoryAppUsage, for eighteen in
     * all.
     */
    public void onRtcStats(String roomId, InternalRoomRtcStats internalRoomRtcStats) {
        WeakReference<OnerRtcRoomEventHandler> weakReference = this.mHandler;
        if (weakReference != null && weakReference.get() != null) {
            RtcStats rtcStats = new RtcStats();
            rtcStats.totalDuration = internalRoomRtcStats.totalDuration;
            rtcStats.txBytes = internalRoomRtcStats.txBytes;
            rtcStats.rxBytes = internalRoomRtcStats.rxBytes;
            rtcStats.txKBitRate = internalRoomRtcStats.txKBitRate;
            rtcStats.rxKBitRate = internalRoomRtcStats.rxKBitRate;
            rtcStats.txAudioKBitRate = internalRoomRtcStats.txAudioKBitRate;
            rtcStats.rxAudioKBitRate = internalRoomRtcStats.rxAudioKBitRate;
            rtcStats.txVideoKBitRate = internalRoomRtcStats.txVideoKBitRate;
            rtcStats.rxVideoKBitRate = internalRoomRtcStats.rxVideoKBitRate;
            rtcStats.users = internalRoomRtcStats.users;
            rtcStats.rtt = internalRoomRtcStats.rtt;
            rtcStats.txPacketLossRate = internalRoomRtcStats.txPacketLossRate;
            rtcStats.rxPacketLossRate = internalRoomRtcStats.rxPacketLossRate;
            rtcStats.cpuTotalUsageRatio = internalRoomRtcStats.cpuTotalUsageRatio;
            rtcStats.cpuAppUsageRatio = internalRoomRtcStats.cpuAppUsageRatio;
            rtcStats.memoryAppUsageRatio = internalRoomRtcStats.memoryAppUsageRatio;
            rtcStats.memoryTotalUsageRatio = internalRoomRtcStats.memoryTotalUsageRatio;
            rtcStats.memoryAppUsage = internalRoomRtcStats.memoryAppUsage;
            this.mHandler.get().onRtcStats(roomId, rtcStats);
        }
    }

    /**
     * Reports the role change as this proxy's user by passing mUserId, since the method receives
     * no uid.
     */
    public void onClientRoleChanged(String roomId, int oldRole, int newRole) {
        WeakReference<OnerRtcRoomEventHandler> weakReference = this.mHandler;
        if (weakReference != null && weakReference.get() != null) {
            this.mHandler.get().onClientRoleChanged(roomId, this.mUserId, oldRole, newRole);
        }
    }

    /**
     * From here, most methods forward their arguments unchanged; only the fallback and offline
     * methods below differ.
     */
    public void onFirstRemoteAudioDecoded(String roomId, String uid, int elapsed) {
        WeakReference<OnerRtcRoomEventHandler> weakReference = this.mHandler;
        if (weakReference != null && weakReference.get() != null) {
            this.mHandler.get().onFirstRemoteAudioDecoded(roomId, uid, elapsed);
        }
    }

    public void onFirstRemoteAudioFrame(String roomId, String uid, int elapsed) {
        WeakReference<OnerRtcRoomEventHandler> weakReference = this.mHandler;
        if (weakReference != null && weakReference.get() != null) {
            this.mHandler.get().onFirstRemoteAudioFrame(roomId, uid, elapsed);
        }
    }

    public void onFirstRemoteVideoDecoded(String roomId, String uid, int elapsed) {
        WeakReference<OnerRtcRoomEventHandler> weakReference = this.mHandler;
        if (weakReference != null && weakReference.get() != null) {
            this.mHandler.get().onFirstRemoteVideoDecoded(roomId, uid, elapsed);
        }
    }

    public void onJoinChannelSuccess(String roomId, String uid, int elapsed) {
        WeakReference<OnerRtcRoomEventHandler> weakReference = this.mHandler;
        if (weakReference != null && weakReference.get() != null) {
            this.mHandler.get().onJoinChannelSuccess(roomId, uid, elapsed);
        }
    }

    public void onRejoinChannelSuccess(String roomId, String uid, int elapsed) {
        WeakReference<OnerRtcRoomEventHandler> weakReference = this.mHandler;
        if (weakReference != null && weakReference.get() != null) {
            this.mHandler.get().onRejoinChannelSuccess(roomId, uid, elapsed);
        }
    }

    /**
     * No roomId parameter exists here, so the room id stored at construction is supplied instead.
     */
    public void onRemoteSubscribeFallbackToAudioOnly(String uid, boolean isFallbackOrRecover, OnerDefines.OnerFallbackOrRecoverReason onerFallbackOrRecoverReason) {
        WeakReference<OnerRtcRoomEventHandler> weakReference = this.mHandler;
        if (weakReference != null && weakReference.get() != null) {
            this.mHandler.get().onRemoteSubscribeFallbackToAudioOnly(this.mRoomId, uid, isFallbackOrRecover, onerFallbackOrRecoverReason);
        }
    }

    public void onUserJoined(String roomId, String uid, int elapsed) {
        WeakReference<OnerRtcRoomEventHandler> weakReference = this.mHandler;
        if (weakReference != null && weakReference.get() != null) {
            this.mHandler.get().onUserJoined(roomId, uid, elapsed);
        }
    }

    public void onUserMuteAudio(String roomId, String uid, boolean muted) {
        WeakReference<OnerRtcRoomEventHandler> weakReference = this.mHandler;
        if (weakReference != null && weakReference.get() != null) {
            this.mHandler.get().onUserMuteAudio(roomId, uid, muted);
        }
    }

    public void onUserMuteVideo(String roomId, String uid, boolean muted) {
        WeakReference<OnerRtcRoomEventHandler> weakReference = this.mHandler;
        if (weakReference != null && weakReference.get() != null) {
            this.mHandler.get().onUserMuteVideo(roomId, uid, muted);
        }
    }

    /**
     * The handler is notified before cleanup, so it can still act on the user while its frame
     * observer is registered.
     */
    public void onUserOffline(String roomId, String uid, int reason) {
        WeakReference<OnerRtcRoomEventHandler> weakReference = this.mHandler;
        if (weakReference != null && weakReference.get() != null) {
            this.mHandler.get().onUserOffline(roomId, uid, reason);
        }
        // Runs whether or not a handler is attached, so frame observer cleanup for a departed user
        // never depends on a listener being present.
        VideoFrameDeliver.instance().deregisterVideoFrameObserver(uid);
    }

    public void onNetworkQuality(String roomId, String uid, int txQuality, int rxQuality) {
        WeakReference<OnerRtcRoomEventHandler> weakReference = this.mHandler;
        if (weakReference != null && weakReference.get() != null) {
            this.mHandler.get().onNetworkQuality(roomId, uid, txQuality, rxQuality);
        }
    }

    public void onFirstRemoteVideoFrame(String roomId, String uid, int width, int height, int elapsed) {
        WeakReference<OnerRtcRoomEventHandler> weakReference = this.mHandler;
        if (weakReference != null && weakReference.get() != null) {
            this.mHandler.get().onFirstRemoteVideoFrame(roomId, uid, width, height, elapsed);
        }
    }

    public void onRemoteAudioStateChanged(String roomId, String uid, int state, int reason, int elapsed) {
        WeakReference<OnerRtcRoomEventHandler> weakReference = this.mHandler;
        if (weakReference != null && weakReference.get() != null) {
            this.mHandler.get().onRemoteAudioStateChanged(roomId, uid, state, reason, elapsed);
        }
    }

    public void onRemoteVideoStateChanged(String roomId, String uid, int state, int reason, int elapsed) {
        WeakReference<OnerRtcRoomEventHandler> weakReference = this.mHandler;
        if (weakReference != null && weakReference.get() != null) {
            this.mHandler.get().onRemoteVideoStateChanged(roomId, uid, state, reason, elapsed);
        }
    }

    public void onVideoSizeChanged(String roomId, String uid, int width, int height, int rotation) {
        WeakReference<OnerRtcRoomEventHandler> weakReference = this.mHandler;
        if (weakReference != null && weakReference.get() != null) {
            this.mHandler.get().onVideoSizeChanged(roomId, uid, width, height, rotation);
        }
    }
}
