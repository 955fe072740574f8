/*
 * Forwards engine callbacks to an OnerEngineHandler that is held only through a weak reference,
 * and drops each event when no handler is set or the handler has been garbage-collected. The
 * Internal* stats and volume objects are copied field by field into the public stats and
 * AudioVolumeInfo types before they are forwarded. Integer log levels, stream-remove reasons and
 * AI result types are converted to enum values. Some callbacks do more than forward: a user going
 * offline releases that user's video sinks through a weakly held VideoSinkManager and deregisters
 * frame observers on the VideoFrameDeliver singleton, removing a screen stream deregisters the
 * screen observer, and log reports of one type are parsed as JSON. Besides the two weak
 * references, the only state is the uid set through setUid, which names the anonymous speaker in
 * volume reports.
 */
package com.ss.video.rtc.oner.handler;

import android.text.TextUtils;

import com.ss.video.rtc.oner.InternalAudioVolumeInfo;
import com.ss.video.rtc.oner.InternalLocalAudioStats;
import com.ss.video.rtc.oner.InternalLocalVideoStats;
import com.ss.video.rtc.oner.InternalRoomRtcStats;
import com.ss.video.rtc.oner.InternalRemoteAudioStats;
import com.ss.video.rtc.oner.InternalRemoteVideoStats;
import com.ss.video.rtc.oner.OnerDefines;
import com.ss.video.rtc.oner.audio.AudioVolumeInfo;
import com.ss.video.rtc.oner.perf.SourceWantedData;
import com.ss.video.rtc.oner.stats.LocalAudioStats;
import com.ss.video.rtc.oner.stats.LocalVideoStats;
import com.ss.video.rtc.oner.stats.RemoteAudioStats;
import com.ss.video.rtc.oner.stats.RemoteVideoStats;
import com.ss.video.rtc.oner.stats.RtcStats;
import com.ss.video.rtc.oner.stream.OnerRemoteStreamSwitch;
import com.ss.video.rtc.oner.stream.OnerStreamInfo;
import com.ss.video.rtc.oner.utils.EnumCastUtil;
import com.ss.video.rtc.oner.video.OnerHandDetectResult;
import com.ss.video.rtc.oner.video.VideoFrameDeliver;
import com.ss.video.rtc.oner.video.VideoSinkManager;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The target handler can be swapped at any time through the setters. Each callback reads the
 * reference again, so a swap takes effect on the next event and no event is queued while no
 * handler is present.
 */
public class OnerEngineHandlerProxy {

    private static final String TAG = "OnerEngineHandlerProxy";
    /**
     * Weak, so the proxy never keeps the handler alive; whoever installs a handler must also hold
     * it strongly, or events start being dropped once it is collected. The field itself is never
     * null, because the constructor and setOnerEngineHandler always assign a new WeakReference and
     * setHandler returns before assigning when given null.
     */
    private WeakReference<OnerEngineHandler> mHandler;
    /**
     * Assigned only in the constructor and read only in onUserOffline. If the manager has been
     * collected, a departing user's sinks are not released there, but the frame observer is still
     * deregistered.
     */
    private WeakReference<VideoSinkManager> mVideoSinkManager;
    /**
     * onLogReport parses only reports of exactly this type as JSON; every other type is turned
     * into a plain info-level logger message.
     */
    private static final String LOG_TYPE = "live_webrtc_monitor_log";
    /**
     * Starts empty. onAudioVolumeIndication with Internal entries writes it into the first entry
     * whose uid is empty, so until setUid is called that entry keeps an empty uid.
     */
    private String mUid = "";
    /**
     * Either argument may be null. A null handler means every event is dropped until a setter
     * installs one, and a null manager means onUserOffline skips releasing sinks.
     */
    public OnerEngineHandlerProxy(OnerEngineHandler handler, VideoSinkManager videoSinkManager) {
        mHandler = new WeakReference<>(handler);
        mVideoSinkManager = new WeakReference<>(videoSinkManager);
    }

    /**
     * Ignores null and keeps the current handler in place, so this setter cannot clear the target;
     * setOnerEngineHandler can.
     */
    public void setHandler(final OnerEngineHandler handler) {
        if (null == handler) {
            return;
        }

        mHandler = new WeakReference<>(handler);
    }

    /**
     * Unlike setHandler, this setter accepts null and wraps it, so get() then returns null and
     * every callback becomes a no-op until a real handler is set.
     */
    public void setOnerEngineHandler(OnerEngineHandler handler) {
        mHandler = new WeakReference<>(handler);
    }

    /**
     * Returns null when no handler was set, when null was set, or when the last handler has been
     * garbage-collected.
     */
    public OnerEngineHandler getOnerEngineHandler() {
        return mHandler.get();
    }

    /**
     * The value is stored as given and is read only when Internal volume entries are converted.
     */
    public void setUid(String uid) {
        mUid = uid;
    }

    /**
     * The callbacks below repeat this shape: the handler is fetched once into a local and
     * null-checked before the call. Fetching into a local matters, because a weak referent can be
     * cleared between two get() calls. Arguments reach the handler unchanged unless a method notes
     * a conversion.
     */
    public void onError(final int error) {
        if (null != mHandler) {
            OnerEngineHandler handler = mHandler.get();
            if (null != handler) {
                handler.onError(error);
            }
        }
    }

    /**
     * The channel, uid and elapsed values pass through as given; the proxy does not record the
     * uid, and only setUid changes mUid.
     */
    public void onJoinChannelSuccess(final String channel, final String uid, final int elapsed) {
        if (null != mHandler) {
            OnerEngineHandler handler = mHandler.get();
            if (null != handler) {
                handler.onJoinChannelSuccess(channel, uid, elapsed);
            }
        }
    }

    public void onRejoinChannelSuccess(final String channel, final String uid, final int elapsed) {
        if (null != mHandler) {
            OnerEngineHandler handler = mHandler.get();
            if (null != handler) {
                handler.onRejoinChannelSuccess(channel, uid, elapsed);
            }
        }
    }

    public void onWarning(final int warning) {
        if (null != mHandler) {
            OnerEngineHandler handler = mHandler.get();
            if (null != handler) {
                handler.onWarning(warning);
            }
        }
    }

    public void onApiCallExecuted(final int error, final String api, final String result) {
        if (null != mHandler) {
            OnerEngineHandler handler = mHandler.get();
            if (null != handler) {
                handler.onApiCallExecuted(error, api, result);
            }
        }
    }

    public void onAudioRouteChanged(final int routing) {
        if (null != mHandler) {
            OnerEngineHandler handler = mHandler.get();
            if (null != handler) {
                handler.onAudioRouteChanged(routing);
            }
        }
    }

    /**
     * Converts the Internal entries only when a handler is alive; with no handler the input array
     * is not read or modified at all. audioVolumeInfo must be non-null with non-null elements,
     * because both loops dereference every element.
     */
    public void onAudioVolumeIndication(InternalAudioVolumeInfo[] audioVolumeInfo, int totalVolume) {
        if (null != mHandler) {
            OnerEngineHandler handler = mHandler.get();
            if (null != handler) {
                // update local user id if anonymous
                for (int i = 0; i < audioVolumeInfo.length; i++) {
                    // TextUtils.isEmpty treats null and "" alike. Because of the break, only the
                    // first anonymous entry gets mUid. For example, uids "", "b", "" with mUid "a"
                    // become "a", "b", "". The entry object is modified in place, so the caller's
                    // array sees the new uid as well.
                    if (TextUtils.isEmpty(audioVolumeInfo[i].uid)) {
                        audioVolumeInfo[i].uid = mUid;
                        break;
                    }
                }
                // The new array has the same length and order as the input, and each element
                // copies channelId, uid and volume. A zero-length input still reaches the handler
                // as an empty array together with totalVolume.
                AudioVolumeInfo[] array = new AudioVolumeInfo[audioVolumeInfo.length];
                for (int i = 0; i < audioVolumeInfo.length; i++) {
                    array[i] = new AudioVolumeInfo(audioVolumeInfo[i].channelId, audioVolumeInfo[i].uid, audioVolumeInfo[i].volume);
                }
                handler.onAudioVolumeIndication(array, totalVolume);
            }
        }
    }

    public void onActiveSpeaker(final String uid) {
        if (null != mHandler) {
            OnerEngineHandler handler = mHandler.get();
            if (null != handler) {
                handler.onActiveSpeaker(uid);
            }
        }
    }

    public void onFirstLocalVideoFrame(final int width, final int height, final int elapsed) {
        if (null != mHandler) {
            OnerEngineHandler handler = mHandler.get();
            if (null != handler) {
                handler.onFirstLocalVideoFrame(width, height, elapsed);
            }
        }
    }

    public void onFirstLocalAudioFrame(final int elapsed) {
        if (null != mHandler) {
            OnerEngineHandler handler = mHandler.get();
            if (null != handler) {
                handler.onFirstLocalAudioFrame(elapsed);
            }
        }
    }

    public void onFirstLocalScreenFrame(final int width, final int height, final int elapsed) {
        if (null != mHandler) {
            OnerEngineHandler handler = mHandler.get();
            if (null != handler) {
                handler.onFirstLocalScreenFrame(width, height, elapsed);
            }
        }
    }

    public void onFirstRemoteAudioDecoded(String uid, final int elapsed) {
        if (null != mHandler) {
            OnerEngineHandler handler = mHandler.get();
            if (null != handler) {
                handler.onFirstRemoteAudioDecoded(uid, elapsed);
            }
        }
    }

    /**
     * The state, reason and elapsed values are passed as raw ints; unlike onScreenStreamRemove, no
     * enum conversion is done here.
     */
    public void onRemoteVideoStateChanged(String uid, int state, int reason, int elapsed) {
        if (null != mHandler) {
            OnerEngineHandler handler = mHandler.get();
            if (null != handler) {
                handler.onRemoteVideoStateChanged(uid, state, reason, elapsed);
            }
        }
    }

    /**
     * The state and error codes are forwarded as raw ints with no mapping.
     */
    public void onLocalVideoStateChanged(int state, int error) {
        if (null != mHandler) {
            OnerEngineHandler handler = mHandler.get();
            if (null != handler) {
                handler.onLocalVideoStateChanged(state, error);
            }
        }
    }

    public void onLocalAudioStateChanged(int state, int error) {
        if (null != mHandler) {
            OnerEngineHandler handler = mHandler.get();
            if (null != handler) {
                handler.onLocalAudioStateChanged(state, error);
            }
        }
    }

    public void onFirstRemoteAudioFrame(String uid, final int elapsed) {
        if (null != mHandler) {
            OnerEngineHandler handler = mHandler.get();
            if (null != handler) {
                handler.onFirstRemoteAudioFrame(uid, elapsed);
            }
        }
    }

    /**
     * deviceId and the connection flag reach the handler unchanged. The record-state callback
     * below has the same shape.
     */
    public void onAudioDevicePlayoutStateChanged(int deviceId, boolean isConnected) {
        if (null != mHandler) {
            OnerEngineHandler handler = mHandler.get();
            if (null != handler) {
                handler.onAudioDevicePlayoutStateChanged(deviceId, isConnected);
            }
        }
    }

    public void onAudioDeviceRecordStateChanged(int deviceId, boolean isConnected) {
        if (null != mHandler) {
            OnerEngineHandler handler = mHandler.get();
            if (null != handler) {
                handler.onAudioDeviceRecordStateChanged(deviceId, isConnected);
            }
        }
    }

    public void onFirstRemoteVideoDecoded(String uid, final int width, final int height, final int elapsed) {
        if (null != mHandler) {
            OnerEngineHandler handler = mHandler.get();
            if (null != handler) {
                handler.onFirstRemoteVideoDecoded(uid, width, height, elapsed);
            }
        }
    }

    public void onFirstRemoteScreenFrame(String uid, final int width, final int height, final int elapsed) {
        if (null != mHandler) {
            OnerEngineHandler handler = mHandler.get();
            if (null != handler) {
                handler.onFirstRemoteScreenFrame(uid, width, height, elapsed);
            }
        }
    }

    public void onFirstRemoteVideoFrame(String uid, final int width, final int height, final int elapsed) {
        if (null != mHandler) {
            OnerEngineHandler handler = mHandler.get();
            if (null != handler) {
                handler.onFirstRemoteVideoFrame(uid, width, height, elapsed);
            }
        }
    }

    public void onAudioMixingFinished() {
        if (null != mHandler) {
            OnerEngineHandler handler = mHandler.get();
            if (null != handler) {
                handler.onAudioMixingFinished();
            }
        }
    }

    /**
     * Width, height and rotation pass through as given; the proxy does not swap dimensions for
     * rotation.
     */
    public void onVideoSizeChanged(String uid, int width, int height, int rotationDegree) {
        if (null != mHandler) {
            OnerEngineHandler handler = mHandler.get();
            if (null != handler) {
                handler.onVideoSizeChanged(uid, width, height, rotationDegree);
            }
        }
    }

    public void onClientRoleChanged(int oldRole, int newRole) {
        if (null != mHandler) {
            OnerEngineHandler handler = mHandler.get();
            if (null != handler) {
                handler.onClientRoleChanged(oldRole, newRole);
            }
        }
    }

    public void onAudioEffectFinished(final int soundId) {
        if (null != mHandler) {
            OnerEngineHandler handler = mHandler.get();
            if (null != handler) {
                handler.onAudioEffectFinished(soundId);
            }
        }
    }

    public void onLiveTranscodingResult(String warningId, final int error) {
        if (null != mHandler) {
            OnerEngineHandler handler = mHandler.get();
            if (null != handler) {
                handler.onLiveTranscodingResult(warningId, error);
            }
        }
    }

    public void onNetworkTestResult(final int type, final int quality, final float value) {
        if (null != mHandler) {
            OnerEngineHandler handler = mHandler.get();
            if (null != handler) {
                handler.onNetworkTestResult(type, quality, value);
            }
        }
    }

    /**
     * The int is turned into the handler's result-type enum by EnumCastUtil before the call, and
     * the response string is passed as is.
     */
    public void onAIRequestResult(final int resultType, final String response) {
        if (null != mHandler) {
            OnerEngineHandler handler = mHandler.get();
            if (null != handler) {
                handler.onAIRequestResult(EnumCastUtil.castIntToAiResultType(resultType), response);
            }
        }
    }

    /**
     * The proxy name and the handler name differ: this method calls onVideoEffectStateChanged,
     * with status and algoVersion unchanged.
     */
    public void onVideoEffectState(final int status, final int algoVersion) {
        if (null != mHandler) {
            OnerEngineHandler handler = mHandler.get();
            if (null != handler) {
                handler.onVideoEffectStateChanged(status, algoVersion);
            }
        }
    }

    /**
     * Also forwarded under a different handler name, onVideoEffectHandDetectResult, with the same
     * result object.
     */
    public void onHandDetectResult(OnerHandDetectResult result) {
        if (null != mHandler) {
            OnerEngineHandler handler = mHandler.get();
            if (null != handler) {
                handler.onVideoEffectHandDetectResult(result);
            }
        }
    }

    /**
     * The byte array reference is handed over as is, so the handler and the caller share the same
     * bytes.
     */
    public void onStreamMessage(String uid, byte[] data) {
        if (null != mHandler) {
            OnerEngineHandler handler = mHandler.get();
            if (null != handler) {
                handler.onStreamMessage(uid, data);
            }
        }
    }

    /**
     * The reason already arrives as an OnerFallbackOrRecoverReason, so no conversion is needed.
     * The low-stream variant further down has the same shape.
     */
    public void onRemoteSubscribeFallbackToAudioOnly(String uid, boolean isFallbackOrRecover, OnerDefines.OnerFallbackOrRecoverReason reason) {
        if (null != mHandler) {
            OnerEngineHandler handler = mHandler.get();
            if (null != handler) {
                handler.onRemoteSubscribeFallbackToAudioOnly(uid, isFallbackOrRecover, reason);
            }
        }
    }

    /**
     * The handler hears about the departure first, so the user's sinks and frame observer are
     * still registered while its callback runs. The cleanup after it runs whether or not a handler
     * is alive.
     */
    public void onUserOffline(String uid, int reason) {
        if (null != mHandler) {
            OnerEngineHandler handler = mHandler.get();
            if (null != handler) {
                handler.onUserOffline(uid, reason);
            }
        }

        // release the departed user's video sinks and frame observer
        if (null != mVideoSinkManager) {
            VideoSinkManager videoSinkManager = mVideoSinkManager.get();
            if (null != videoSinkManager) {
                // release is called once with false and once with true for the same uid, so
                // whatever the manager holds for that uid under either flag value is released.
                videoSinkManager.release(uid, false);
                videoSinkManager.release(uid, true);
            }
        }
        // This call sits outside both null checks and always runs on the VideoFrameDeliver
        // singleton, even when the handler and the manager are both gone.
        VideoFrameDeliver.instance().deregisterVideoFrameObserver(uid);
    }

    public void onLocalPublishFallbackToAudioOnly(final boolean isFallbackOrRecover) {
        if (null != mHandler) {
            OnerEngineHandler handler = mHandler.get();
            if (null != handler) {
                handler.onLocalPublishFallbackToAudioOnly(isFallbackOrRecover);
            }
        }

    }

    public void onUserJoined(String uid, final int elapsed) {
        if (null != mHandler) {
            OnerEngineHandler handler = mHandler.get();
            if (null != handler) {
                handler.onUserJoined(uid, elapsed);
            }
        }
    }

    public void onRemoteAudioTransportStats(String uid, final int delay, final int lost, final int rxKBitrate) {
    }

    public void onRemoteVideoTransportStats(String uid, final int diff, final int lost, final int rxKBitrate) {
    }

    /**
     * Copies the listed fields into a fresh RtcStats and hands it to the RtcStats overload, so the
     * handler never receives the Internal type. The copy is made even when no handler is alive,
     * and stats must not be null.
     */
    public void onRtcStats(InternalRoomRtcStats stats) {
        RtcStats internalstats = new RtcStats();
        internalstats.totalDuration = stats.totalDuration;
        internalstats.txBytes = stats.txBytes;
        internalstats.rxBytes = stats.rxBytes;
        internalstats.txKBitRate = stats.txKBitRate;
        internalstats.rxKBitRate = stats.rxKBitRate;
        internalstats.txAudioKBitRate = stats.txAudioKBitRate;
        internalstats.rxAudioKBitRate = stats.rxAudioKBitRate;
        internalstats.txVideoKBitRate = stats.txVideoKBitRate;
        internalstats.rxVideoKBitRate = stats.rxVideoKBitRate;
        // The users count is copied like the other fields, with no adjustment for the local user.
        internalstats.users = stats.users;
        internalstats.rtt = stats.rtt;
        internalstats.txPacketLossRate = stats.txPacketLossRate;
        internalstats.rxPacketLossRate = stats.rxPacketLossRate;
        internalstats.cpuTotalUsageRatio = stats.cpuTotalUsageRatio;
        internalstats.cpuAppUsageRatio = stats.cpuAppUsageRatio;
        internalstats.memoryAppUsageRatio = stats.memoryAppUsageRatio;
        internalstats.memoryTotalUsageRatio = stats.memoryTotalUsageRatio;
        internalstats.memoryAppUsage = stats.memoryAppUsage;
        onRtcStats(internalstats);
    }

    public void onRtcStats(RtcStats stats) {
        if (null != mHandler) {
            OnerEngineHandler handler = mHandler.get();
            if (null != handler) {
                handler.onRtcStats(stats);
            }
        }
    }

    public void onNetworkQuality(String uid, int txQuality, int rxQuality) {
        if (null != mHandler) {
            OnerEngineHandler handler = mHandler.get();
            if (null != handler) {
                handler.onNetworkQuality(uid, txQuality, rxQuality);
            }
        }
    }

    public void onLastmileQuality(final int quality) {
        if (null != mHandler) {
            OnerEngineHandler handler = mHandler.get();
            if (null != handler) {
                handler.onLastmileQuality(quality);
            }
        }
    }

    /**
     * Copies only totalDuration through users. The rtt, packet-loss, CPU and memory fields stay as
     * a new RtcStats leaves them, unlike the copy in onRtcStats.
     */
    public void onLeaveChannel(InternalRoomRtcStats stats) {
        RtcStats internalstats = new RtcStats();
        internalstats.totalDuration = stats.totalDuration;
        internalstats.txBytes = stats.txBytes;
        internalstats.rxBytes = stats.rxBytes;
        internalstats.txKBitRate = stats.txKBitRate;
        internalstats.rxKBitRate = stats.rxKBitRate;
        internalstats.txAudioKBitRate = stats.txAudioKBitRate;
        internalstats.rxAudioKBitRate = stats.rxAudioKBitRate;
        internalstats.txVideoKBitRate = stats.txVideoKBitRate;
        internalstats.rxVideoKBitRate = stats.rxVideoKBitRate;
        internalstats.users = stats.users;
        onLeaveChannel(internalstats);
    }

    public void onLeaveChannel(RtcStats stats) {
        if (null != mHandler) {
            OnerEngineHandler handler = mHandler.get();
            if (null != handler) {
                handler.onLeaveChannel(stats);
            }
        }
    }

    /**
     * The outer test reads the referent rather than the reference. The inner recheck on a fresh
     * get() still matters, because the referent can be cleared between the two calls.
     */
    public void onNetworkTypeChanged(int type) {
        if (null != mHandler.get()) {
            OnerEngineHandler handler = mHandler.get();
            if (null != handler) {
                handler.onNetworkTypeChanged(type);
            }
        }
    }

    /**
     * Eight fields are copied, from encoder, renderer and sent frame rates through the loss ratio,
     * before the LocalVideoStats overload forwards the copy. stats must not be null.
     */
    public void onLocalVideoStats(final InternalLocalVideoStats stats) {
        LocalVideoStats internalStats = new LocalVideoStats();
        internalStats.encoderOutputFrameRate = stats.encoderOutputFrameRate;
        internalStats.rendererOutputFrameRate = stats.rendererOutputFrameRate;
        internalStats.sentFrameRate = stats.sentFrameRate;
        internalStats.sentKBitrate = stats.sentKBitrate;
        internalStats.statsInterval = stats.statsInterval;
        internalStats.targetFrameRate = stats.targetFrameRate;
        internalStats.targetKBitrate = stats.targetKBitrate;
        internalStats.videoLostRatio = stats.videoLostRatio;
        onLocalVideoStats(internalStats);
    }

    public void onLocalVideoStats(LocalVideoStats stats) {
        if (null != mHandler) {
            OnerEngineHandler handler = mHandler.get();
            if (null != handler) {
                handler.onLocalVideoStats(stats);
            }
        }
    }

    /**
     * The uid and isScreen flag are copied along with the rates, delays and stall counters, so the
     * handler can tell which user and which stream the numbers describe.
     */
    public void onRemoteVideoStats(final InternalRemoteVideoStats stats) {
        RemoteVideoStats internalStats = new RemoteVideoStats();
        internalStats.decoderOutputFrameRate = stats.decoderOutputFrameRate;
        internalStats.e2eDelay = stats.e2eDelay;
        internalStats.height = stats.height;
        internalStats.isScreen = stats.isScreen;
        internalStats.networkTransportDelay = stats.networkTransportDelay;
        internalStats.receivedKBitrate = stats.receivedKBitrate;
        internalStats.rendererOutputFrameRate = stats.rendererOutputFrameRate;
        internalStats.stallCount = stats.stallCount;
        internalStats.stallDuration = stats.stallDuration;
        internalStats.statsInterval = stats.statsInterval;
        internalStats.totalFrozenTime = stats.totalFrozenTime;
        internalStats.uid = stats.uid;
        internalStats.videoLossRate = stats.videoLossRate;
        internalStats.width = stats.width;
        onRemoteVideoStats(internalStats);
    }

    public void onRemoteVideoStats(RemoteVideoStats stats) {
        if (null != mHandler) {
            OnerEngineHandler handler = mHandler.get();
            if (null != handler) {
                handler.onRemoteVideoStats(stats);
            }
        }
    }

    /**
     * Only audioLossRate, sentKBitrate and statsInterval are carried over to the LocalAudioStats
     * copy.
     */
    public void onLocalAudioStats(final InternalLocalAudioStats stats) {
        LocalAudioStats internalstats = new LocalAudioStats();
        internalstats.audioLossRate = stats.audioLossRate;
        internalstats.sentKBitrate = stats.sentKBitrate;
        internalstats.statsInterval = stats.statsInterval;
        onLocalAudioStats(internalstats);
    }

    public void onLocalAudioStats(LocalAudioStats stats) {
        if (null != mHandler) {
            OnerEngineHandler handler = mHandler.get();
            if (null != handler) {
                handler.onLocalAudioStats(stats);
            }
        }
    }

    /**
     * Ten fields, including uid and the delay breakdown, are copied into a RemoteAudioStats before
     * it is forwarded.
     */
    public void onRemoteAudioStats(final InternalRemoteAudioStats stats) {
        RemoteAudioStats internalstats = new RemoteAudioStats();
        internalstats.audioLossRate = stats.audioLossRate;
        internalstats.e2eDelay = stats.e2eDelay;
        internalstats.jitterBufferDelay = stats.jitterBufferDelay;
        internalstats.networkTransportDelay = stats.networkTransportDelay;
        internalstats.receivedKBitrate = stats.receivedKBitrate;
        internalstats.stallCount = stats.stallCount;
        internalstats.stallDuration = stats.stallDuration;
        internalstats.statsInterval = stats.statsInterval;
        internalstats.totalFrozenTime = stats.totalFrozenTime;
        internalstats.uid = stats.uid;
        onRemoteAudioStats(internalstats);

    }

    public void onRemoteAudioStats(RemoteAudioStats stats) {
        if (null != mHandler) {
            OnerEngineHandler handler = mHandler.get();
            if (null != handler) {
                handler.onRemoteAudioStats(stats);
            }
        }
    }

    /**
     * Only a LOG_TYPE report whose text parses as JSON reaches the handler's onLogReport. A
     * LOG_TYPE report with invalid JSON is logged with its exception instead. Any other type
     * becomes an info-level message made of the type and text, with no exception.
     */
    public void onLogReport(String logType, String logInfo) {
        if (LOG_TYPE.equals(logType)) {
            // This empty object is replaced when parsing succeeds and discarded when it fails,
            // because the catch block returns.
            JSONObject jsonObjectP2P = new JSONObject();
            try {
                jsonObjectP2P = new JSONObject(logInfo);

            } catch (JSONException e) {
                // level 2 is info
                onLoggerMessage(2, String.format("logType: %s, logExr: %s", logType, logInfo), e);
                // Returning here keeps an unparsable report from reaching onLogReport with the
                // empty placeholder object.
                return;
            }
            if (null != mHandler) {
                OnerEngineHandler handler = mHandler.get();
                if (null != handler) {
                    handler.onLogReport(logType, jsonObjectP2P);
                }
            }
            // Without this return, a successfully forwarded report would also be logged a second
            // time as a plain message below.
            return;
        }
        // For example, type "audio" with info "ok" produces the message "audio:ok" at level 2. A
        // null logType prints as "null" through string concatenation.
        onLoggerMessage(2, "" + logType + ":" + logInfo, null);
    }

    /**
     * Maps the engine's integer level onto OnerRtcLogLevel and then forwards it with the message
     * and the optional throwable. The enum overload further down skips the mapping.
     */
    public void onLoggerMessage(final int level, final String message, Throwable e) {
        // Initialised to INFO, so the empty default branch needs no assignment. For example, -1
        // and 9 both come out as RTC_LOG_LEVEL_INFO, the same as 2.
        OnerDefines.OnerRtcLogLevel logLevel = OnerDefines.OnerRtcLogLevel.RTC_LOG_LEVEL_INFO;

        // 0 trace, 1 debug, 2 info, 3 warning, 4 error; anything else stays info
        switch (level) {
            case 0:
                logLevel = OnerDefines.OnerRtcLogLevel.RTC_LOG_LEVEL_TRACE;
                break;
            case 1:
                logLevel = OnerDefines.OnerRtcLogLevel.RTC_LOG_LEVEL_DEBUG;
                break;
            case 2:
                logLevel = OnerDefines.OnerRtcLogLevel.RTC_LOG_LEVEL_INFO;
                break;
            case 3:
                logLevel = OnerDefines.OnerRtcLogLevel.RTC_LOG_LEVEL_WARNING;
                break;
            case 4:
                logLevel = OnerDefines.OnerRtcLogLevel.RTC_LOG_LEVEL_ERROR;
                break;
            default:
        }

        if (null != mHandler) {
            OnerEngineHandler handler = mHandler.get();
            if (null != handler) {
                handler.onLoggerMessage(logLevel, message, e);
            }
        }
    }

    /**
     * fromInt converts the int reason before the handler sees it. The screen frame observer for
     * uid is deregistered afterwards even when no handler is alive, mirroring the video cleanup in
     * onUserOffline.
     */
    public void onScreenStreamRemove(final String uid, final int reason) {
        if (null != mHandler) {
            OnerEngineHandler handler = mHandler.get();
            if (null != handler) {
                handler.onScreenStreamRemove(uid, OnerDefines.OnerRtcStreamRemoveReason.fromInt(reason));
            }
        }
        VideoFrameDeliver.instance().deregisterScreenFrameObserver(uid);
    }

    /**
     * The mode and the SourceWantedData object are forwarded without inspection.
     */
    public void onPerformanceAlarms(int mode, SourceWantedData sourceWantedData) {
        if (null != mHandler) {
            OnerEngineHandler handler = mHandler.get();
            if (null != handler) {
                handler.onPerformanceAlarms(mode, sourceWantedData);
            }
        }
    }

    /**
     * delay and lost stay shorts through the call; no widening or scaling is applied.
     */
    public void onAudioQuality(String uid, final int quality, final short delay, final short lost) {
        if (null != mHandler) {
            OnerEngineHandler handler = mHandler.get();
            if (null != handler) {
                handler.onAudioQuality(uid, quality, delay, lost);
            }
        }
    }

    /**
     * The two-argument overload further down also ends here, so both paths produce the same
     * handler call.
     */
    public void onConnectionStateChanged(final int state) {
        if (null != mHandler) {
            OnerEngineHandler handler = mHandler.get();
            if (null != handler) {
                handler.onConnectionStateChanged(state);
            }
        }
    }

    /**
     * The streamInfo array is passed by reference, not copied, so the handler and the caller share
     * the same elements.
     */
    public void onLoginCompletion(int status, OnerStreamInfo[] streamInfo) {
        if (null != mHandler) {
            OnerEngineHandler handler = mHandler.get();
            if (null != handler) {
                handler.onLoginCompletion(status, streamInfo);
            }
        }
    }

    public void onStreamPublishSucceed(String streamName, boolean isScreen) {
        if (null != mHandler) {
            OnerEngineHandler handler = mHandler.get();
            if (null != handler) {
                handler.onStreamPublishSucceed(streamName, isScreen);
            }
        }
    }

    public void onUserMessageReceived(String uid, String msg) {
        if (null != mHandler) {
            OnerEngineHandler handler = mHandler.get();
            if (null != handler) {
                handler.onUserMessageReceived(uid, msg);
            }
        }
    }

    /**
     * The binary payload reference is shared with the handler, as in onStreamMessage.
     */
    public void onUserBinaryMessageReceived(String uid, byte[] msg) {
        if (null != mHandler) {
            OnerEngineHandler handler = mHandler.get();
            if (null != handler) {
                handler.onUserBinaryMessageReceived(uid, msg);
            }
        }
    }

    /**
     * The message id is a long and pairs this result with an earlier send; the proxy keeps no
     * record of pending ids.
     */
    public void onUserMessageSendResult(long msgId, int error) {
        if (null != mHandler) {
            OnerEngineHandler handler = mHandler.get();
            if (null != handler) {
                handler.onUserMessageSendResult(msgId, error);
            }
        }
    }

    /**
     * onCustomMessage also routes here with an empty uid, so an empty uid here can mean a custom
     * message.
     */
    public void onRoomMessageReceived(String uid, String msg) {
        if (null != mHandler) {
            OnerEngineHandler handler = mHandler.get();
            if (null != handler) {
                handler.onRoomMessageReceived(uid, msg);
            }
        }
    }

    public void onRoomBinaryMessageReceived(String uid, byte[] msg) {
        if (null != mHandler) {
            OnerEngineHandler handler = mHandler.get();
            if (null != handler) {
                handler.onRoomBinaryMessageReceived(uid, msg);
            }
        }
    }

    public void onRoomMessageSendResult(long msgId, int error) {
        if (null != mHandler) {
            OnerEngineHandler handler = mHandler.get();
            if (null != handler) {
                handler.onRoomMessageSendResult(msgId, error);
            }
        }
    }

    /**
     * The enable and mute callbacks below forward uid and flag unchanged, each to the handler
     * method of the same name.
     */
    public void onUserEnableVideo(String uid, boolean enabled) {
        if (null != mHandler) {
            OnerEngineHandler handler = mHandler.get();
            if (null != handler) {
                handler.onUserEnableVideo(uid, enabled);
            }
        }
    }

    public void onUserEnableLocalVideo(String uid, boolean enabled) {
        if (null != mHandler) {
            OnerEngineHandler handler = mHandler.get();
            if (null != handler) {
                handler.onUserEnableLocalVideo(uid, enabled);
            }
        }
    }

    public void onUserEnableLocalAudio(String uid, boolean enabled) {
        if (null != mHandler) {
            OnerEngineHandler handler = mHandler.get();
            if (null != handler) {
                handler.onUserEnableLocalAudio(uid, enabled);
            }
        }
    }

    public void onUserEnableAudio(String uid, boolean enabled) {
        if (null != mHandler) {
            OnerEngineHandler handler = mHandler.get();
            if (null != handler) {
                handler.onUserEnableAudio(uid, enabled);
            }
        }
    }

    public void onUserMuteVideo(String uid, boolean muted) {
        if (null != mHandler) {
            OnerEngineHandler handler = mHandler.get();
            if (null != handler) {
                handler.onUserMuteVideo(uid, muted);
            }
        }
    }

    public void onUserMuteAudio(String uid, boolean muted) {
        if (null != mHandler) {
            OnerEngineHandler handler = mHandler.get();
            if (null != handler) {
                handler.onUserMuteAudio(uid, muted);
            }
        }
    }

    /**
     * The lifecycle notifications from here on carry no arguments and are forwarded only when a
     * handler is alive.
     */
    public void onRtcProviderSwitchStart() {
        if (null != mHandler) {
            OnerEngineHandler handler = mHandler.get();
            if (null != handler) {
                handler.onRtcProviderSwitchStart();
            }
        }
    }

    public void onMicrophoneEnabled(boolean enabled) {
        if (null != mHandler) {
            OnerEngineHandler handler = mHandler.get();
            if (null != handler) {
                handler.onMicrophoneEnabled(enabled);
            }
        }
    }

    /**
     * The token string is forwarded as given; the proxy does not store it.
     */
    public void onTokenPrivilegeWillExpire(String token) {
        if (null != mHandler) {
            OnerEngineHandler handler = mHandler.get();
            if (null != handler) {
                handler.onTokenPrivilegeWillExpire(token);
            }
        }
    }

    public void onMirrorStateChanged(boolean enabled) {
        if (null != mHandler) {
            OnerEngineHandler handler = mHandler.get();
            if (null != handler) {
                handler.onMirrorStateChanged(enabled);
            }
        }
    }

    public void onRequestToken() {
        if (null != mHandler) {
            OnerEngineHandler handler = mHandler.get();
            if (null != handler) {
                handler.onRequestToken();
            }
        }
    }

    public void onConfigureEngineSuccess() {
        if (null != mHandler) {
            OnerEngineHandler handler = mHandler.get();
            if (null != handler) {
                handler.onConfigureEngineSuccess();
            }
        }
    }

    public void onMediaEngineStartCallSuccess() {
        if (null != mHandler) {
            OnerEngineHandler handler = mHandler.get();
            if (null != handler) {
                handler.onMediaEngineStartCallSuccess();
            }
        }
    }

    public void onMediaEngineLoadSuccess() {
        if (null != mHandler) {
            OnerEngineHandler handler = mHandler.get();
            if (null != handler) {
                handler.onMediaEngineLoadSuccess();
            }
        }
    }

    public void onVideoStopped() {
        if (null != mHandler) {
            OnerEngineHandler handler = mHandler.get();
            if (null != handler) {
                handler.onVideoStopped();
            }
        }
    }

    /**
     * The vendor engines report speakers with their uids already filled in, so they are passed
     * on as they are.
     */
    public void onAudioVolumeIndication(AudioVolumeInfo[] speakers, int totalVolume) {
        if (null != mHandler) {
            OnerEngineHandler handler = mHandler.get();
            if (null != handler) {
                handler.onAudioVolumeIndication(speakers, totalVolume);
            }
        }
    }

    /**
     * The handler takes the state alone; the reason is dropped.
     */
    public void onConnectionStateChanged(final int state, final int reason) {
        onConnectionStateChanged(state);
    }

    public void onRemoteAudioStateChanged(String uid, int state, int reason, int elapsed) {
        if (null != mHandler) {
            OnerEngineHandler handler = mHandler.get();
            if (null != handler) {
                handler.onRemoteAudioStateChanged(uid, state, reason, elapsed);
            }
        }
    }

    /**
     * A custom message comes from the room, not from a user, so it reaches the handler as a room
     * message with an empty uid.
     */
    public void onCustomMessage(String message) {
        // Goes through onRoomMessageReceived, so it is dropped in the same way when no handler is
        // alive.
        onRoomMessageReceived("", message);
    }

    /**
     * The switch description object is forwarded unchanged.
     */
    public void onRemoteStreamSwitch(OnerRemoteStreamSwitch streamSwitch) {
        if (null != mHandler) {
            OnerEngineHandler handler = mHandler.get();
            if (null != handler) {
                handler.onRemoteStreamSwitch(streamSwitch);
            }
        }
    }

    public void onRemoteSubscribeFallbackToLowStream(String uid, boolean isFallbackOrRecover, OnerDefines.OnerFallbackOrRecoverReason reason) {
        if (null != mHandler) {
            OnerEngineHandler handler = mHandler.get();
            if (null != handler) {
                handler.onRemoteSubscribeFallbackToLowStream(uid, isFallbackOrRecover, reason);
            }
        }
    }

    /**
     * No level mapping is done here, unlike the int overload, so the given enum value reaches the
     * handler directly.
     */
    public void onLoggerMessage(OnerDefines.OnerRtcLogLevel level, String message, Throwable e) {
        if (null != mHandler) {
            OnerEngineHandler handler = mHandler.get();
            if (null != handler) {
                handler.onLoggerMessage(level, message, e);
            }
        }
    }

    /**
     * A vendor that names the removed screen stream instead of giving a reason removed it because
     * it was unpublished.
     */
    public void onScreenStreamRemove(final String uid, final String streamId) {
        // Goes through the int overload. The reason is turned into its int value here and back
        // into an enum by fromInt there, and the screen frame observer for uid is deregistered
        // too. The streamId argument is not used.
        onScreenStreamRemove(uid, OnerDefines.OnerRtcStreamRemoveReason.OnerRtcStreamRemoveReasonUnpublish.value());
    }
}
