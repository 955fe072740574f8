/*
 * Adapts the classroom engine handler to the RTC SDK's event-handler class. The extension function
 * wraps its receiver in an anonymous IRTCEngineEventHandler subclass whose overrides turn SDK
 * callbacks into calls on that receiver. Data flows one way, from the SDK through the adapter to
 * engineHandler. Nullable SDK objects are unpacked with safe calls, and missing numbers become 0
 * or -1. Room or user ids the SDK does not supply become null or an empty string. Many overrides
 * only call the base implementation, so they make no call on engineHandler. Some overrides write a
 * debug line under the "RTCEngineCallback" tag before forwarding.
 */
@file:JvmName("EngineHandlerAdapter")

package com.edu.classroom.rtc

import android.util.Log
import com.edu.classroom.compat.IClassroomOnerEngineHandler
import com.edu.classroom.toAudioVolumeInfos
import com.edu.classroom.toByteRTCStream
import com.edu.classroom.toFallbackOrRecoverReason
import com.edu.classroom.toLocalAudioStats
import com.edu.classroom.toLocalVideoStats
import com.edu.classroom.toRemoteAudioStats
import com.edu.classroom.toRemoteVideoStats
import com.edu.classroom.toRtcRoomStats
import com.ss.bytertc.engine.RTCEngine
import com.ss.bytertc.engine.RTCStream
import com.ss.bytertc.engine.SubscribeConfig
import com.ss.bytertc.engine.SubscribeState
import com.ss.bytertc.engine.SysStats
import com.ss.bytertc.engine.UserInfo
import com.ss.bytertc.engine.data.AudioMixingError
import com.ss.bytertc.engine.data.AudioMixingState
import com.ss.bytertc.engine.data.AudioPlaybackDevice
import com.ss.bytertc.engine.data.LocalAudioPropertiesInfo
import com.ss.bytertc.engine.data.LocalAudioStreamError
import com.ss.bytertc.engine.data.LocalAudioStreamState
import com.ss.bytertc.engine.data.MuteState
import com.ss.bytertc.engine.data.RecordingInfo
import com.ss.bytertc.engine.data.RecordingProgress
import com.ss.bytertc.engine.data.RemoteAudioPropertiesInfo
import com.ss.bytertc.engine.data.RemoteAudioState
import com.ss.bytertc.engine.data.RemoteAudioStateChangeReason
import com.ss.bytertc.engine.data.RemoteStreamKey
import com.ss.bytertc.engine.data.StreamIndex
import com.ss.bytertc.engine.data.StreamSycnInfoConfig
import com.ss.bytertc.engine.data.VideoFrameInfo
import com.ss.bytertc.engine.handler.IRTCEngineEventHandler
import com.ss.bytertc.engine.utils.LogUtil
import java.nio.ByteBuffer
import org.json.JSONObject

/**
 * Convert the unified internal IClassroomOnerEngineHandler to the byteRTC IRTCEngineEventHandler
 */
fun IClassroomOnerEngineHandler.convertToByteRTCHandler(): IRTCEngineEventHandler {
    // Captures the receiver under a name, because inside the anonymous object below `this` means
    // the event-handler object, not the classroom handler.
    val engineHandler = this
    // Each override either forwards to engineHandler after unpacking nullable SDK values, or calls
    // only the base implementation. The object keeps no fields of its own, so no callback depends
    // on an earlier one having run.
    return object : IRTCEngineEventHandler() {

        /**
         * Overrides like this one that only call super make no call on engineHandler, so the
         * classroom side receives nothing for this event.
         */
        override fun onAudioMixingFinished() {
            super.onAudioMixingFinished()

        }

        override fun onLogout() {
            super.onLogout()

        }

        override fun onActiveSpeaker(uid: String?) {
            super.onActiveSpeaker(uid)
        }

        override fun onAudioEffectFinished(effectId: Int) {
            super.onAudioEffectFinished(effectId)

        }

        override fun onHttpProxyState(state: Int) {
            super.onHttpProxyState(state)

        }

        override fun onHttpsProxyState(state: Int) {
            super.onHttpsProxyState(state)

        }

        override fun onLocalAudioPropertiesReport(infos: Array<out LocalAudioPropertiesInfo>?) {
            super.onLocalAudioPropertiesReport(infos)

        }

        override fun onResponse(response: String?) {
            super.onResponse(response)

        }

        override fun onServerParamsSetResult(result: Int) {
            super.onServerParamsSetResult(result)

        }

        /**
         * The error code is forwarded as the third argument with null room and user, since the SDK
         * error callback carries neither.
         */
        override fun onError(errorCode: Int) {
            engineHandler.onRemoteTrackRecovered(null, null, errorCode)
        }

        /**
         * The stream index is dropped and a constant 0 is passed, so every first local audio frame
         * produces the same call whichever stream it came from.
         */
        override fun onFirstLocalAudioFrame(index: StreamIndex?) {
            engineHandler.onKicked(0)
        }

        /**
         * The raw network type integer is passed unchanged; no mapping to other constants happens
         * here.
         */
        override fun onNetworkTypeChanged(networkType: Int) {
            engineHandler.onConnectionLost(networkType)
        }

        /**
         * Start and stop of audio capture both go to onToggle, told apart only by the boolean:
         * true here, false in onUserStopAudioCapture.
         */
        override fun onUserStartAudioCapture(uid: String?) {
            engineHandler.onToggle(uid, true)
        }

        /**
         * The room argument is null because this callback gives only a user id; the flag is true
         * here and false in the stop counterpart.
         */
        override fun onUserStartVideoCapture(uid: String?) {
            engineHandler.onVideoEnabled(null, uid, true)
        }

        override fun onUserStopAudioCapture(uid: String?) {
            engineHandler.onToggle(uid, false)
        }

        override fun onUserStopVideoCapture(uid: String?) {
            engineHandler.onVideoEnabled(null, uid, false)
        }

        /**
         * The warning code travels as the third argument with null room and user, the same shape
         * onError uses for its code.
         */
        override fun onWarning(warningCode: Int) {
            engineHandler.onTrackAdded(null, null, warningCode)
        }

        /**
         * A null device becomes 0, so a missing device and a device whose value() is 0 look the
         * same to the receiver.
         */
        override fun onAudioPlaybackDeviceChanged(device: AudioPlaybackDevice?) {
            engineHandler.onError(device?.value() ?: 0)
        }

        /**
         * The SDK stats carry no room id here, hence null; if stats is null the safe call skips
         * conversion and null is forwarded.
         */
        override fun onRoomStats(stats: IRTCEngineEventHandler.RTCRoomStats?) {
            engineHandler.onRoomStats(null, stats?.toRtcRoomStats())
        }

        /**
         * Leaving also forwards room stats, but to onRoomUserStats with both id arguments null,
         * unlike onRoomStats above.
         */
        override fun onLeaveRoom(stats: IRTCEngineEventHandler.RTCRoomStats?) {
            Log.d("RTCEngineCallback", "onLeaveRoom")
            engineHandler.onRoomUserStats(null, null, stats?.toRtcRoomStats())
        }

        /**
         * Fallback is reported with the flag fixed to true. The reason is converted only when both
         * rss and its reason are non-null; otherwise null is passed.
         */
        override fun onSimulcastSubscribeFallback(rss: IRTCEngineEventHandler.RemoteStreamSwitch?) {
            engineHandler.onFallbackChanged(
                null,
                rss?.uid,
                true,
                rss?.reason?.toFallbackOrRecoverReason()
            )
        }

        /**
         * Two calls go out in this order with the same room and user and a 0 code; a null key
         * makes both ids null.
         */
        override fun onFirstRemoteAudioFrame(key: RemoteStreamKey?) {
            Log.d("RTCEngineCallback", "onFirstRemoteAudioFrame")
            engineHandler.onUserEvent(key?.roomId, key?.userId, 0)
            engineHandler.onRemoteTrackFailed(key?.roomId, key?.userId, 0)
        }

        /**
         * One stats object fans out to three calls. The quality pair goes first, and null stats
         * give (0, 0); the video and audio conversions of the same stats follow.
         */
        override fun onLocalStreamStats(stats: IRTCEngineEventHandler.LocalStreamStats?) {
            engineHandler.onStateChanged(
                stats?.txQuality ?: 0,
                stats?.rxQuality ?: 0
            )
            engineHandler.onLocalVideoStats(stats?.toLocalVideoStats())
            engineHandler.onLocalAudioStats(stats?.toLocalAudioStats())
        }

        /**
         * Same fan-out as onLocalStreamStats, for remote streams, except that the video and audio
         * stats calls get a null room id.
         */
        override fun onRemoteStreamStats(stats: IRTCEngineEventHandler.RemoteStreamStats?) {
            engineHandler.onSeiReceived(
                stats?.txQuality ?: 0,
                stats?.rxQuality ?: 0
            )
            engineHandler.onRemoteVideoStats(null, stats?.toRemoteVideoStats())
            engineHandler.onRemoteAudioStats(null, stats?.toRemoteAudioStats())
        }

        /**
         * The log shows 0 when the stream or its user id is null, while the forwarded value is the
         * converted stream or null.
         */
        override fun onStreamAdd(stream: RTCStream?) {
            Log.d("RTCEngineCallback", "onStreamAdd: ${stream?.userId ?: 0}")
            engineHandler.onAudioRouteChanged(stream?.toByteRTCStream())
        }

        override fun onAudioFramePlayStateChanged(
            user: IRTCEngineEventHandler.RtcUser?,
            state: IRTCEngineEventHandler.FirstFramePlayState?
        ) {
            super.onAudioFramePlayStateChanged(user, state)

        }

        override fun onAudioFrameSendStateChanged(
            user: IRTCEngineEventHandler.RtcUser?,
            state: IRTCEngineEventHandler.FirstFrameSendState?
        ) {
            super.onAudioFrameSendStateChanged(user, state)

        }

        override fun onAudioStreamBanned(uid: String?, banned: Boolean) {
            super.onAudioStreamBanned(uid, banned)

        }

        override fun onGetPeerOnlineStatus(uid: String?, status: Int) {
            super.onGetPeerOnlineStatus(uid, status)

        }

        override fun onLiveTranscodingResult(taskId: String?, result: Int) {
            super.onLiveTranscodingResult(taskId, result)

        }

        override fun onMuteAllRemoteAudio(uid: String?, state: MuteState?) {
            super.onMuteAllRemoteAudio(uid, state)

        }

        override fun onRemoteAudioPropertiesReport(
            infos: Array<out RemoteAudioPropertiesInfo>?,
            totalVolume: Int
        ) {
            super.onRemoteAudioPropertiesReport(infos, totalVolume)

        }

        override fun onRemoteUserAudioRecvModeChange(
            uid: String?,
            mode: RTCEngine.RangeAudioMode?
        ) {
            super.onRemoteUserAudioRecvModeChange(uid, mode)

        }

        override fun onRemoteUserAudioSendModeChange(
            uid: String?,
            mode: RTCEngine.RangeAudioMode?
        ) {
            super.onRemoteUserAudioSendModeChange(uid, mode)

        }

        /**
         * Binary room messages are not decoded or forwarded by this override; only the base
         * implementation runs.
         */
        override fun onRoomBinaryMessageReceived(uid: String?, buffer: ByteBuffer?) {
            super.onRoomBinaryMessageReceived(uid, buffer)

        }

        /**
         * The SEI buffer is not read by this override.
         */
        override fun onSEIMessageReceived(key: RemoteStreamKey?, buffer: ByteBuffer?) {
            super.onSEIMessageReceived(key, buffer)

        }

        override fun onScreenVideoFramePlayStateChanged(
            user: IRTCEngineEventHandler.RtcUser?,
            state: IRTCEngineEventHandler.FirstFramePlayState?
        ) {
            super.onScreenVideoFramePlayStateChanged(user, state)

        }

        override fun onScreenVideoFrameSendStateChanged(
            user: IRTCEngineEventHandler.RtcUser?,
            state: IRTCEngineEventHandler.FirstFrameSendState?
        ) {
            super.onScreenVideoFrameSendStateChanged(user, state)

        }

        override fun onServerMessageSendResult(messageId: Long, result: Int) {
            super.onServerMessageSendResult(messageId, result)

        }

        override fun onStreamPublishSuccess(uid: String?, success: Boolean) {
            super.onStreamPublishSuccess(uid, success)

        }

        override fun onSubscribe(uid: String?, success: Boolean) {
            super.onSubscribe(uid, success)

        }

        override fun onUnSubscribe(uid: String?, success: Boolean) {
            super.onUnSubscribe(uid, success)

        }

        override fun onUserBinaryMessageReceived(uid: String?, buffer: ByteBuffer?) {
            super.onUserBinaryMessageReceived(uid, buffer)

        }

        override fun onUserMessageReceived(uid: String?, message: String?) {
            super.onUserMessageReceived(uid, message)

        }

        override fun onUserMessageReceivedOutsideRoom(uid: String?, message: String?) {
            super.onUserMessageReceivedOutsideRoom(uid, message)

        }

        override fun onUserMessageSendResult(messageId: Long, result: Int) {
            super.onUserMessageSendResult(messageId, result)

        }

        override fun onUserMessageSendResultOutsideRoom(messageId: Long, result: Int) {
            super.onUserMessageSendResultOutsideRoom(messageId, result)

        }

        override fun onVideoFramePlayStateChanged(
            user: IRTCEngineEventHandler.RtcUser?,
            state: IRTCEngineEventHandler.FirstFramePlayState?
        ) {
            super.onVideoFramePlayStateChanged(user, state)

        }

        override fun onVideoFrameSendStateChanged(
            user: IRTCEngineEventHandler.RtcUser?,
            state: IRTCEngineEventHandler.FirstFrameSendState?
        ) {
            super.onVideoFrameSendStateChanged(user, state)

        }

        override fun onVideoStreamBanned(uid: String?, banned: Boolean) {
            super.onVideoStreamBanned(uid, banned)

        }

        /**
         * Connection state and reason are passed in that order, after two null ids, as raw
         * integers.
         */
        override fun onConnectionStateChanged(state: Int, reason: Int) {
            engineHandler.onStreamState(null, null, state, reason)
        }

        /**
         * Only logs; neither the index nor the frame info leaves this override.
         */
        override fun onLocalVideoSizeChanged(
            index: StreamIndex?,
            info: VideoFrameInfo?
        ) {
            Log.d("RTCEngineCallback", "onLocalVideoSizeChanged")
        }

        /**
         * The JSON object is passed as is, null included.
         */
        override fun onLogReport(uid: String?, json: JSONObject?) {
            engineHandler.onJsonMessage(uid, json)
        }

        /**
         * Message id and send result are passed through in the same order.
         */
        override fun onRoomMessageSendResult(messageId: Long, result: Int) {
            engineHandler.onFrameRendered(
                messageId,
                result
            )
        }

        override fun onUserBinaryMessageReceivedOutsideRoom(uid: String?, buffer: ByteBuffer?) {
            super.onUserBinaryMessageReceivedOutsideRoom(uid, buffer)
            super.onUserBinaryMessageReceivedOutsideRoom(uid, buffer)
        }

        /**
         * Shares onToggle with the audio capture callbacks, so the receiver gets the same call
         * shape for both kinds of event.
         */
        override fun onUserEnableLocalAudio(uid: String?, enabled: Boolean) {
            engineHandler.onToggle(uid, enabled)
        }

        /**
         * The array is handed to the conversion even when null, since that extension is called
         * without a safe call and so takes a nullable receiver; totalVolume is passed as is.
         */
        override fun onAudioVolumeIndication(
            infos: Array<out IRTCEngineEventHandler.AudioVolumeInfo>?,
            totalVolume: Int
        ) {
            engineHandler.onRemoteUserStats(
                infos.toAudioVolumeInfos(),
                totalVolume
            )
        }

        /**
         * User id and message text are forwarded as is, after a debug log that omits both.
         */
        override fun onRoomMessageReceived(uid: String?, message: String?) {
            Log.d("RTCEngineCallback", "onRoomMessageReceived")
            engineHandler.onUserJoined(uid, message)
        }

        /**
         * The leave reason is passed as the third argument with a null room id.
         */
        override fun onUserLeave(uid: String?, reason: Int) {
            Log.d("RTCEngineCallback", "onUserLeave")
            engineHandler.onLocalTrackFailed(null, uid, reason)
        }

        /**
         * The boolean is true only for MUTE_STATE_ON; a null state compares unequal and yields
         * false.
         */
        override fun onUserMuteAudio(uid: String?, state: MuteState?) {
            engineHandler.onTrackRemoved(null, uid, state == MuteState.MUTE_STATE_ON)
        }

        /**
         * Same rule as for audio: true only when the state is MUTE_STATE_ON.
         */
        override fun onUserMuteVideo(uid: String?, state: MuteState?) {
            engineHandler.onUserMicStatus(null, uid, state == MuteState.MUTE_STATE_ON)
        }

        /**
         * A null info sends width and height 0, and the last argument is always -1.
         */
        override fun onFirstLocalVideoFrameCaptured(
            index: StreamIndex?,
            info: VideoFrameInfo?
        ) {
            Log.d("RTCEngineCallback", "onFirstLocalVideoFrameCaptured")
            engineHandler.onNetworkQuality(info?.width ?: 0, info?.height ?: 0, -1)
        }

        /**
         * Both enums are reduced to their value() integers, and a null state or error is sent as
         * 0.
         */
        override fun onLocalAudioStateChanged(
            state: LocalAudioStreamState?,
            error: LocalAudioStreamError?
        ) {
            engineHandler.onVideoSizeChanged(
                state?.value() ?: 0,
                error?.value() ?: 0
            )
        }

        /**
         * Unlike onUserMuteVideo, the flag here is true for MUTE_STATE_OFF, so a null state gives
         * false. The room argument is an empty string rather than null, and super runs first.
         */
        override fun onMuteAllRemoteVideo(uid: String?, state: MuteState?) {
            super.onMuteAllRemoteVideo(uid, state)
            engineHandler.onUserMicStatus(
                "",
                uid,
                state == MuteState.MUTE_STATE_OFF
            )
        }

        /**
         * The removal reason is not forwarded; only the converted stream, or null if stream is
         * null, reaches engineHandler.
         */
        override fun onStreamRemove(
            stream: RTCStream?,
            reason: IRTCEngineEventHandler.StreamRemoveReason?
        ) {
            Log.d("RTCEngineCallback", "onStreamRemove")
            engineHandler.onRemoteAudioSubscribed(stream?.toByteRTCStream())
        }

        /**
         * The room argument is an empty string and elapsed passes unchanged; a null info sends a
         * null uid.
         */
        override fun onUserJoined(
            info: UserInfo?,
            elapsed: Int
        ) {
            Log.d("RTCEngineCallback", "onUserJoined")
            engineHandler.onLocalTrackState("", info?.uid, elapsed)
        }

        /**
         * The log and the forwarded values differ on null: the log prints 0, while the call
         * receives null ids and -1 for width, height and rotation. For example, a null info with a
         * valid key sends (room, user, -1, -1, -1, -1).
         */
        override fun onFirstRemoteVideoFrameRendered(
            key: RemoteStreamKey?,
            info: VideoFrameInfo?
        ) {
            Log.d("RTCEngineCallback", "onFirstRemoteVideoFrameRendered : roomid: ${key?.roomId ?: 0} userId: ${key?.userId ?: 0} width: ${info?.width ?: 0} height: ${info?.height ?: 0}")
            engineHandler.onPublishResult(
                key?.roomId,
                key?.userId,
                info?.width ?: -1,
                info?.height ?: -1,
                info?.rotation?.value() ?: -1,
                -1
            )
        }

        /**
         * Here a missing size or rotation becomes 0 rather than the -1 used for the first rendered
         * frame, so the two events reach the receiver with different defaults.
         */
        override fun onRemoteVideoSizeChanged(
            key: RemoteStreamKey?,
            info: VideoFrameInfo?
        ) {
            Log.d("RTCEngineCallback", "onRemoteVideoSizeChanged : roomid: ${key?.roomId ?: 0} userId: ${key?.userId ?: 0} width: ${info?.width ?: 0} height: ${info?.height ?: 0} rotation: ${info?.rotation?.value() ?: 0}")
            engineHandler.onRemoteStreamDegraded(
                key?.roomId,
                key?.userId,
                info?.width ?: 0,
                info?.height ?: 0,
                info?.rotation?.value() ?: 0
            )
        }

        /**
         * Logger messages go only to the base implementation; the level, text and throwable are
         * not written through Log here.
         */
        override fun onLoggerMessage(
            level: LogUtil.LogLevel?,
            message: String?,
            throwable: Throwable?
        ) {
            super.onLoggerMessage(level, message, throwable)
        }

        override fun onLoginResult(uid: String?, result: Int, code: Int) {
            super.onLoginResult(uid, result, code)
        }

        override fun onRecordingProgressUpdate(
            index: StreamIndex?,
            progress: RecordingProgress?,
            info: RecordingInfo?
        ) {
            super.onRecordingProgressUpdate(index, progress, info)
        }

        /**
         * Stream sync info is not forwarded; the buffer is left to the base implementation.
         */
        override fun onStreamSyncInfoReceived(
            key: RemoteStreamKey?,
            type: StreamSycnInfoConfig.SyncInfoStreamType?,
            buffer: ByteBuffer?
        ) {
            super.onStreamSyncInfoReceived(key, type, buffer)
        }

        override fun onSysStats(stats: SysStats?) {
            // System stats are ignored.
        }

        /**
         * Only the FINISHED state triggers a call. Result and error are ignored, and any other
         * state, null included, does nothing.
         */
        override fun onAudioMixingStateChanged(
            result: Int,
            state: AudioMixingState?,
            error: AudioMixingError?
        ) {
            if (state == AudioMixingState.AUDIO_MIXING_STATE_FINISHED) {

                engineHandler.onEngineReady()
            }
        }

        /**
         * Only the room id survives; state and reason are dropped and the stats argument is always
         * null.
         */
        override fun onRemoteAudioStateChanged(
            key: RemoteStreamKey?,
            state: RemoteAudioState?,
            reason: RemoteAudioStateChangeReason?
        ) {
            engineHandler.onRemoteAudioStats(
                key?.roomId,
                null
            )
        }

        /**
         * Logs, then defers to the base class; state, uid and config are not forwarded.
         */
        override fun onStreamSubscribed(
            state: SubscribeState?,
            uid: String?,
            config: SubscribeConfig?
        ) {
            Log.d("RTCEngineCallback", "onStreamSubscribed")
            super.onStreamSubscribed(state, uid, config)
        }

        /**
         * The stream index is dropped; state and error go out as value() integers, 0 when null.
         */
        override fun onLocalVideoStateChanged(
            index: StreamIndex?,
            state: IRTCEngineEventHandler.LocalVideoStreamState?,
            error: IRTCEngineEventHandler.LocalVideoStreamError?
        ) {
            engineHandler.onDisplayChanged(
                state?.value() ?: 0,
                error?.value() ?: 0
            )
        }

        /**
         * State and reason become value() integers, with 0 for null, and the last argument is
         * fixed at -1.
         */
        override fun onRemoteVideoStateChanged(
            key: RemoteStreamKey?,
            state: IRTCEngineEventHandler.RemoteVideoState?,
            reason: IRTCEngineEventHandler.RemoteVideoStateChangeReason?
        ) {
            Log.d("RTCEngineCallback", "onRemoteVideoStateChanged userId: ${key?.userId ?: 0}")
            engineHandler.onSubscribeResult(
                key?.roomId,
                key?.userId,
                state?.value() ?: 0,
                reason?.value() ?: 0,
                -1
            )
        }

        /**
         * Device state changes reach only the base implementation; the type, state and error codes
         * are not forwarded.
         */
        override fun onMediaDeviceStateChanged(
            uid: String?,
            type: Int,
            state: Int,
            error: Int
        ) {
            super.onMediaDeviceStateChanged(uid, type, state, error)
        }

        override fun onPerformanceAlarms(
            mode: IRTCEngineEventHandler.PerformanceAlarmMode?,
            uid: String?,
            reason: IRTCEngineEventHandler.PerformanceAlarmReason?,
            data: IRTCEngineEventHandler.SourceWantedData?
        ) {
            super.onPerformanceAlarms(mode, uid, reason, data)
        }

        override fun onRecordingStateUpdate(
            index: StreamIndex?,
            state: IRTCEngineEventHandler.RecordingState?,
            code: IRTCEngineEventHandler.RecordingErrorCode?,
            info: RecordingInfo?
        ) {
            super.onRecordingStateUpdate(index, state, code, info)
        }

        override fun onSocks5ProxyState(
            state: Int,
            proxyAddress: String?,
            localAddress: String?,
            remoteAddress: String?,
            message: String?
        ) {
            super.onSocks5ProxyState(state, proxyAddress, localAddress, remoteAddress, message)
        }

        /**
         * The two checks are independent: result 0 calls onRemoteTrackState and type 1 calls
         * onUserOffline. A result of 0 with type 1 fires both in that order with the same code,
         * while result 1 with type 0 fires neither.
         */
        override fun onJoinRoomResult(
            roomId: String?,
            uid: String?,
            result: Int,
            type: Int,
            code: Int
        ) {
            Log.d("RTCEngineCallback", "onJoinRoomResult")
            if (result == 0) {
                engineHandler.onRemoteTrackState(roomId, uid, code)
            }
            if (type == 1) {
                engineHandler.onUserOffline(roomId, uid, code)
            }
        }
    }
}
