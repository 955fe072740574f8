package com.edu.classroom.compat.bytertc

object ClassroomOnerDefines {
    /**
     * Values start at 1, not 0, so an unset zero never matches any mode.
     */
    enum class EnvironmentMode(val value: Int) {
        PRODUCT(1),
        BOE(2),
        TEST(3)
    }

    enum class MirrorMode {
        /**
         * Enable mirror mode for the front camera. The rear camera does not enable mirror mode by default.
         * 前置启动镜像，后置不启动。
         */
        DEFAULT_MIRROR_MODE,

        /**
         * Enable mirror mode for both front and rear cameras.
         * 前置和后置都启动镜像
         */
        OPEN_MIRROR_MODE,

        /**
         * Disable the mirror mode for both front and rear cameras.
         * 前置和后置都不启动镜像
         */
        CLOSE_MIRROR_MODE
    }

    enum class RenderMode {
        /**
         * 视频尺寸等比缩放，直至窗口填满时停止（有画面被裁剪）。视频画面可能会裁剪。
         */

        RENDER_MODE_HIDDEN,
        /**
         * The video is scaled with the aspect ratio so that it is fully displayed in the window. Filled areas are filled with background.
         */
        RENDER_MODE_FIT,
        /**
         * The video is stretched to fit the video perfectly in the view, and cannot retain the aspect ratio. The video cannot be clipped.
         *
         * 视频尺寸自适应，直至窗口填满时停止（画面可能会被拉伸或者进行黑边填充）。在视频尺寸不如窗口时，视频进行黑边填充；视频尺寸小于窗口时，视频无填充的进行放大。
         */
        RENDER_MODE_ADAPTIVE
    }

    /**
     * This enum has no explicit values, so its ordinal order is its only identity; inserting a
     * constant shifts every later one.
     */
    enum class LogFilter {
        /**
         * Do not output any log of the SDK
         */
        LOG_FILTER_OFF,

        /**
         * Output Debug, Info, Warning, Error, Critical level logs
         */
        LOG_FILTER_DEBUG,

        /**
         * Output Info, Warning, Error, Critical level logs
         */
        LOG_FILTER_INFO,

        /**
         * Output Warning, Error, Critical level logs
         */
        LOG_FILTER_WARNING,
        /**
         *
         * Output Error, Critical level logs
         */
        LOG_FILTER_ERROR,


        /**
         * Output Critical level logs
         */
        LOG_FILTE_RCRITICAL
    }


    /**
     * No explicit values: any mapping by ordinal breaks if a role is inserted before an existing
     * one.
     */
    enum class ClientRole {
        /**
         * 1: Main speaker, can send and receive streams. There can be multiple speakers in interactive live scenarios
         * and 1v1 audiovisual call scenarios.
         * 1: 主讲人，可以推拉流，在互动直播场景、1v1 音视频通话场景中可以有多个
         */
        CLIENT_ROLE_BROADCASTER,
        /**
         * 2: mute audience, can receive stream. There can be multiple mute audience in all scenarios.
         * 2:静默观众，可以拉流，在任何场景下都可以有多个静默观众
         */
        CLIENT_ROLE_AUDIENCE_SILENT,
    }

    /**
     * The comments number these 0 to 3, which matches their ordinals only while the order is kept.
     */
    enum class ChannelProfile {

        /**
         * 0: Call mode.
         *     用于 1v1 音视频通话。
         * 支持双主播模式的直播互动：在通话的架构中，所有用户既可以推流，也可以接收其它用于的流。
         */
        CHANNEL_PROFILE_COMMUNICATION,

        /**
         * 1: live broadcasting.
         * 直播场景：在互动直播的架构中，除主播外，其它用户是静默观众，没有视频/音频设备。即使不在主播麦上，主播依然可以接收其它用户的音频流。
         */
        CHANNEL_PROFILE_LIVE_BROADCASTING,

        /**
         * 2: Game mode.
         * 游戏场景
         */
        CHANNEL_PROFILE_GAME,

        /**
         * 3: Cloud game.
         * 云游戏
         */
        CHANNEL_PROFILE_CLOUD_GAME,
    }


    /**
     * Ordered from most to least verbose; moving a constant changes what any ordinal-based filter
     * lets through.
     */
    enum class OnerRtcLogLevel {
        /**
         * all sdk logs
         */
        RTC_LOG_LEVEL_TRACE,
        /**
         * from debug to error
         */
        RTC_LOG_LEVEL_DEBUG,
        /**
         * from info to error
         */
        RTC_LOG_LEVEL_INFO,

        /**
         * from warning to error
         */
        RTC_LOG_LEVEL_WARNING,

        /**
         * error
         */
        RTC_LOG_LEVEL_ERROR,

    }

    /**
     * Priorities are spaced by 100, so a caller comparing the value sees HIGH above MEDIUM above
     * LOW.
     */
    enum class OnerRemoteUserPriority(val value: Int) {
        REMOTE_USER_PRIORITY_LOW(0),
        REMOTE_USER_PRIORITY_MEDIUM(100),
        REMOTE_USER_PRIORITY_HIGH(200)
    }

    /**
     * The int value is what counts here; ordinal and value happen to agree, but only value is
     * guaranteed.
     */
    enum class OnerSubscribeFallbackOptions(val value: Int) {
        /**
         * Disable fallback to Simulcast SVC when bandwidth is unstable
         */
        SUBSCRIBE_FALLBACK_OPTIONS_DISABLED(0),

        /**
         * Fallback to low-quality stream when bandwidth is unstable
         */
        SUBSCRIBE_FALLBACK_OPTIONS_STREAM_LOW(1),

        /**
         * Fallback to audio-only stream when bandwidth is unstable
         */
        SUBSCRIBE_FALLBACK_OPTIONS_AUDIO_ONLY(2),
    }

    enum class OnerPublishFallbackOptions(val value: Int) {
        /**
         *  stream fallback not enable
         *
         */
        STREAM_FALLBACK_OPTION_DISABLED(0),

        /**
         *  fallback stream type
         *
         */
        STREAM_FALLBACK_OPTION_VIDEO_STREAM_LOW(1)
    }

    /**
     * Unknown is -1 so that it sits apart from every real reason, which run 0 to 7.
     */
    enum class OnerFallbackOrRecoverReason(val value: Int) {
        Unknown(-1),
        /**
         * fallback by bandwidth
         */
        SubscribeFallbackByBandwidth(0),
        /**
         * fallback by performance
         */
        SubscribeFallbackByPerformance(1),
        /**
         * recover by bandwidth
         */
        SubscribeRecoverByBandwidth(2),
        /**
         * recover by performance
         */
        SubscribeRecoverByPerformance(3),

        /**
         * Publish reasons continue the numbering after the subscribe ones, so the two groups never
         * share a code.
         */
        PublishFallbackByBandwidth(4),

        PublishFallbackByPerformance(5),

        PublishRecoverByBandwidth(6),

        PublishRecoverByPerformance(7),

    }

    enum class AudioScenarioType {
        /**
         * audio quality is specific for music.
         * channel usage is single
         */
        AUDIO_SCENARIO_MUSIC,

        /**
         * audio quality is specific for high quality real time communication,
         * channel usage is double
         */
        AUDIO_SCENARIO_HIGHQUALITY_COMMUNICATION,

        /**
         * default mode, audio quality is specific for real time communication,
         * channel usage is single
         */
        AUDIO_SCENARIO_COMMUNICATION,

        /**
         * audio quality is only used for driving virtual 3D world,
         * channel usage is double
         */
        AUDIO_SCENARIO_MEDIA,

        /**
         * game streaming scenario
         */
        AUDIO_SCENARIO_GAME_STREAMING
    }

}
