/*
 * Maps enum constants from the RTC layer to small case numbers, so that a switch can branch on a
 * plain int. Each array has one slot per constant of its enum and is read by that constant's
 * ordinal. Listed constants get 1, 2, 3 in listing order, and every unlisted slot keeps the
 * IntArray default of 0. All arrays are built once, when the object is first accessed, and
 * @JvmField exposes them to Java code as static fields.
 */
package com.edu.classroom

import com.edu.classroom.compat.bytertc.ClassroomOnerDefines
import com.edu.classroom.compat.bytertc.ClassroomOnerResolutionStrategy
import com.ss.bytertc.engine.VideoStreamDescription
import com.ss.bytertc.engine.handler.IRTCEngineEventHandler

/**
 * Lookup tables from RTC enum ordinals to switch case indices.
 */
object RtcEnumSwitchMaps {
    /**
     * For example, CLIENT_ROLE_BROADCASTER reads 1 and CLIENT_ROLE_AUDIENCE_SILENT reads 2. Any
     * other ClientRole constant reads 0, so it matches no numbered case.
     */
    @JvmField
    val `$SwitchMap$com$edu$classroom$compat$bytertc$ClassroomOnerDefines$ClientRole` =
        IntArray(ClassroomOnerDefines.ClientRole.values().size).apply {
            this[ClassroomOnerDefines.ClientRole.CLIENT_ROLE_BROADCASTER.ordinal] = 1
            this[ClassroomOnerDefines.ClientRole.CLIENT_ROLE_AUDIENCE_SILENT.ordinal] = 2
        }

    /**
     * The three mirror modes map to 1, 2 and 3. Because lookup goes by ordinal, reordering the
     * MirrorMode constants keeps these numbers, while a newly added constant leaves its slot at 0.
     */
    @JvmField
    val `$SwitchMap$com$edu$classroom$compat$bytertc$ClassroomOnerDefines$MirrorMode` =
        IntArray(ClassroomOnerDefines.MirrorMode.values().size).apply {
            this[ClassroomOnerDefines.MirrorMode.DEFAULT_MIRROR_MODE.ordinal] = 1
            this[ClassroomOnerDefines.MirrorMode.OPEN_MIRROR_MODE.ordinal] = 2
            this[ClassroomOnerDefines.MirrorMode.CLOSE_MIRROR_MODE.ordinal] = 3
        }

    /**
     * Only MAINTAIN_QUALITY (1) and MAINTAIN_FRAMERATE (2) are numbered. Quality comes first here,
     * while the EncoderPreference table below gives MaintainFramerate 2 and MaintainQuality 3.
     */
    @JvmField
    val `$SwitchMap$com$edu$classroom$compat$bytertc$ClassroomOnerResolutionStrategy` =
        IntArray(ClassroomOnerResolutionStrategy.values().size).apply {
            this[ClassroomOnerResolutionStrategy.MAINTAIN_QUALITY.ordinal] = 1
            this[ClassroomOnerResolutionStrategy.MAINTAIN_FRAMERATE.ordinal] = 2
        }

    /**
     * Nine reasons are numbered: subscribe cases 1 to 4, publish cases 5 to 8, and UNKNOWN 9. A
     * reason missing from this list reads 0, not 9, so it stays distinct from UNKNOWN.
     */
    @JvmField
    val `$SwitchMap$com$ss$bytertc$engine$handler$IRTCEngineEventHandler$FallbackOrRecoverReason` =
        IntArray(IRTCEngineEventHandler.FallbackOrRecoverReason.values().size).apply {
            this[IRTCEngineEventHandler.FallbackOrRecoverReason.FALLBACK_OR_RECOVER_REASON_SUBSCRIBE_FALLBACK_BY_BANDWIDTH.ordinal] = 1
            this[IRTCEngineEventHandler.FallbackOrRecoverReason.FALLBACK_OR_RECOVER_REASON_SUBSCRIBE_FALLBACK_BY_PERFORMANCE.ordinal] = 2
            this[IRTCEngineEventHandler.FallbackOrRecoverReason.FALLBACK_OR_RECOVER_REASON_SUBSCRIBE_RECOVER_BY_BANDWIDTH.ordinal] = 3
            this[IRTCEngineEventHandler.FallbackOrRecoverReason.FALLBACK_OR_RECOVER_REASON_SUBSCRIBE_RECOVER_BY_PERFORMANCE.ordinal] = 4
            this[IRTCEngineEventHandler.FallbackOrRecoverReason.FALLBACK_OR_RECOVER_REASON_PUBLISH_FALLBACK_BY_BANDWIDTH.ordinal] = 5
            this[IRTCEngineEventHandler.FallbackOrRecoverReason.FALLBACK_OR_RECOVER_REASON_PUBLISH_FALLBACK_BY_PERFORMANCE.ordinal] = 6
            this[IRTCEngineEventHandler.FallbackOrRecoverReason.FALLBACK_OR_RECOVER_REASON_PUBLISH_RECOVER_BY_BANDWIDTH.ordinal] = 7
            this[IRTCEngineEventHandler.FallbackOrRecoverReason.FALLBACK_OR_RECOVER_REASON_PUBLISH_RECOVER_BY_PERFORMANCE.ordinal] = 8
            this[IRTCEngineEventHandler.FallbackOrRecoverReason.FALLBACK_OR_RECOVER_REASON_UNKNOWN.ordinal] = 9
        }

    /**
     * DISABLED is numbered 1 rather than 0, so it can be told apart from an unlisted constant.
     */
    @JvmField
    val `$SwitchMap$com$edu$classroom$compat$bytertc$ClassroomOnerDefines$OnerSubscribeFallbackOptions` =
        IntArray(ClassroomOnerDefines.OnerSubscribeFallbackOptions.values().size).apply {
            this[ClassroomOnerDefines.OnerSubscribeFallbackOptions.SUBSCRIBE_FALLBACK_OPTIONS_DISABLED.ordinal] = 1
            this[ClassroomOnerDefines.OnerSubscribeFallbackOptions.SUBSCRIBE_FALLBACK_OPTIONS_STREAM_LOW.ordinal] = 2
            this[ClassroomOnerDefines.OnerSubscribeFallbackOptions.SUBSCRIBE_FALLBACK_OPTIONS_AUDIO_ONLY.ordinal] = 3
        }

    /**
     * Two publish options are numbered; any further OnerPublishFallbackOptions constant reads 0.
     */
    @JvmField
    val `$SwitchMap$com$edu$classroom$compat$bytertc$ClassroomOnerDefines$OnerPublishFallbackOptions` =
        IntArray(ClassroomOnerDefines.OnerPublishFallbackOptions.values().size).apply {
            this[ClassroomOnerDefines.OnerPublishFallbackOptions.STREAM_FALLBACK_OPTION_DISABLED.ordinal] = 1
            this[ClassroomOnerDefines.OnerPublishFallbackOptions.STREAM_FALLBACK_OPTION_VIDEO_STREAM_LOW.ordinal] = 2
        }

    /**
     * The five scenarios are numbered 1 to 5 in listing order, which need not match their
     * ordinals. The slot at GAME_STREAMING's ordinal holds 1 wherever that constant sits in the
     * enum.
     */
    @JvmField
    val `$SwitchMap$com$edu$classroom$compat$bytertc$ClassroomOnerDefines$AudioScenarioType` =
        IntArray(ClassroomOnerDefines.AudioScenarioType.values().size).apply {
            this[ClassroomOnerDefines.AudioScenarioType.AUDIO_SCENARIO_GAME_STREAMING.ordinal] = 1
            this[ClassroomOnerDefines.AudioScenarioType.AUDIO_SCENARIO_COMMUNICATION.ordinal] = 2
            this[ClassroomOnerDefines.AudioScenarioType.AUDIO_SCENARIO_MUSIC.ordinal] = 3
            this[ClassroomOnerDefines.AudioScenarioType.AUDIO_SCENARIO_MEDIA.ordinal] = 4
            this[ClassroomOnerDefines.AudioScenarioType.AUDIO_SCENARIO_HIGHQUALITY_COMMUNICATION.ordinal] = 5
        }

    /**
     * LOW, MEDIUM and HIGH read 1, 2 and 3, so the case numbers rise with priority.
     */
    @JvmField
    val `$SwitchMap$com$edu$classroom$compat$bytertc$ClassroomOnerDefines$OnerRemoteUserPriority` =
        IntArray(ClassroomOnerDefines.OnerRemoteUserPriority.values().size).apply {
            this[ClassroomOnerDefines.OnerRemoteUserPriority.REMOTE_USER_PRIORITY_LOW.ordinal] = 1
            this[ClassroomOnerDefines.OnerRemoteUserPriority.REMOTE_USER_PRIORITY_MEDIUM.ordinal] = 2
            this[ClassroomOnerDefines.OnerRemoteUserPriority.REMOTE_USER_PRIORITY_HIGH.ordinal] = 3
        }

    /**
     * The four scale modes read 1 to 4. The array length follows ScaleMode.values().size, so every
     * constant has a slot.
     */
    @JvmField
    val `$SwitchMap$com$ss$bytertc$engine$VideoStreamDescription$ScaleMode` =
        IntArray(VideoStreamDescription.ScaleMode.values().size).apply {
            this[VideoStreamDescription.ScaleMode.SCALE_MODE_AUTO.ordinal] = 1
            this[VideoStreamDescription.ScaleMode.SCALE_MODE_STRETCH.ordinal] = 2
            this[VideoStreamDescription.ScaleMode.SCALE_MODE_FIT_WITH_CROPPING.ordinal] = 3
            this[VideoStreamDescription.ScaleMode.SCALE_MODE_FIT_WITH_FILLING.ordinal] = 4
        }

    /**
     * Disabled reads 1, MaintainFramerate 2, MaintainQuality 3 and Balance 4.
     */
    @JvmField
    val `$SwitchMap$com$ss$bytertc$engine$VideoStreamDescription$EncoderPreference` =
        IntArray(VideoStreamDescription.EncoderPreference.values().size).apply {
            this[VideoStreamDescription.EncoderPreference.Disabled.ordinal] = 1
            this[VideoStreamDescription.EncoderPreference.MaintainFramerate.ordinal] = 2
            this[VideoStreamDescription.EncoderPreference.MaintainQuality.ordinal] = 3
            this[VideoStreamDescription.EncoderPreference.Balance.ordinal] = 4
        }
}
