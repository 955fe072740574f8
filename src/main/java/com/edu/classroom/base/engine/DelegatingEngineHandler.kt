/*
 * Stands between the RTC SDK and the classroom code. The SDK gets this object as its handler at
 * creation time, and the real receiver is attached later through setEngineHandler. Each callback
 * passes its arguments unchanged to the method of the same name on the current target. While no
 * target is set, events are silently dropped. Each callback reads the target field once, so
 * swapping it affects only later events.
 */
package com.edu.classroom.base.engine

import com.bytedance.common.utility.Logger
import com.edu.classroom.compat.IClassroomOnerEngineHandler
import com.edu.classroom.compat.bytertc.ByteStreamGroup
import com.edu.classroom.compat.bytertc.ClassroomOnerDefines
import org.json.JSONObject

class DelegatingEngineHandler : IClassroomOnerEngineHandler(), ProxyEngineHandler {

    /**
     * The current receiver of forwarded events; null means events are discarded.
     */
    private var engineHandler: IClassroomOnerEngineHandler? = null

    /**
     * Forwarded like every callback below, and lost if it fires before a target is attached.
     */
    override fun onEngineReady() {
        engineHandler?.onEngineReady()
    }

    override fun onSeiReceived(uid: Int, length: Int) {
        engineHandler?.onSeiReceived(uid, length)
    }

    /**
     * Replaces any earlier target, and passing null detaches it so later events are dropped.
     */
    override fun setEngineHandler(engineHandler: IClassroomOnerEngineHandler?) {
        this.engineHandler = engineHandler
    }

    /**
     * Carries only an engine-wide code; the overload below adds room and stream.
     */
    override fun onError(code: Int) {
        engineHandler?.onError(code)
    }

    override fun onKicked(reason: Int) {
        engineHandler?.onKicked(reason)
    }

    override fun onConnectionLost(state: Int) {
        engineHandler?.onConnectionLost(state)
    }

    /**
     * The array and size pass through as given, with no check that size matches the array length.
     */
    override fun onRemoteUserStats(stats: Array<RemoteUserStats>?, size: Int) {
        engineHandler?.onRemoteUserStats(stats, size)
    }

    override fun onToggle(roomId: String?, value: Boolean) {
        engineHandler?.onToggle(roomId, value)
    }

    override fun onUserMicStatus(roomId: String?, uid: String?, value: Boolean) {
        engineHandler?.onUserMicStatus(roomId, uid, value)
    }

    override fun onLocalTrackState(roomId: String?, stream: String?, process: Int) {
        engineHandler?.onLocalTrackState(roomId, stream, process)
    }

    override fun onRemoteTrackFailed(roomId: String?, stream: String?, process: Int) {
        engineHandler?.onRemoteTrackFailed(roomId, stream, process)
    }

    override fun onLocalTrackFailed(roomId: String?, stream: String?, process: Int) {
        engineHandler?.onLocalTrackFailed(roomId, stream, process)
    }

    override fun onRemoteTrackRecovered(roomId: String?, stream: String?, process: Int) {
        engineHandler?.onRemoteTrackRecovered(roomId, stream, process)
    }

    override fun onTrackAdded(roomId: String?, stream: String?, mediaType: Int) {
        engineHandler?.onTrackAdded(roomId, stream, mediaType)
    }

    override fun onTrackRemoved(roomId: String?, stream: String?, value: Boolean) {
        engineHandler?.onTrackRemoved(roomId, stream, value)
    }

    override fun onStreamState(roomId: String?, uid: String?, code: Int, desc: Int) {
        engineHandler?.onStreamState(roomId, uid, code, desc)
    }

    /**
     * Result codes and media type pass through without interpretation.
     */
    override fun onSubscribeResult(roomId: String?, stream: String?, code: Int, process: Int, mediaType: Int) {
        engineHandler?.onSubscribeResult(roomId, stream, code, process, mediaType)
    }

    /**
     * The cdnEnabled value passes through as an integer, exactly as the SDK supplies it.
     */
    override fun onPublishResult(roomId: String?, stream: String?, code: Int, process: Int, mediaType: Int, cdnEnabled: Int) {
        engineHandler?.onPublishResult(roomId, stream, code, process, mediaType, cdnEnabled)
    }

    override fun onRemoteStreamDegraded(roomId: String?, stream: String?, state: Int, reason: Int, elapsed: Int) {
        engineHandler?.onRemoteStreamDegraded(roomId, stream, state, reason, elapsed)
    }

    /**
     * The reason may be null, and it is forwarded as null.
     */
    override fun onFallbackChanged(roomId: String?, stream: String?, isFallback: Boolean, reason: ClassroomOnerDefines.OnerFallbackOrRecoverReason?) {
        engineHandler?.onFallbackChanged(roomId, stream, isFallback, reason)
    }

    /**
     * The JSON object is passed on as-is, not copied or parsed.
     */
    override fun onJsonMessage(roomId: String?, message: JSONObject?) {
        engineHandler?.onJsonMessage(roomId, message)
    }

    override fun onUserOffline(roomId: String?, stream: String?, reason: Int) {
        engineHandler?.onUserOffline(roomId, stream, reason)
    }

    /**
     * Room- and stream-scoped error, distinct from the single-code onError above.
     */
    override fun onError(roomId: String?, stream: String?, code: Int) {
        engineHandler?.onError(roomId, stream, code)
    }

    override fun onUserEvent(roomId: String?, stream: String?, event: Int) {
        // Logs a debug line under the LiveCore tag only when a target exists, then forwards.
        engineHandler?.let {
            Logger.d("LiveCore", "======onJoinChannelSuccess=========")
            it.onUserEvent(roomId, stream, event)
        }
    }

    override fun onRoomUserStats(roomId: String?, stream: String?, stats: RtcStats?) {
        // As with onUserEvent, the debug log is written only if a target is attached.
        engineHandler?.let {
            Logger.d("LiveCore", "======onLeaveChannel=========")
            it.onRoomUserStats(roomId, stream, stats)
        }
    }

    override fun onRoomStats(roomId: String?, stats: RtcStats?) {
        engineHandler?.onRoomStats(roomId, stats)
    }

    /**
     * Stats for one remote stream, keyed by stream name.
     */
    override fun onRemoteAudioStats(stream: String?, audioStats: RemoteAudioStats?) {
        engineHandler?.onRemoteAudioStats(stream, audioStats)
    }

    override fun onRemoteAudioSubscribed(stream: ByteStreamGroup?) {
        engineHandler?.onRemoteAudioSubscribed(stream)
    }

    override fun onRemoteVideoStats(stream: String?, videoStats: RemoteVideoStats?) {
        engineHandler?.onRemoteVideoStats(stream, videoStats)
    }

    override fun onLocalVideoStats(stats: LocalVideoStats?) {
        engineHandler?.onLocalVideoStats(stats)
    }

    override fun onLocalAudioStats(stats: LocalAudioStats?) {
        engineHandler?.onLocalAudioStats(stats)
    }

    /**
     * Forwards the ByteStreamGroup argument unchanged.
     */
    override fun onAudioRouteChanged(romute: ByteStreamGroup?) {
        engineHandler?.onAudioRouteChanged(romute)
    }

    override fun onNetworkQuality(uplinkQuality: Int, downlinkQuality: Int, rtt: Int) {
        // Logs under LiveCore before forwarding the uplink, downlink and rtt values.
        engineHandler?.let {
            Logger.d("LiveCore", "======onFirstLocalVideoFrame=========")
            it.onNetworkQuality(uplinkQuality, downlinkQuality, rtt)
        }
    }

    /**
     * Per-user video toggle, scoped by room id and user id.
     */
    override fun onVideoEnabled(roomId: String?, userId: String?, enabled: Boolean) {
        engineHandler?.onVideoEnabled(roomId, userId, enabled)
    }

    /**
     * Unlike the string room ids elsewhere, this room id is an Int.
     */
    override fun onStateChanged(roomId: Int, error: Int) {
        engineHandler?.onStateChanged(roomId, error)
    }
}
