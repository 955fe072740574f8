/*
 * Converts between the classroom's own RTC types and the RTC engine SDK types, in both directions.
 * Settings such as mirror mode, encoder strategy, fallback options, audio scenario, capture size,
 * priority and client role go out as engine types. Engine callbacks such as volume reports, stream
 * descriptions, local, remote and room statistics and fallback reasons come back as classroom
 * handler types. Every function is a stateless top-level extension, so they share no state and can
 * be called in any order. Enum conversions are exhaustive `when` expressions, so a constant added
 * to a source enum stops compilation until it is mapped. Nullable receivers each pick a fixed
 * default for null, and object conversions build a fresh target, with nested parts reusing the
 * smaller converters here.
 */
package com.edu.classroom

import android.util.Pair
import com.edu.classroom.compat.IClassroomOnerEngineHandler
import com.edu.classroom.compat.bytertc.ByteDataStore
import com.edu.classroom.compat.bytertc.ByteStreamGroup
import com.edu.classroom.compat.bytertc.ByteVideoStreamDescription
import com.edu.classroom.compat.bytertc.CaptureConfig
import com.edu.classroom.compat.bytertc.ClassroomOnerDefines
import com.edu.classroom.compat.bytertc.ClassroomOnerResolutionStrategy
import com.edu.classroom.compat.bytertc.SagitVideoCanvas
import com.ss.bytertc.engine.IMetadataObserver
import com.ss.bytertc.engine.RTCEngine
import com.ss.bytertc.engine.RTCStream
import com.ss.bytertc.engine.VideoCanvas
import com.ss.bytertc.engine.VideoStreamDescription
import com.ss.bytertc.engine.data.MirrorType
import com.ss.bytertc.engine.handler.IRTCEngineEventHandler

/**
 * @Description RTC Kotlin 类型转换文件
 */

fun Array<out IRTCEngineEventHandler.AudioVolumeInfo>?.toAudioVolumeInfos(): Array<IClassroomOnerEngineHandler.RemoteUserStats> {
    // Sizes the result to the input, or to 0 when the input array is null, so a null report
    // becomes an empty array rather than a null one.
    val stream = arrayOfNulls<IClassroomOnerEngineHandler.RemoteUserStats>(this?.size ?: 0)
    // Each index from 0 to size-1 is filled exactly once; for example, three volume infos fill
    // slots 0, 1 and 2, each with that entry's uid and volume.
    this?.forEachIndexed { index, info ->
        stream[index] = IClassroomOnerEngineHandler.RemoteUserStats(info.uid, info.volume)
    }
    // Every slot was set above, so requireNoNulls here only narrows the element type to non-null;
    // it would throw IllegalArgumentException only if a slot were left empty.
    return stream.requireNoNulls()
}

fun SagitVideoCanvas.toVideoCanvas(): VideoCanvas {
    // Passes the canvas's texture view, render mode and uid straight to the engine canvas; the
    // last argument is fixed to true for every canvas built here.
    return VideoCanvas(textureView, renderMode, uid, true)
}

fun ClassroomOnerDefines.MirrorMode.toMirrorType(): MirrorType {
    // DEFAULT and CLOSE both map to no mirroring, so only OPEN_MIRROR_MODE turns on render
    // mirroring.
    return when (this) {
        ClassroomOnerDefines.MirrorMode.DEFAULT_MIRROR_MODE -> MirrorType.MIRROR_TYPE_NONE
        ClassroomOnerDefines.MirrorMode.OPEN_MIRROR_MODE -> MirrorType.MIRROR_TYPE_RENDER
        ClassroomOnerDefines.MirrorMode.CLOSE_MIRROR_MODE -> MirrorType.MIRROR_TYPE_NONE
    }
}

fun ClassroomOnerResolutionStrategy?.toEncoderPreference(): VideoStreamDescription.EncoderPreference {
    // A null strategy disables the encoder preference; no classroom strategy maps to the engine's
    // Balance preference.
    return when (this) {
        ClassroomOnerResolutionStrategy.MAINTAIN_QUALITY -> VideoStreamDescription.EncoderPreference.MaintainQuality
        ClassroomOnerResolutionStrategy.MAINTAIN_FRAMERATE -> VideoStreamDescription.EncoderPreference.MaintainFramerate
        null -> VideoStreamDescription.EncoderPreference.Disabled
    }
}

fun ClassroomOnerDefines.OnerSubscribeFallbackOptions?.toSubscribeFallbackOptions(): RTCEngine.SubscribeFallbackOptions {
    // Each option maps to the engine option of the same name; null falls back to disabled, the
    // same result as the explicit DISABLED option.
    return when (this) {
        ClassroomOnerDefines.OnerSubscribeFallbackOptions.SUBSCRIBE_FALLBACK_OPTIONS_DISABLED -> RTCEngine.SubscribeFallbackOptions.SUBSCRIBE_FALLBACK_OPTIONS_DISABLED
        ClassroomOnerDefines.OnerSubscribeFallbackOptions.SUBSCRIBE_FALLBACK_OPTIONS_STREAM_LOW -> RTCEngine.SubscribeFallbackOptions.SUBSCRIBE_FALLBACK_OPTIONS_STREAM_LOW
        ClassroomOnerDefines.OnerSubscribeFallbackOptions.SUBSCRIBE_FALLBACK_OPTIONS_AUDIO_ONLY -> RTCEngine.SubscribeFallbackOptions.SUBSCRIBE_FALLBACK_OPTIONS_AUDIO_ONLY
        null -> RTCEngine.SubscribeFallbackOptions.SUBSCRIBE_FALLBACK_OPTIONS_DISABLED
    }
}

fun ClassroomOnerDefines.OnerPublishFallbackOptions?.toPublishFallbackOption(): RTCEngine.PublishFallbackOption {
    // The low-video option becomes the engine's simulcast small-video-only fallback, while both
    // DISABLED and null give no publish fallback.
    return when (this) {
        ClassroomOnerDefines.OnerPublishFallbackOptions.STREAM_FALLBACK_OPTION_DISABLED -> RTCEngine.PublishFallbackOption.kPublishFallbackDisable
        ClassroomOnerDefines.OnerPublishFallbackOptions.STREAM_FALLBACK_OPTION_VIDEO_STREAM_LOW -> RTCEngine.PublishFallbackOption.kPublishFallbackSimulcastSmallVideoOnly
        null -> RTCEngine.PublishFallbackOption.kPublishFallbackDisable
    }
}

fun ClassroomOnerDefines.AudioScenarioType?.toAudioScenarioType(): RTCEngine.AudioScenarioType {
    // COMMUNICATION and HIGHQUALITY_COMMUNICATION both end up as the engine's high-quality
    // communication scenario, and a null scenario becomes the media scenario.
    return when (this) {
        ClassroomOnerDefines.AudioScenarioType.AUDIO_SCENARIO_GAME_STREAMING -> RTCEngine.AudioScenarioType.AUDIO_SCENARIO_GAME_STREAMING
        ClassroomOnerDefines.AudioScenarioType.AUDIO_SCENARIO_COMMUNICATION -> RTCEngine.AudioScenarioType.AUDIO_SCENARIO_HIGHQUALITY_COMMUNICATION
        ClassroomOnerDefines.AudioScenarioType.AUDIO_SCENARIO_MUSIC -> RTCEngine.AudioScenarioType.AUDIO_SCENARIO_MUSIC
        ClassroomOnerDefines.AudioScenarioType.AUDIO_SCENARIO_MEDIA -> RTCEngine.AudioScenarioType.AUDIO_SCENARIO_MEDIA
        ClassroomOnerDefines.AudioScenarioType.AUDIO_SCENARIO_HIGHQUALITY_COMMUNICATION -> RTCEngine.AudioScenarioType.AUDIO_SCENARIO_HIGHQUALITY_COMMUNICATION
        null -> RTCEngine.AudioScenarioType.AUDIO_SCENARIO_MEDIA
    }
}

fun CaptureConfig.toVideoStreamDescription(): VideoStreamDescription {
    return VideoStreamDescription().apply {
        // android.util.Pair holds width as first and height as second; for example, a 1280 by 720
        // capture becomes Pair(1280, 720).
        videoSize = Pair(
            width, height
        )
        // The labelled this is needed because inside apply the bare names would resolve to the
        // description's own fields and copy them onto themselves.
        frameRate = this@toVideoStreamDescription.frameRate
        maxKbps = this@toVideoStreamDescription.maxKbps
    }
}

fun ClassroomOnerDefines.OnerRemoteUserPriority.toRemoteUserPriority(): RTCEngine.RemoteUserPriority {
    // One-to-one over the three priorities; the receiver is non-null, so there is no default
    // branch.
    return when (this) {
        ClassroomOnerDefines.OnerRemoteUserPriority.REMOTE_USER_PRIORITY_LOW -> RTCEngine.RemoteUserPriority.REMOTE_USER_PRIORITY_LOW
        ClassroomOnerDefines.OnerRemoteUserPriority.REMOTE_USER_PRIORITY_MEDIUM -> RTCEngine.RemoteUserPriority.REMOTE_USER_PRIORITY_MEDIUM
        ClassroomOnerDefines.OnerRemoteUserPriority.REMOTE_USER_PRIORITY_HIGH -> RTCEngine.RemoteUserPriority.REMOTE_USER_PRIORITY_HIGH
    }
}

fun RTCStream.toByteRTCStream(): ByteStreamGroup {
    return ByteStreamGroup().apply {
        screenEnabled = this@toByteRTCStream.isScreen
        audioEnabled = this@toByteRTCStream.hasAudio
        videoEnabled = this@toByteRTCStream.hasVideo
        // The engine stream's user id becomes the group's name, alongside the screen, audio and
        // video flags copied as they are.
        name = this@toByteRTCStream.userId
        // Safe call: when the stream carries no description list, streams stays null rather than
        // becoming an empty list.
        streams = this@toByteRTCStream.videoStreamDescriptions?.toByteVideoStreamDescriptions()
    }
}

fun List<VideoStreamDescription>.toByteVideoStreamDescriptions(): List<ByteVideoStreamDescription> {
    // Keeps input order with one output per description, so an empty input gives an empty list.
    val list = mutableListOf<ByteVideoStreamDescription>()
    forEach {
        list.add(ByteVideoStreamDescription().apply {
            resolution = it.videoSize
            frameRate = it.frameRate
            bitrate = it.maxKbps
            // Enum fields go through the converters further down, so the resulting descriptions
            // hold only the byte-side enum types.
            scaleMode = it.scaleMode.toByteScaleMode()
            encoderPreference = it.encodePreference.toByteEncoderPreference()
        })
    }
    return list
}

fun ByteDataStore.toMetadataObserver(): IMetadataObserver {
    return object : IMetadataObserver {
        /**
         * When the engine asks for outgoing metadata at a timestamp, the store's read supplies the
         * bytes to send.
         */
        override fun onReadyToSendMetadata(timestamp: Long): ByteArray = read(timestamp)

        /**
         * Metadata arriving without its data or key is dropped, the store takes neither as null.
         */
        override fun onMetadataReceived(metadata: ByteArray?, key: String?, timestamp: Long) {
            // The null check also smart-casts both values to non-null types, which lets them be
            // passed to write.
            if (metadata != null && key != null) {
                write(metadata, key, timestamp)
            }
        }

    }
}

fun ClassroomOnerDefines.ClientRole.toClientRole(): RTCEngine.ClientRole {
    // Broadcaster maps directly and the silent-audience role maps to the engine's silent audience;
    // the exhaustive when shows these are the only two roles.
    return when (this) {
        ClassroomOnerDefines.ClientRole.CLIENT_ROLE_BROADCASTER -> RTCEngine.ClientRole.CLIENT_ROLE_BROADCASTER
        ClassroomOnerDefines.ClientRole.CLIENT_ROLE_AUDIENCE_SILENT -> RTCEngine.ClientRole.CLIENT_ROLE_SILENT_AUDIENCE
    }
}

fun VideoStreamDescription.EncoderPreference.toByteEncoderPreference(): ByteVideoStreamDescription.ByteEncoderPreference {
    // Four-way one-to-one mapping in the engine-to-byte direction; unlike toEncoderPreference, it
    // also carries Balance across.
    return when (this) {
        VideoStreamDescription.EncoderPreference.Disabled -> ByteVideoStreamDescription.ByteEncoderPreference.Disabled
        VideoStreamDescription.EncoderPreference.MaintainFramerate -> ByteVideoStreamDescription.ByteEncoderPreference.MaintainFramerate
        VideoStreamDescription.EncoderPreference.MaintainQuality -> ByteVideoStreamDescription.ByteEncoderPreference.MaintainQuality
        VideoStreamDescription.EncoderPreference.Balance -> ByteVideoStreamDescription.ByteEncoderPreference.Balance
    }
}

fun IRTCEngineEventHandler.LocalStreamStats.toLocalAudioStats(): IClassroomOnerEngineHandler.LocalAudioStats {
    // Reads only the audio part of the local stats; toLocalVideoStats reads the video part of the
    // same object.
    return IClassroomOnerEngineHandler.LocalAudioStats().apply {
        audioLossRate = this@toLocalAudioStats.audioStats.audioLossRate
        rtt = this@toLocalAudioStats.audioStats.rtt
        sendSamples = this@toLocalAudioStats.audioStats.statsInterval
        sendKBitrate = this@toLocalAudioStats.audioStats.sendKBitrate
    }
}

fun IRTCEngineEventHandler.LocalStreamStats.toLocalVideoStats(): IClassroomOnerEngineHandler.LocalVideoStats {
    return IClassroomOnerEngineHandler.LocalVideoStats().apply {
        // The engine's sent bitrate is converted to Float to fit the handler's field type.
        sentKBitrate = this@toLocalVideoStats.videoStats.sentKBitrate.toFloat()
        sentFrameRate = this@toLocalVideoStats.videoStats.sentFrameRate
        encoderFrameRate = this@toLocalVideoStats.videoStats.encoderOutputFrameRate
        rendererFrameRate = this@toLocalVideoStats.videoStats.rendererOutputFrameRate
        targetKBitrate = this@toLocalVideoStats.videoStats.targetKBitrate
        targetFrameRate = this@toLocalVideoStats.videoStats.targetFrameRate
        captureFrameRate = this@toLocalVideoStats.videoStats.statsInterval
        videoLossRate = this@toLocalVideoStats.videoStats.videoLossRate
        rtt = this@toLocalVideoStats.videoStats.rtt
    }
}

fun IRTCEngineEventHandler.RemoteStreamStats.toRemoteAudioStats(): IClassroomOnerEngineHandler.RemoteAudioStats {
    // Uses the remote stats' uid plus its audio part only; toRemoteVideoStats reads the video part
    // of the same object.
    return IClassroomOnerEngineHandler.RemoteAudioStats().apply {
        uid = this@toRemoteAudioStats.uid
        audioLossRate = this@toRemoteAudioStats.audioStats.audioLossRate
        receivedKBitrate = this@toRemoteAudioStats.audioStats.receivedKBitrate
        stallCount = this@toRemoteAudioStats.audioStats.stallCount
        stallDuration = this@toRemoteAudioStats.audioStats.stallDuration
        e2eDelay = this@toRemoteAudioStats.audioStats.e2eDelay
        jitter = this@toRemoteAudioStats.audioStats.statsInterval
        rtt = 0
    }
}

fun IRTCEngineEventHandler.RemoteStreamStats.toRemoteVideoStats(): IClassroomOnerEngineHandler.RemoteVideoStats {
    return IClassroomOnerEngineHandler.RemoteVideoStats().apply {
        uid = this@toRemoteVideoStats.uid
        width = this@toRemoteVideoStats.videoStats.width
        height = this@toRemoteVideoStats.videoStats.height
        videoLossRate = this@toRemoteVideoStats.videoStats.videoLossRate
        receivedKBitrate = this@toRemoteVideoStats.videoStats.receivedKBitrate
        decoderFrameRate = this@toRemoteVideoStats.videoStats.decoderOutputFrameRate
        rendererFrameRate = this@toRemoteVideoStats.videoStats.rendererOutputFrameRate
        stallCount = this@toRemoteVideoStats.videoStats.stallCount
        e2eDelay = this@toRemoteVideoStats.videoStats.e2eDelay
        // Copies whether this remote video is a screen stream.
        screen = this@toRemoteVideoStats.videoStats.isScreen
        packetsLost = this@toRemoteVideoStats.videoStats.statsInterval
        rtt = 0
    }
}

fun IRTCEngineEventHandler.RTCRoomStats.toRtcRoomStats(): IClassroomOnerEngineHandler.RtcStats {
    // Durations, byte counts, bitrates and the user count are copied as they are, while usage
    // values are converted to Double and loss rates to Float to match the handler's field types.
    return IClassroomOnerEngineHandler.RtcStats().apply {
        totalDuration = this@toRtcRoomStats.totalDuration
        txBytes = this@toRtcRoomStats.txBytes
        rxBytes = this@toRtcRoomStats.rxBytes
        txKBitRate = this@toRtcRoomStats.txKBitRate
        rxKBitRate = this@toRtcRoomStats.rxKBitRate
        txAudioKBitRate = this@toRtcRoomStats.txAudioKBitRate
        rxAudioKBitRate = this@toRtcRoomStats.rxAudioKBitRate
        txVideoKBitRate = this@toRtcRoomStats.txVideoKBitRate
        rxVideoKBitRate = this@toRtcRoomStats.rxVideoKBitRate
        users = this@toRtcRoomStats.users
        cpuAppUsageRatio = this@toRtcRoomStats.cpuAppUsage.toDouble()
        memoryAppUsageRatio = this@toRtcRoomStats.cpuAppUsage.toDouble()
        txPacketLossRate = this@toRtcRoomStats.txLostrate.toFloat()
        rxPacketLossRate = this@toRtcRoomStats.rxLostrate.toFloat()
    }
}

fun VideoStreamDescription.ScaleMode.toByteScaleMode(): ByteVideoStreamDescription.ByteScaleMode {
    // The four scale modes map one to one by name.
    return when (this) {
        VideoStreamDescription.ScaleMode.SCALE_MODE_AUTO -> ByteVideoStreamDescription.ByteScaleMode.SCALE_MODE_AUTO
        VideoStreamDescription.ScaleMode.SCALE_MODE_STRETCH -> ByteVideoStreamDescription.ByteScaleMode.SCALE_MODE_STRETCH
        VideoStreamDescription.ScaleMode.SCALE_MODE_FIT_WITH_CROPPING -> ByteVideoStreamDescription.ByteScaleMode.SCALE_MODE_FIT_WITH_CROPPING
        VideoStreamDescription.ScaleMode.SCALE_MODE_FIT_WITH_FILLING -> ByteVideoStreamDescription.ByteScaleMode.SCALE_MODE_FIT_WITH_FILLING
    }
}

fun IRTCEngineEventHandler.FallbackOrRecoverReason?.toFallbackOrRecoverReason(): ClassroomOnerDefines.OnerFallbackOrRecoverReason {
    // Eight reasons map one to one, covering subscribe or publish, fallback or recover, and
    // bandwidth or performance; both the engine's UNKNOWN and a null reason yield Unknown.
    return when (this) {
        IRTCEngineEventHandler.FallbackOrRecoverReason.FALLBACK_OR_RECOVER_REASON_SUBSCRIBE_FALLBACK_BY_BANDWIDTH -> ClassroomOnerDefines.OnerFallbackOrRecoverReason.SubscribeFallbackByBandwidth
        IRTCEngineEventHandler.FallbackOrRecoverReason.FALLBACK_OR_RECOVER_REASON_SUBSCRIBE_FALLBACK_BY_PERFORMANCE -> ClassroomOnerDefines.OnerFallbackOrRecoverReason.SubscribeFallbackByPerformance
        IRTCEngineEventHandler.FallbackOrRecoverReason.FALLBACK_OR_RECOVER_REASON_PUBLISH_FALLBACK_BY_BANDWIDTH -> ClassroomOnerDefines.OnerFallbackOrRecoverReason.PublishFallbackByBandwidth
        IRTCEngineEventHandler.FallbackOrRecoverReason.FALLBACK_OR_RECOVER_REASON_PUBLISH_FALLBACK_BY_PERFORMANCE -> ClassroomOnerDefines.OnerFallbackOrRecoverReason.PublishFallbackByPerformance
        IRTCEngineEventHandler.FallbackOrRecoverReason.FALLBACK_OR_RECOVER_REASON_SUBSCRIBE_RECOVER_BY_BANDWIDTH -> ClassroomOnerDefines.OnerFallbackOrRecoverReason.SubscribeRecoverByBandwidth
        IRTCEngineEventHandler.FallbackOrRecoverReason.FALLBACK_OR_RECOVER_REASON_SUBSCRIBE_RECOVER_BY_PERFORMANCE -> ClassroomOnerDefines.OnerFallbackOrRecoverReason.SubscribeRecoverByPerformance
        IRTCEngineEventHandler.FallbackOrRecoverReason.FALLBACK_OR_RECOVER_REASON_PUBLISH_RECOVER_BY_BANDWIDTH -> ClassroomOnerDefines.OnerFallbackOrRecoverReason.PublishRecoverByBandwidth
        IRTCEngineEventHandler.FallbackOrRecoverReason.FALLBACK_OR_RECOVER_REASON_PUBLISH_RECOVER_BY_PERFORMANCE -> ClassroomOnerDefines.OnerFallbackOrRecoverReason.PublishRecoverByPerformance
        IRTCEngineEventHandler.FallbackOrRecoverReason.FALLBACK_OR_RECOVER_REASON_UNKNOWN -> ClassroomOnerDefines.OnerFallbackOrRecoverReason.Unknown
        null -> ClassroomOnerDefines.OnerFallbackOrRecoverReason.Unknown
    }
}
