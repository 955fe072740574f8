/*
 * Turns RTC engine calls and callbacks into named log events. Each method packs its arguments into
 * an Android Bundle under fixed keys and passes the event name and bundle to RtcLog. Most events
 * go through RtcLog.i. reportEngineWarning uses RtcLog.w, and reportException and
 * reportEngineError use RtcLog.e. The object keeps no state of its own and checks no call order,
 * so each method records only what it is given at that moment. The one exception is initRtc, which
 * also reads the current user id and the server device id.
 */
package com.edu.classroom.rtc.api

import android.os.Bundle
import com.edu.classroom.base.config.ClassroomConfig2
import com.edu.classroom.compat.bytertc.ClassroomOnerDefines
import com.ss.android.common.applog.AppLog
import edu.drariza.common.StreamConfigV2
import java.io.Serializable

object RtcApiLogger {
    fun onCode(code: Int) {

    }

    /**
     * A null or empty token is written as it is, and any other token becomes a mask. So null logs
     * null, "" logs "", and "abc" logs "******", which still tells a missing token from a present
     * one.
     */
    fun initRtc(roomId: String?, token: String?) {
        RtcLog.i("init", Bundle().apply {
            putString("userId", ClassroomConfig2.instance.accountInfo.userId())
            putString("roomId", roomId)
            // the token is a credential, only its presence is logged
            putString("token", if (token.isNullOrEmpty()) token else "******")
            putString("deviceId", AppLog.getServerDeviceId())
        })
    }

    fun release() {

    }

    fun setEffectEnabled(enable: Boolean) {
        RtcLog.i("enable_effect", Bundle().apply {
            putBoolean("enable", enable)
        })
    }

    /**
     * Logged at error level with null as the second argument. The caller's text goes under "info".
     */
    fun reportException(info: String) {
        RtcLog.e("exception_error", null, Bundle().apply {
            putString("info", info)
        })
    }

    fun enableVideo(enable: Boolean) {
        RtcLog.i("enable_video", Bundle().apply {
            putBoolean("enable", enable)
        })
    }

    fun enableAudio(enable: Boolean) {
        RtcLog.i("enable_audio", Bundle().apply {
            putBoolean("enable", enable)
        })
    }

    fun reportUserJoin(roomId: String?, uid: String?) {
        RtcLog.i("user_join", Bundle().apply {
            putString("roomId", roomId)
            putString("uid", uid)
        })
    }

    fun reportUserOffline(roomId: String?, uid: String?, reason: Int) {
        RtcLog.i("user_offline", Bundle().apply {
            putString("roomId", roomId)
            putString("uid", uid)
            putInt("reason", reason)
        })
    }

    fun reportFirstRemoteVideo(uid: String?) {
        RtcLog.i("first_remote_video", Bundle().apply {
            putString("uid", uid)
        })
    }

    fun reportFirstRemoteAudio(uid: String?) {
        RtcLog.i("first_remote_audio", Bundle().apply {
            putString("uid", uid)
        })
    }

    /**
     * Both mute flags are recorded at publish start. The matching stop event carries no payload.
     */
    fun startPublish(isMuteVideo: Boolean, isMuteAudio: Boolean) {
        RtcLog.i("start_publish", Bundle().apply {
            putBoolean("isMuteVideo", isMuteVideo)
            putBoolean("isMuteAudio", isMuteAudio)
        })
    }

    /**
     * Events with no bundle use the one-argument form, so only the event name is recorded.
     */
    fun reportStopPublish() {
        RtcLog.i("stop_publish")
    }

    /**
     * Writes two events: the generic switch with the new side, and RtcLog's teacher event, which
     * also derives the side before the switch.
     */
    fun switchCamera(isFront: Boolean) {
        RtcLog.i("switch_camera", Bundle().apply {
            putBoolean("is_front", isFront)
        })
        RtcLog.reportTeacherSwitchCamera(isFront)
    }

    /**
     * "open" is true only for OPEN_MIRROR_MODE. A null mode or any other value is logged as false.
     */
    fun switchMirrorMode(mode: ClassroomOnerDefines.MirrorMode?) {
        RtcLog.i("switch_mirror_mode", Bundle().apply {
            putBoolean("open", mode == ClassroomOnerDefines.MirrorMode.OPEN_MIRROR_MODE)
        })
    }

    fun reportCaptureParams(width: Int, height: Int, frameRate: Int) {
        RtcLog.i("rtc_capture_prams", Bundle().apply {
            putInt("width", width)
            putInt("height", height)
            putInt("frame_rate", frameRate)
        })
    }

    /**
     * The resolution is logged as the caller's string, and the other four values as raw ints.
     */
    fun reportStreamConfig(role: Int, volumeCallbackInterval: Int, resolution: String, fps: Int, bitrate: Int) {
        RtcLog.i("stream_config", Bundle().apply {
            putString("resolution", resolution)
            putInt("fps", fps)
            putInt("bitrate", bitrate)
            putInt("role", role)
            putInt("volumeCallbackInterval", volumeCallbackInterval)
        })
    }

    fun reportLeaveChannel() {
        RtcLog.i("leave_channel")
    }

    /**
     * Shares the event name "rtc_resolution_prams" with reportRtcResolutionWithStrategy, so both
     * kinds of record land under one event.
     */
    fun reportResolutionParams(bigStream: RtcVideoConfig) {
        RtcLog.i("rtc_resolution_prams", Bundle().apply {
            putInt("width", bigStream.width)
            putInt("height", bigStream.height)
            putInt("frame_rate", bigStream.frameRate)
            putInt("bitrate", bigStream.bitrate)
        })
    }

    /**
     * Any strategy other than MAINTAIN_QUALITY, null included, is logged as "MAINTAIN_FRAMERATE".
     * For example, strategy = null with 1280x720 at 15 fps gives width 1280, height 720,
     * frame_rate 15, strategy MAINTAIN_FRAMERATE.
     */
    fun reportRtcResolutionWithStrategy(
        width: Int,
        height: Int,
        frameRate: Int,
        bitrate: Int,
        strategy: ClassroomOnerStrategy?,
        videoStreamConfigPrams: StreamConfigV2?
    ) {
        val map = Bundle()
        map.putInt("width", width)
        map.putInt("height", height)
        map.putInt("frame_rate", frameRate)
        map.putInt("bitrate", bitrate)
        map.putString(
            "strategy",
            if (strategy == ClassroomOnerStrategy.MAINTAIN_QUALITY) {
                "MAINTAIN_QUALITY"
            } else {
                "MAINTAIN_FRAMERATE"
            }
        )
        // The config key is present only when a config is passed, and then it holds the config's
        // toString text.
        videoStreamConfigPrams?.let { map.putString("videoStreamConfig_prams", it.toString()) }
        RtcLog.i("rtc_resolution_prams", map)
    }

    /**
     * Uses the same four keys as reportResolutionParams. Only the event name tells the low stream
     * apart.
     */
    fun reportLowResolutionParams(bigStream: RtcVideoConfig) {
        RtcLog.i("rtc_low_resolution_prams", Bundle().apply {
            putInt("width", bigStream.width)
            putInt("height", bigStream.height)
            putInt("frame_rate", bigStream.frameRate)
            putInt("bitrate", bigStream.bitrate)
        })
    }

    /**
     * A null uid is stored as "" here, while the other user events keep null.
     */
    fun setRemoteVideoStreamType(roomId: String?, uid: String?, type: Int) {
        RtcLog.i("rtc_set_remote_video_stream_type", Bundle().apply {
            putString("roomId", roomId)
            putString("uid", uid ?: "")
            putInt("type", type)
        })
    }

    fun enableSendDualStream(enable: Boolean) {
        RtcLog.i("rtc_enable_send_dual", Bundle().apply {
            putBoolean("enable", enable)
        })
    }

    fun enableReceiveDualStream(enable: Boolean) {
        RtcLog.i("rtc_enable_recieve_dual", Bundle().apply {
            putBoolean("enable", enable)
        })
    }

    /**
     * The room goes under the key "room_id", and the role is logged by name.
     */
    fun setClientRole(roomId: String?, roleName: String) {
        RtcLog.i("rtc_set_client_role", Bundle().apply {
            putString("room_id", roomId)
            putString("role", roleName)
        })
    }

    fun startPlayUser(uid: String?) {
        RtcLog.i("start_play_user", Bundle().apply {
            putString("uid", uid)
        })
    }

    fun muteAudio(mute: Boolean) {
        RtcLog.i("mute_audio", Bundle().apply {
            putBoolean("mute", mute)
        })
    }

    fun muteVideo(mute: Boolean) {
        RtcLog.i("mute_video", Bundle().apply {
            putBoolean("mute", mute)
        })

    }

    /**
     * Records a per-user mute state, unlike muteAudio and muteVideo, which carry only a flag, and
     * muteAllVideo and muteAllAudio, which carry a room.
     */
    fun setUserVideoMuted(uid: String?, muted: Boolean) {
        RtcLog.i("user_video_mute", Bundle().apply {
            putString("uid", uid)
            putBoolean("muted", muted)
        })
    }

    fun setUserAudioMuted(uid: String?, muted: Boolean) {
        RtcLog.i("user_audio_mute", Bundle().apply {
            putString("uid", uid)
            putBoolean("muted", muted)
        })
    }

    fun muteAllVideo(roomId: String?, mute: Boolean) {
        RtcLog.i("mute_all_video", Bundle().apply {
            putString("roomId", roomId)
            putBoolean("mute", mute)
        })
    }

    fun muteAllAudio(roomId: String?, mute: Boolean) {
        RtcLog.i("mute_all_audio", Bundle().apply {
            putString("roomId", roomId)
            putBoolean("mute", mute)
        })
    }

    fun muteRemoteVideo(roomId: String?, uid: String?, muted: Boolean) {
        RtcLog.i("mute_remote_video", Bundle().apply {
            putString("roomId", roomId)
            putString("uid", uid)
            putBoolean("muted", muted)
        })
    }

    fun muteRemoteAudio(roomId: String?, uid: String?, muted: Boolean) {
        RtcLog.i("mute_remote_audio", Bundle().apply {
            putString("roomId", roomId)
            putString("uid", uid)
            putBoolean("muted", muted)
        })
    }

    fun reportFirstLocalVideo() {
        RtcLog.i("first_local_video")
    }

    fun reportFirstLocalAudio() {
        RtcLog.i("first_local_audio")
    }

    /**
     * A null time is logged as 0, so the record cannot tell a missing time from zero.
     */
    fun startVideoEffectHandDetect(time: Int?) {
        RtcLog.i("start_video_effect_hand_detect", Bundle().apply {
            putInt("time", time ?: 0)
        })
    }

    /**
     * Each of the four optional configs becomes a nested map of width, height, frame_rate and
     * bitrate under its own key. A null config leaves its key out. So passing only bigStream logs
     * the three flags plus "big_stream" alone.
     */
    @Suppress("UNCHECKED_CAST")
    fun reportServerRtcParams(
        dualStream: Boolean,
        enableFallback: Boolean,
        bigStream: RtcVideoConfig?,
        smallStream: RtcVideoConfig?,
        enableSwitch: Boolean,
        hdStream: RtcVideoConfig?,
        ldStream: RtcVideoConfig?
    ) {
        RtcLog.i("server_rtc_prams", Bundle().apply {
            putBoolean("dual_stream", dualStream)
            putBoolean("enable_fallback", enableFallback)
            putBoolean("enable_switch", enableSwitch)
            // hashMapOf returns a java.util.HashMap, which is Serializable, so the cast succeeds
            // and putSerializable can take the map.
            bigStream?.let { rtcEngineCalls ->
                putSerializable(
                    "big_stream",
                    hashMapOf<String, Int>().also { map ->
                        map["width"] = rtcEngineCalls.width
                        map["height"] = rtcEngineCalls.height
                        map["frame_rate"] = rtcEngineCalls.frameRate
                        map["bitrate"] = rtcEngineCalls.bitrate
                    } as Serializable
                )
            }
            smallStream?.let { rtcEngineCalls ->
                putSerializable(
                    "small_stream",
                    hashMapOf<String, Int>().also { map ->
                        map["width"] = rtcEngineCalls.width
                        map["height"] = rtcEngineCalls.height
                        map["frame_rate"] = rtcEngineCalls.frameRate
                        map["bitrate"] = rtcEngineCalls.bitrate
                    } as Serializable
                )
            }

            hdStream?.let { rtcEngineCalls ->
                putSerializable(
                    "hd_stream",
                    hashMapOf<String, Int>().also { map ->
                        map["width"] = rtcEngineCalls.width
                        map["height"] = rtcEngineCalls.height
                        map["frame_rate"] = rtcEngineCalls.frameRate
                        map["bitrate"] = rtcEngineCalls.bitrate
                    } as Serializable
                )
            }

            ldStream?.let { rtcEngineCalls ->
                putSerializable(
                    "ld_stream",
                    hashMapOf<String, Int>().also { map ->
                        map["width"] = rtcEngineCalls.width
                        map["height"] = rtcEngineCalls.height
                        map["frame_rate"] = rtcEngineCalls.frameRate
                        map["bitrate"] = rtcEngineCalls.bitrate
                    } as Serializable
                )
            }
        })
    }

    fun reportAudioMixingFinished() {
        RtcLog.i("audio_mixing_finished")
    }

    fun reportEngineDestroy() {
        RtcLog.i("engine_destory")
    }

    fun reportStartLocalPreview() {
        RtcLog.i("start_local_preview")
    }

    fun reportStopLocalPreview() {
        RtcLog.i("stop_local_preview")
    }

    /**
     * Engine errors are logged at error level and warnings at warning level. Both keep the engine
     * code as a raw int.
     */
    fun reportEngineError(code: Int) {
        RtcLog.e("engine_error", null, Bundle().apply {
            putInt("code", code)
        })
    }

    fun reportEngineWarning(code: Int) {
        RtcLog.w("engine_warning", Bundle().apply {
            putInt("code", code)
        })
    }

    /**
     * The routing value is logged as the raw int the caller passes.
     */
    fun reportAudioRouteChanged(routing: Int) {
        RtcLog.i("audio_route_changed", Bundle().apply {
            putInt("routing", routing)
        })
    }

    /**
     * Pull and push fallback strategies are logged as raw ints under separate event names.
     */
    fun setPullFallbackStrategy(type: Int) {
        RtcLog.i("rtc_set_pull_fallback_strategy", Bundle().apply {
            putInt("type", type)
        })
    }

    fun setPushFallbackStrategy(type: Int) {
        RtcLog.i("rtc_set_push_fallback_strategy", Bundle().apply {
            putInt("type", type)
        })
    }

    /**
     * The priority is logged by its enum constant name.
     */
    fun reportRemoteUserPriority(uid: String, priority: ClassroomOnerDefines.OnerRemoteUserPriority) {
        RtcLog.i("rtc_remote_user_priority", Bundle().apply {
            putString("uid", uid)
            putString("priority", priority.name)
        })
    }

    fun reportRejoinChannelSuccess() {
        RtcLog.i("rejoin_channel_success")
    }

}
