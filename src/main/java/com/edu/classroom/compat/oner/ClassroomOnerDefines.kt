/*
 * Groups the option enums of the oner compatibility layer under one object. Some of them carry an
 * explicit Int value. The rest can be told apart only by name or ordinal, so reordering their
 * constants changes any mapping based on ordinals.
 */
package com.edu.classroom.compat.oner

object ClassroomOnerDefines {

    /**
     * Codes start at 1 rather than 0: PRODUCT is 1, BOE is 2 and TEST is 3.
     */
    enum class EnvironmentMode(val value: Int) {
        PRODUCT(1), BOE(2), TEST(3)
    }

    enum class MirrorMode {
        DEFAULT_MIRROR_MODE, OPEN_MIRROR_MODE, CLOSE_MIRROR_MODE
    }

    enum class RenderMode {
        RENDER_MODE_HIDDEN,  //剪裁填充，留下中心部分
        RENDER_MODE_FIT, //留黑画面
        RENDER_MODE_ADAPTIVE //自适应
    }

    enum class LogFilter {
        LOG_FILTER_OFF,
        LOG_FILTER_DEBUG,
        LOG_FILTER_INFO,
        LOG_FILTER_WARNING,
        LOG_FILTER_ERROR,
        LOG_FILTE_RCRITICAL
    }

    enum class ClientRole {
        CLIENT_ROLE_BROADCASTER,
        CLIENT_ROLE_AUDIENCE_SILENT
    }

    enum class ChannelProfile {
        CHANNEL_PROFILE_COMMUNICATION,
        CHANNEL_PROFILE_LIVE_BROADCASTING,
        CHANNEL_PROFILE_GAME,
        CHANNEL_PROFILE_CLOUD_GAME
    }

    /**
     * This enum has no explicit codes, so its ordinals run from 0 for TRACE to 4 for ERROR.
     */
    enum class OnerRtcLogLevel {
         RTC_LOG_LEVEL_TRACE,
         RTC_LOG_LEVEL_DEBUG,
         RTC_LOG_LEVEL_INFO,
         RTC_LOG_LEVEL_WARNING,
         RTC_LOG_LEVEL_ERROR
    }

    /**
     * Priorities are spaced by 100 (0, 100 and 200), so comparing value orders them LOW < MEDIUM <
     * HIGH.
     */
    enum class OnerRemoteUserPriority(val value: Int) {
         REMOTE_USER_PRIORITY_LOW(0),
         REMOTE_USER_PRIORITY_MEDIUM(100),
         REMOTE_USER_PRIORITY_HIGH(200)
    }

    enum class OnerSubscribeFallbackOptions(val value: Int) {
        SUBSCRIBE_FALLBACK_OPTIONS_DISABLED(0),
        SUBSCRIBE_FALLBACK_OPTIONS_STREAM_LOW(1),
        SUBSCRIBE_FALLBACK_OPTIONS_AUDIO_ONLY(2)
    }

    enum class OnerPublishFallbackOptions(val value: Int) {
        STREAM_FALLBACK_OPTION_DISABLED(0),
        STREAM_FALLBACK_OPTION_VIDEO_STREAM_LOW(1)
    }

    /**
     * Unknown is -1, apart from the real reasons, which run 0 to 7. Subscribe fallbacks are 0–1,
     * subscribe recoveries 2–3, publish fallbacks 4–5 and publish recoveries 6–7, and each pair
     * lists bandwidth before performance.
     */
    enum class OnerFallbackOrRecoverReason(val value: Int) {
        Unknown(-1),
        SubscribeFallbackByBandwidth(0),
        SubscribeFallbackByPerformance(1),
        SubscribeRecoverByBandwidth(2),
        SubscribeRecoverByPerformance(3),
        PublishFallbackByBandwidth(4),
        PublishFallbackByPerformance(5),
        PublishRecoverByBandwidth(6),
        PublishRecoverByPerformance(7)
    }
}
