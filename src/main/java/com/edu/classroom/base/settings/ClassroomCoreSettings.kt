/*
 * Declares the typed settings accessors for the classroom code. The @Settings annotation carries
 * the name classroom_core_settings. ClassroomCoreSettings$$Impl implements each accessor by
 * parsing per-key stored text, or by falling back to a factory default, and caches the result.
 */
package com.edu.classroom.base.settings

import com.bytedance.news.common.settings.api.annotation.ISettings
import com.bytedance.news.common.settings.api.annotation.Settings

@Settings(a = "classroom_core_settings", b = "classroom_core_settings")
public interface ClassroomCoreSettings : ISettings {
    public fun isUseHardCode(): Boolean

    /**
     * Return types follow the implementation's parser and factory classes, not the method names:
     * boardSettings yields PlaybackSettings. Only webViewSettings is declared non-null.
     */
    public fun boardSettings(): PlaybackSettings?

    public fun channelSettings(): WsChannelConfig?

    public fun classGameSettings(): ClassgameConfig?

    public fun classGrouingSettings(): GroupNamesConfig?

    public fun classImSettings(): CommentConfig?

    public fun classMediaplayerSettings(): SoundPoolConfig?

    public fun classResourceManagerSettings(): CocosPreloadConfig?

    public fun classVideoSettings(): CacheConfig?

    public fun classroomEnvSettings(): EnvConfig?

    public fun coursewareSettings(): CoursewareConfig?

    public fun fsmDiffSettings(): MediaSwitches?

    public fun getClassroomPlaybackSettings(): FastModeConfig?

    public fun getDeviceDetectInterval(): TimeoutConfig?

    public fun lagMonitorSettings(): RetryPolicy?

    public fun roomSettings(): PlayerOptimizeConfig?

    public fun rtcSettings(): AudioConfig?

    public fun ttPlayerSettings(): PlayerSettings?

    public fun webViewSettings(): HostConfig
}
