/*
 * Acts as one engine handler that fans each callback it receives out to a shared set of registered
 * handlers. Each callback override passes its arguments unchanged to every handler, in HashSet
 * iteration order. Several overrides then make one RtcApiLogger call after the loop, so that
 * report happens only once all handlers have returned. setEngineHandler does nothing, so handlers
 * can only be registered through the exposed handlers set.
 */
package com.edu.classroom.rtc.manager.engine

import com.edu.classroom.base.engine.ProxyEngineHandler
import com.edu.classroom.base.settings.CoreSettingsManager
import com.edu.classroom.compat.IClassroomOnerEngineHandler
import com.edu.classroom.compat.bytertc.ByteStreamGroup
import com.edu.classroom.compat.bytertc.ClassroomOnerDefines
import com.edu.classroom.rtc.api.RtcApiLogger
import org.json.JSONObject

/**
 * Also implements ProxyEngineHandler, so the same object can be passed wherever either handler
 * type is expected.
 */
class RtcEngineBroadcaster : IClassroomOnerEngineHandler(), ProxyEngineHandler {
    /**
     * Callers add and remove handlers on this set directly, but cannot replace the set itself. The
     * same handler object added twice is called once. Changing the set while a callback loop
     * iterates it can throw ConcurrentModificationException.
     */
    var handlers: HashSet<IClassroomOnerEngineHandler> = HashSet()
        private set

    /**
     * Computed on first access and then cached; a null rtcSettings gives false.
     */
    private val flagProvider by lazy {
        CoreSettingsManager.getClassroomCoreSettings().rtcSettings()?.enableAlog ?: false
    }

    override fun onRemoteAudioSubscribed(streamSource: ByteStreamGroup?) {
        // A handler that throws stops this loop, so the handlers after it miss this event; the
        // same holds in every override below.
        for (callback in handlers) {
            callback.onRemoteAudioSubscribed(streamSource)
        }
    }

    override fun onRoomStats(roomId: String?, rtcStats: RtcStats?) {
        for (callback in handlers) {
            callback.onRoomStats(roomId, rtcStats)
        }
    }

    override fun onUserEvent(channelId: String?, uid: String?, connectType: Int) {
        for (callback in handlers) {
            callback.onUserEvent(channelId, uid, connectType)
        }
        // A null uid is reported as an empty string; the uid-taking logger calls below use the
        // same fallback.
        RtcApiLogger.reportFirstRemoteAudio(uid ?: "")
    }

    override fun onStreamState(channelId: String?, uid: String?, origin: Int, state: Int) {
        for (callback in handlers) {
            callback.onStreamState(channelId, uid, origin, state)
        }
    }

    override fun onLocalAudioStats(audioStats: LocalAudioStats?) {
        for (callback in handlers) {
            callback.onLocalAudioStats(audioStats)
        }
    }

    override fun onEngineReady() {
        for (callback in handlers) {
            callback.onEngineReady()
        }
        // Runs after every handler has seen onEngineReady, once per call.
        RtcApiLogger.reportAudioMixingFinished()
    }

    override fun onTrackRemoved(channelId: String?, uid: String?, isMute: Boolean) {
        for (callback in handlers) {
            callback.onTrackRemoved(channelId, uid, isMute)
        }
        // isMute is passed on unchanged as the muted state for that uid.
        RtcApiLogger.setUserAudioMuted(uid ?: "", isMute)
    }

    override fun onAudioRouteChanged(group: ByteStreamGroup?) {
        for (callback in handlers) {
            callback.onAudioRouteChanged(group)
        }
    }

    override fun onPublishResult(
        channelId: String?,
        uid: String?,
        errorCode: Int,
        isScreen: Int,
        codeRate: Int,
        fps: Int,
    ) {
        for (callback in handlers) {
            callback.onPublishResult(
                channelId,
                uid,
                errorCode,
                isScreen,
                codeRate,
                fps
            )
        }
        // The logger receives only the uid; errorCode, codeRate and fps go to the handlers alone.
        RtcApiLogger.reportFirstRemoteVideo(uid ?: "")
    }

    override fun onSeiReceived(aView: Int, dataStr: Int) {
        for (callback in handlers) {
            callback.onSeiReceived(aView, dataStr)
        }
    }

    override fun onLocalVideoStats(videoStats: LocalVideoStats?) {
        for (callback in handlers) {
            callback.onLocalVideoStats(videoStats)
        }
    }

    override fun onUserMicStatus(channelId: String?, uid: String?, state: Boolean) {
        for (callback in handlers) {
            callback.onUserMicStatus(channelId, uid, state)
        }
        // The state flag is passed unchanged as the muted value for that uid.
        RtcApiLogger.setUserVideoMuted(uid ?: "", state)
    }

    override fun onVideoEnabled(channelId: String?, uid: String?, state: Boolean) {
        for (callback in handlers) {
            callback.onVideoEnabled(channelId, uid, state)
        }
    }

    override fun onRemoteAudioStats(
        channelId: String?,
        remoteAudioStats: RemoteAudioStats?,
    ) {
        for (callback in handlers) {
            callback.onRemoteAudioStats(channelId, remoteAudioStats)
        }
    }

    override fun onRemoteVideoStats(channelId: String?, audioStats: RemoteVideoStats?) {
        for (callback in handlers) {
            callback.onRemoteVideoStats(channelId, audioStats)
        }
    }

    override fun onLocalTrackFailed(channelId: String?, uid: String?, errorCode: Int) {
        for (callback in handlers) {
            callback.onLocalTrackFailed(channelId, uid, errorCode)
        }
        // channelId is passed on as is, possibly null, while uid gets the empty-string fallback.
        RtcApiLogger.reportUserOffline(channelId, uid ?: "", errorCode)
    }

    override fun onAudioVolume(channelId: Int, uid: Int) {
        for (callback in handlers) {
            callback.onAudioVolume(channelId, uid)
        }
    }

    override fun onJsonMessage(roomId: String?, dataStr: JSONObject?) {
        for (callback in handlers) {
            callback.onJsonMessage(roomId, dataStr)
        }
    }

    override fun onRemoteTrackState(channelId: String?, uid: String?, state: Int) {
        for (callback in handlers) {
            callback.onRemoteTrackState(channelId, uid, state)
        }
        // release is called after every remote track state callback, not just once.
        RtcApiLogger.release()
    }

    override fun onKicked(stateCode: Int) {
        for (callback in handlers) {
            callback.onKicked(stateCode)
        }
        // The kick state code goes only to the handlers; the logger call takes no arguments.
        RtcApiLogger.reportFirstLocalAudio()
    }

    override fun onRemoteTrackFailed(uid: String?, roomId: String?, errorCode: Int) {
        for (callback in handlers) {
            callback.onRemoteTrackFailed(uid, roomId, errorCode)
        }
    }

    override fun onUserOffline(channelId: String?, uid: String?, reason: Int) {
        for (callback in handlers) {
            callback.onUserOffline(channelId, uid, reason)
        }
        // The reason code goes only to the handlers; the logger call takes no arguments.
        RtcApiLogger.reportRejoinChannelSuccess()
    }

    override fun onTrackAdded(roomId: String?, uid: String?, trackType: Int) {
        for (callback in handlers) {
            callback.onTrackAdded(roomId, uid, trackType)
        }
        // The logger receives only trackType, after the handlers have seen the room and uid.
        RtcApiLogger.reportEngineWarning(trackType)
    }

    override fun onLocalTrackState(channelId: String?, uid: String?, state: Int) {
        for (callback in handlers) {
            callback.onLocalTrackState(channelId, uid, state)
        }
        // channelId is passed on possibly null, and uid falls back to an empty string.
        RtcApiLogger.reportUserJoin(channelId, uid ?: "")
    }

    override fun onError(errorCode: Int) {
        for (callback in handlers) {
            callback.onError(errorCode)
        }
        // Each handler sees the error before the logger reports the same code.
        RtcApiLogger.reportAudioRouteChanged(errorCode)
    }

    override fun onRoomUserStats(
        channelId: String?,
        uid: String?,
        state: RtcStats?,
    ) {
        for (callback in handlers) {
            callback.onRoomUserStats(channelId, uid, state)
        }
    }

    override fun onToggle(roomId: String?, enabled: Boolean) {
        for (callback in handlers) {
            callback.onToggle(roomId, enabled)
        }
    }

    /**
     * statsList may be null and is passed on as is; total is not checked against the array size.
     */
    override fun onRemoteUserStats(statsList: Array<RemoteUserStats>?, total: Int) {
        for (callback in handlers) {
            callback.onRemoteUserStats(statsList, total)
        }
    }

    /**
     * Does nothing: the argument is neither stored nor added to handlers.
     */
    override fun setEngineHandler(handler: IClassroomOnerEngineHandler?) {
    }

    override fun onFallbackChanged(
        channelId: String?,
        roomId: String?,
        isFallback: Boolean,
        reason: ClassroomOnerDefines.OnerFallbackOrRecoverReason?,
    ) {
        for (callback in handlers) {
            callback.onFallbackChanged(channelId, roomId, isFallback, reason)
        }
    }

    override fun onConnectionLost(errorCode: Int) {
        for (callback in handlers) {
            callback.onConnectionLost(errorCode)
        }
    }

    override fun onRemoteTrackRecovered(uid: String?, roomId: String?, errorCode: Int) {
        for (callback in handlers) {
            callback.onRemoteTrackRecovered(uid, roomId, errorCode)
        }
        // The logger receives only errorCode, after the handlers have seen uid and roomId.
        RtcApiLogger.reportEngineError(errorCode)
    }

    override fun onStateChanged(stateCode: Int, connectStatus: Int) {
        for (callback in handlers) {
            callback.onStateChanged(stateCode, connectStatus)
        }
    }

    override fun onRemoteStreamDegraded(
        channelId: String?,
        uid: String?,
        width: Int,
        height: Int,
        frameRate: Int,
    ) {
        for (callback in handlers) {
            callback.onRemoteStreamDegraded(channelId, uid, width, height, frameRate)
        }
    }

    override fun onNetworkQuality(quality: Int, uplinkQuality: Int, downlinkQuality: Int) {
        for (callback in handlers) {
            callback.onNetworkQuality(quality, uplinkQuality, downlinkQuality)
        }
        // The quality values go only to the handlers; the logger call takes no arguments.
        RtcApiLogger.reportFirstLocalVideo()
    }

    override fun onSubscribeResult(roomId: String?, uid: String?, stateCode: Int, width: Int, height: Int) {
        for (callback in handlers) {
            callback.onSubscribeResult(roomId, uid, stateCode, width, height)
        }
    }
}
