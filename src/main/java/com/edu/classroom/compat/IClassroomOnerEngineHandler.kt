/*
 * Gives every engine callback an empty default body, so a subclass overrides only the events it
 * needs and inherits no-ops for the rest. An instance reaches the engine through
 * IOnerSDKProxy.createEngine, either directly or via OnerSdkProxyHolder. The nested classes are
 * mutable statistics holders that several callbacks receive as nullable arguments; each starts
 * from fixed defaults and prints its fields through toString.
 */
package com.edu.classroom.compat

import com.edu.classroom.compat.bytertc.ByteStreamGroup
import com.edu.classroom.compat.bytertc.ClassroomOnerDefines
import org.json.JSONObject

/**
 * Open and not abstract, so it can also be instantiated directly as a handler that ignores every
 * event.
 */
open class IClassroomOnerEngineHandler {
    open fun onEngineReady() {
    }

    /**
     * roomId and uid are nullable in this and most later callbacks, so overrides must handle null.
     */
    open fun onUserJoined(roomId: String?, uid: String?) {
    }

    open fun onRemoteStreamDegraded(
        roomId: String?,
        uid: String?,
        index: Int,
        state: Int,
        code: Int
    ) {
    }

    open fun onUserOffline(roomId: String?, uid: String?, reason: Int) {
    }

    /**
     * Overloaded with the next method by arity: this one gets only a code, while the other adds
     * room and stream, so catching all errors means overriding both.
     */
    open fun onError(code: Int) {
    }

    open fun onError(roomId: String?, stream: String?, code: Int) {
    }

    open fun onVideoEnabled(roomId: String?, uid: String?, enabled: Boolean) {
    }

    open fun onKicked(code: Int) {
    }

    open fun onVideoSizeChanged(width: Int, height: Int) {
    }

    open fun onDisplayChanged(state: Int, error: Int) {
    }

    open fun onTrackRemoved(roomId: String?, uid: String?, isAudio: Boolean) {
    }

    open fun onTrackAdded(roomId: String?, uid: String?, index: Int) {
    }

    open fun onAudioVolume(volume: Int, count: Int) {

    }

    open fun onStateChanged(previous: Int, current: Int) {
    }

    open fun onNetworkQuality(tx: Int, rx: Int, networkQuality: Int) {
    }

    /**
     * reason is a nullable ClassroomOnerDefines value, so an override must cope with no reason
     * being given.
     */
    open fun onFallbackChanged(
        roomId: String?,
        uid: String?,
        isFallback2AudioOnly: Boolean,
        reason: ClassroomOnerDefines.OnerFallbackOrRecoverReason?
    ) {
    }

    /**
     * Both the message type and the JSONObject may be null.
     */
    open fun onJsonMessage(msgType: String?, json: JSONObject?) {
    }

    open fun onToggle(sdk: String?, enabled: Boolean) {
    }

    /**
     * length is passed separately from the possibly null array, and nothing here ties it to the
     * array size.
     */
    open fun onRemoteUserStats(arrayList: Array<RemoteUserStats>?, length: Int) {
    }

    open fun onPublishResult(roomId: String?, streamId: String?, result: Int, publishTime: Int,publishTimeStamp:Int ,code: Int) {
    }

    open fun onRemoteAudioStats(roomId: String?, remoteAudioStats: RemoteAudioStats?) {
    }

    open fun onConnectionLost(code: Int) {
    }

    /**
     * uid is an Int here, unlike the String uids of the other callbacks apart from
     * onFrameRendered.
     */
    open fun onSeiReceived(uid: Int, length: Int) {
    }

    open fun onSubscribeResult(roomId: String?, streamId: String?, result: Int, subscribeTimestamp: Int, code: Int) {
    }

    /**
     * Track state, failure and recovery are separate callbacks, so an override of one does not see
     * the others.
     */
    open fun onLocalTrackState(roomId: String?, streamId: String?, code: Int) {
    }

    open fun onLocalTrackFailed(roomId: String?, streamId: String?, code: Int) {

    }

    open fun onRemoteTrackState(roomId: String?, streamId: String?, code: Int) {
    }

    open fun onRemoteTrackFailed(roomId: String?, streamId: String?, code: Int) {

    }

    open fun onRemoteTrackRecovered(roomId: String?, streamId: String?, streamIndex: Int) {

    }

    open fun onStreamState(roomId: String?, uid: String?, index: Int, state: Int) {
    }

    /**
     * Room-wide stats; onRoomUserStats below receives the same RtcStats type with a user id added.
     */
    open fun onRoomStats(roomId: String?, roomStats: RtcStats?) {
    }

    open fun onRoomUserStats(roomId: String?, uid: String?, roomStats: RtcStats?) {

    }

    open fun onAudioRouteChanged(audioEncoderConfig: ByteStreamGroup?) {
    }

    open fun onRemoteAudioSubscribed(streamGroup: ByteStreamGroup?) {
    }

    open fun onUserMicStatus(roomId: String?, uid: String?, enable: Boolean) {
    }

    open fun onLocalAudioStats(localaudiostats: LocalAudioStats?) {
    }

    open fun onLocalVideoStats(localvideostats: LocalVideoStats?) {
    }

    open fun onRemoteVideoStats(roomId: String?, remoteVideoStats: RemoteVideoStats?) {

    }

    open fun onUserEvent(roomId: String?, uid: String?, index: Int) {

    }
    /**
     * Unlike the other callbacks, uid is a Long here, and elapsed is an Int.
     */
    open fun onFrameRendered(uid: Long, elapsed: Int) {

    }

    /**
     * Element type of the array given to onRemoteUserStats; both fields are required at
     * construction and are mutable.
     */
    class RemoteUserStats(var uid: String, var streamIndex: Int)

    /**
     * Declared from TRACE to ERROR, so ordinal values run from 0 to 4 in that order.
     */
    enum class RtcLogLevel {RTC_LOG_LEVEL_TRACE, RTC_LOG_LEVEL_DEBUG, RTC_LOG_LEVEL_INFO, RTC_LOG_LEVEL_WARNING, RTC_LOG_LEVEL_ERROR}

    /**
     * uid starts as null and every counter starts at zero, so an instance nobody filled reads as
     * all zeros.
     */
    class RemoteAudioStats {
        var uid: String? = null
        var audioLossRate = 0f
        var receivedKBitrate = 0f
        var stallCount = 0
        var stallDuration = 0
        /**
         * e2eDelay is a Long, while the other integer counters are Int.
         */
        var e2eDelay:Long = 0
        var jitter = 0
        var rtt = 0
        /**
         * Prints every field except jitter, with each value wrapped in single quotes.
         */
        override fun toString(): String {
            return "RemoteAudioStats{" +
                    "uid='" + uid + '\'' +
                    ", audioLossRate='" + audioLossRate + '\'' +
                    ", receivedKBitrate='" + receivedKBitrate + '\'' +
                    ", stallCount='" + stallCount + '\'' +
                    ", stallDuration='" + stallDuration + '\'' +
                    ", e2eDelay='" + e2eDelay + '\'' +
                    ", rtt='" + rtt + '\'' +
                    '}'
        }
    }

    /**
     * sentKBitrate and videoLossRate are Float and the rest are Int, all starting at zero.
     */
    class LocalVideoStats {
        var sentKBitrate = 0f//发送码率：
        var sentFrameRate = 0//发送帧率：
        var encoderFrameRate = 0// 编码器输出帧率：
        var rendererFrameRate = 0// 渲染输出帧率：
        var targetKBitrate = 0// 目标码率：
        var targetFrameRate = 0//目标帧率
        var captureFrameRate = 0//Capture 帧率
        var videoLossRate = 0f//丢包率：
        var rtt = 0
        /**
         * Prints encoderFrameRate and rendererFrameRate under Output labels and leaves out
         * captureFrameRate.
         */
        override fun toString(): String {
            return "LocalVideoStats{" +
                    "sentKBitrate='" + sentKBitrate + '\'' +
                    ", sentFrameRate='" + sentFrameRate + '\'' +
                    ", encoderOutputFrameRate='" + encoderFrameRate + '\'' +
                    ", rendererOutputFrameRate='" + rendererFrameRate + '\'' +
                    ", targetKBitrate='" + targetKBitrate + '\'' +
                    ", targetFrameRate='" + targetFrameRate + '\'' +
                    ", videoLossRate='" + videoLossRate + '\'' +
                    ", rtt='" + rtt + '\'' +
                    '}'
        }
    }

    /**
     * roomId starts empty and most numbers start at -1; cpuTotalUsage, cpuAppUsage and
     * lastmileDelay start at 0, so a zero there matches the default.
     */
    class RtcStats {
        var roomId = ""
        var totalDuration = -1
        /**
         * Byte totals are Long, while kilobit rates, users and rtt are Int.
         */
        var txBytes: Long = -1
        var rxBytes: Long = -1
        var txKBitRate = -1
        var rxKBitRate = -1
        var txAudioKBitRate = -1
        var rxAudioKBitRate = -1
        var txVideoKBitRate = -1
        var rxVideoKBitRate = -1
        var users = -1
        var rtt = -1
        var cpuTotalUsage = 0.0
        var cpuAppUsage = 0.0
        var lastmileDelay = 0
        /**
         * Packet loss rates are Float, and the usage ratios and memoryAppUsage are Double, all
         * starting at -1.
         */
        var txPacketLossRate = -1f
        var rxPacketLossRate = -1f
        var cpuTotalUsageRatio = -1.0
        var cpuAppUsageRatio = -1.0
        var memoryAppUsageRatio = -1.0
        var memoryTotalUsageRatio = -1.0
        var memoryAppUsage = -1.0
        override fun toString(): String {
            // Prints all fields in declaration order, quoting only roomId.
            return "RtcStats(roomId='$roomId', totalDuration=$totalDuration, txBytes=$txBytes, rxBytes=$rxBytes, txKBitRate=$txKBitRate, rxKBitRate=$rxKBitRate, txAudioKBitRate=$txAudioKBitRate, rxAudioKBitRate=$rxAudioKBitRate, txVideoKBitRate=$txVideoKBitRate, rxVideoKBitRate=$rxVideoKBitRate, users=$users, rtt=$rtt, cpuTotalUsage=$cpuTotalUsage, cpuAppUsage=$cpuAppUsage, lastmileDelay=$lastmileDelay, txPacketLossRate=$txPacketLossRate, rxPacketLossRate=$rxPacketLossRate, cpuTotalUsageRatio=$cpuTotalUsageRatio, cpuAppUsageRatio=$cpuAppUsageRatio, memoryAppUsageRatio=$memoryAppUsageRatio, memoryTotalUsageRatio=$memoryTotalUsageRatio, memoryAppUsage=$memoryAppUsage)"
        }
    }

    /**
     * uid starts as null, screen as false and every number at zero.
     */
    class RemoteVideoStats {
        var uid: String? = null
        var width = 0//视频宽、高(pixel)
        var height = 0
        var videoLossRate = 0f//丢包率：
        var receivedKBitrate = 0f//接收码率：
        var decoderFrameRate = 0//解码输出帧率：
        var rendererFrameRate = 0//渲染输出帧率
        var stallCount = 0//卡顿次数
        var stallDuration = 0//卡顿时长（ms）
        var e2eDelay:Long = 0//端到端延迟（ms）
        var screen = false //是否为屏幕流
        var packetsLost = 0
        var rtt = 0
        /**
         * Prints the decoder and renderer rates under Output labels and screen as isScreen, and
         * leaves out packetsLost.
         */
        override fun toString(): String {
            return "RemoteVideoStats{" +
                    "uid='" + uid + '\'' +
                    ", width='" + width + '\'' +
                    ", height='" + height + '\'' +
                    ", videoLossRate='" + videoLossRate + '\'' +
                    ", receivedKBitrate='" + receivedKBitrate + '\'' +
                    ", decoderOutputFrameRate='" + decoderFrameRate + '\'' +
                    ", rendererOutputFrameRate='" + rendererFrameRate + '\'' +
                    ", stallCount='" + stallCount + '\'' +
                    ", stallDuration='" + stallDuration + '\'' +
                    ", e2eDelay='" + e2eDelay + '\'' +
                    ", isScreen='" + screen + '\'' +
                    ", rtt='" + rtt + '\'' +
                    '}'
        }
    }

    /**
     * Loss rate and send bitrate are Float, while samples and rtt are Int, all starting at zero.
     */
    class LocalAudioStats {
        var audioLossRate = 0f//丢包率：
        var sendKBitrate = 0f//发送码率：
        var sendSamples = 0
        var rtt = 0
        /**
         * Prints loss rate, bitrate and rtt, leaving out sendSamples.
         */
        override fun toString(): String {
            return "LocalAudioStats{" +
                    "audioLossRate='" + audioLossRate + '\'' +
                    ", sendKBitrate='" + sendKBitrate + '\'' +
                    ", rtt='" + rtt + '\'' +
                    '}'
        }
    }
}
