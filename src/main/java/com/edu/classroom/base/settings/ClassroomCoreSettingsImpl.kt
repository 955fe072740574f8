/*
 * Implements ClassroomCoreSettings by turning per-key strings held in mStorage into typed config
 * objects and memoising them in mCachedSettings. Every getter except isUseHardCode follows one
 * path. A cached object is returned as is; on a miss, the stored string goes to a parser class
 * when mStorage?.d(key) is true, otherwise a factory class's create() supplies a default, and a
 * non-null result is cached. updateSettings is the write side: it takes the given source, or when
 * that is null one obtained from e for classroom_core_settings under a version check, copies each
 * recognised key into mStorage and drops that key from the cache so the next getter call
 * re-parses. Parser and factory objects come from b_2.a together with mInstanceCreator.
 */
package com.edu.classroom.base.settings

import com.bytedance.news.common.settings.a.b_2
import com.bytedance.news.common.settings.a.c_2
import com.bytedance.news.common.settings.a.e
import com.bytedance.news.common.service.manager.ext.ServiceLocator
import com.bytedance.services.apm.api.IEnsure
import com.google.gson.Gson
import java.util.concurrent.ConcurrentHashMap

/**
 * mStorage is nullable and every use goes through ?., so with no storage each getter falls back to
 * its factory default, isUseHardCode returns true and updateSettings copies nothing, though its
 * version checks still run.
 */
class `ClassroomCoreSettings$$Impl`(private var mStorage: com.bytedance.news.common.settings.api.g?) :
        ClassroomCoreSettings {

    private val mStickySettings = ConcurrentHashMap<String, Any>()
    private val mTransientSettings = ConcurrentHashMap<String, Any>()
    /**
     * Maps a settings key to its parsed object; the getters fill it lazily and updateSettings
     * empties it per key. ConcurrentHashMap stores no null values, so a key is either absent or
     * maps to a real object. A getter's key must equal the one updateSettings removes, or new data
     * never replaces its cached object.
     */
    private val mCachedSettings = ConcurrentHashMap<String, Any>()

    // Instantiates default-value providers and converters for the settings values
    private val mInstanceCreator = object : c_2 {
        // Creates a fresh object on each call for the 36 listed classes and returns null for any
        // other. Every class this file hands to b_2.a appears here, parsers and factories alike,
        // including config classes such as AudioConfig whose parse method some getters call.
        override fun <T> a(clazz: Class<T>): T? {
            // when compares Class objects by equality, so only the exact class matches; a subclass
            // of a listed class falls through to null.
            return when (clazz) {
                AudioConfigFactory::class.java -> AudioConfigFactory() as T
                AudioConfig::class.java -> AudioConfig() as T
                PlayerSettingsFactory::class.java -> PlayerSettingsFactory() as T
                PlayerSettings::class.java -> PlayerSettings() as T
                SettingsClientFactory::class.java -> SettingsClientFactory() as T
                BoardConfigParser::class.java -> BoardConfigParser() as T
                DegradeSettingsFactory::class.java -> DegradeSettingsFactory() as T
                CacheConfigParser::class.java -> CacheConfigParser() as T
                ConfigSettingsFactory::class.java -> ConfigSettingsFactory() as T
                WsChannelConfigParser::class.java -> WsChannelConfigParser() as T
                PlayerOptimizeConfigFactory::class.java -> PlayerOptimizeConfigFactory() as T
                PlayerOptimizeConfigParser::class.java -> PlayerOptimizeConfigParser() as T
                RetryPolicyFactory::class.java -> RetryPolicyFactory() as T
                DetectConfigParser::class.java -> DetectConfigParser() as T
                PreloadSettingsFactory::class.java -> PreloadSettingsFactory() as T
                RetestConfigParser::class.java -> RetestConfigParser() as T
                HostSettingsFactory::class.java -> HostSettingsFactory() as T
                CoursewareConfig::class.java -> CoursewareConfig() as T
                CocosPreloadConfigFactory::class.java -> CocosPreloadConfigFactory() as T
                CocosPreloadConfig::class.java -> CocosPreloadConfig() as T
                ClassgameConfigFactory::class.java -> ClassgameConfigFactory() as T
                ClassgameConfig::class.java -> ClassgameConfig() as T
                CommentConfigFactory::class.java -> CommentConfigFactory() as T
                CommentConfig::class.java -> CommentConfig() as T
                SoundPoolConfigFactory::class.java -> SoundPoolConfigFactory() as T
                SoundPoolConfig::class.java -> SoundPoolConfig() as T
                GroupNamesConfigFactory::class.java -> GroupNamesConfigFactory() as T
                GroupNamesConfig::class.java -> GroupNamesConfig() as T
                CoreSettingsFactory::class.java -> CoreSettingsFactory() as T
                DiffSettingsParser::class.java -> DiffSettingsParser() as T
                FastModeConfigFactory::class.java -> FastModeConfigFactory() as T
                FastModeConfigParser::class.java -> FastModeConfigParser() as T
                HostConfigFactory::class.java -> HostConfigFactory() as T
                HostConfigParser::class.java -> HostConfigParser() as T
                ResourceSettings::class.java -> ResourceSettings() as T
                EnvConfig::class.java -> EnvConfig() as T
                else -> null
            }
        }
    }

    /**
     * Read only via isExposedManagerEnable, whose answer decides in updateSettings whether
     * versionStore.a is called in the first branch and whether the third branch sets local at all.
     */
    private var mExposedManager = com.bytedance.news.common.settings.api.b.a_2.a(com.bytedance.news.common.settings.a.a_2.b())
    /**
     * Used only to report unexpected states and caught throwables; every call goes through ?., so
     * when the lookup yields null those reports are skipped and execution continues.
     */
    private var iEnsure = ServiceLocator.getService(IEnsure::class)

    private fun isExposedManagerEnable(): Boolean {
        return mExposedManager.a()
    }

    override fun isUseHardCode(): Boolean {
        // Not cached: each call asks mStorage again. With mStorage null, or d("user_hardcode")
        // false, the result is true; otherwise it is whatever c("user_hardcode") returns. The
        // return inside let leaves the function directly, so ?: true only applies when mStorage
        // itself is null.
        return mStorage?.let { return if (it.d("user_hardcode")) it.c("user_hardcode") else true } ?: true
    }

    /**
     * Serves key classroom_board_setting: stored text goes to BoardConfigParser, and the default
     * comes from SettingsClientFactory.
     */
    override fun boardSettings(): PlaybackSettings? {
        var value: PlaybackSettings? = null
        // containsKey and the following get are two separate map calls; get can only return null
        // when another thread, such as one in updateSettings, removed the key in between.
        if (mCachedSettings.containsKey("classroom_board_setting")) {
            value = mCachedSettings["classroom_board_setting"] as PlaybackSettings?
            if (value == null) {
                // That race gets the same SettingsClientFactory default as a key absent from
                // storage would. It is reported through iEnsure and not written back to the cache,
                // so the next call looks the key up afresh.
                value = b_2.a(SettingsClientFactory::class.java, mInstanceCreator).create()
                iEnsure?.ensureNotReachHere("value == null classroom_board_setting")
            }
        } else {
            // == true makes a null mStorage take the factory path, just like a key for which d
            // returns false.
            value = if (mStorage?.d("classroom_board_setting") == true) {
                var data = mStorage?.a("classroom_board_setting")
                // A null string from storage is passed to parse as an empty string rather than
                // null; webViewSettings is the one getter that passes it through unchanged.
                b_2.a(BoardConfigParser::class.java, mInstanceCreator).parse(data ?: "")
            } else {
                b_2.a(SettingsClientFactory::class.java, mInstanceCreator).create()
            }

            // Only non-null results are cached, so a lookup that yields null is repeated on every
            // call instead of being remembered.
            value?.let {
                mCachedSettings["classroom_board_setting"] = it
            }
        }

        return value
    }

    /**
     * Same flow with WsChannelConfigParser and ConfigSettingsFactory. Example: with an empty cache
     * and d returning false, the first call caches the ConfigSettingsFactory default. A second
     * call returns that same object straight from the cache without consulting mStorage, until
     * updateSettings removes classroom_wschannel_setting.
     */
    override fun channelSettings(): WsChannelConfig? {
        var value: WsChannelConfig? = null
        if (mCachedSettings.containsKey("classroom_wschannel_setting")) {
            value = mCachedSettings["classroom_wschannel_setting"] as WsChannelConfig?
            if (value == null) {
                value = b_2.a(ConfigSettingsFactory::class.java, mInstanceCreator).create()
                iEnsure?.ensureNotReachHere("value == null classroom_wschannel_setting")
            }
        } else {
            value = if (mStorage?.d("classroom_wschannel_setting") == true) {
                var data = mStorage?.a("classroom_wschannel_setting")
                b_2.a(WsChannelConfigParser::class.java, mInstanceCreator).parse(data ?: "")
            } else {
                b_2.a(ConfigSettingsFactory::class.java, mInstanceCreator).create()
            }

            value?.let {
                mCachedSettings["classroom_wschannel_setting"] = it
            }
        }

        return value
    }

    /**
     * Here parse is called on ClassgameConfig itself rather than on a separate parser class, while
     * the default still comes from ClassgameConfigFactory. The same split holds for the grouping,
     * chat, media player, resource manager, env, courseware, rtc and ttplayer getters.
     */
    override fun classGameSettings(): ClassgameConfig? {
        var value: ClassgameConfig? = null
        if (mCachedSettings.containsKey("classroom_classgame_settings")) {
            value = mCachedSettings["classroom_classgame_settings"] as ClassgameConfig?
            if (value == null) {
                value = b_2.a(ClassgameConfigFactory::class.java, mInstanceCreator).create()
                iEnsure?.ensureNotReachHere("value == null classroom_classgame_settings")
            }
        } else {
            value = if (mStorage?.d("classroom_classgame_settings") == true) {
                var data = mStorage?.a("classroom_classgame_settings")
                b_2.a(ClassgameConfig::class.java, mInstanceCreator).parse(data ?: "")
            } else {
                b_2.a(ClassgameConfigFactory::class.java, mInstanceCreator).create()
            }

            value?.let {
                mCachedSettings["classroom_classgame_settings"] = it
            }
        }

        return value
    }

    /**
     * Example: after updateSettings puts new text for classroom_grouping_settings into mStorage,
     * the next call misses the cache and gives that text to GroupNamesConfig instead of returning
     * the earlier object; GroupNamesConfigFactory covers the no-data case.
     */
    override fun classGrouingSettings(): GroupNamesConfig? {
        var value: GroupNamesConfig? = null
        if (mCachedSettings.containsKey("classroom_grouping_settings")) {
            value = mCachedSettings["classroom_grouping_settings"] as GroupNamesConfig?
            if (value == null) {
                value = b_2.a(GroupNamesConfigFactory::class.java, mInstanceCreator).create()
                iEnsure?.ensureNotReachHere("value == null classroom_grouping_settings")
            }
        } else {
            value = if (mStorage?.d("classroom_grouping_settings") == true) {
                var data = mStorage?.a("classroom_grouping_settings")
                b_2.a(GroupNamesConfig::class.java, mInstanceCreator).parse(data ?: "")
            } else {
                b_2.a(GroupNamesConfigFactory::class.java, mInstanceCreator).create()
            }

            value?.let {
                mCachedSettings["classroom_grouping_settings"] = it
            }
        }

        return value
    }

    /**
     * Key classroom_chatroom_settings backs this getter; CommentConfig parses it and
     * CommentConfigFactory gives the default.
     */
    override fun classImSettings(): CommentConfig? {
        var value: CommentConfig? = null
        if (mCachedSettings.containsKey("classroom_chatroom_settings")) {
            value = mCachedSettings["classroom_chatroom_settings"] as CommentConfig?
            if (value == null) {
                value = b_2.a(CommentConfigFactory::class.java, mInstanceCreator).create()
                iEnsure?.ensureNotReachHere("value == null classroom_chatroom_settings")
            }
        } else {
            value = if (mStorage?.d("classroom_chatroom_settings") == true) {
                var data = mStorage?.a("classroom_chatroom_settings")
                b_2.a(CommentConfig::class.java, mInstanceCreator).parse(data ?: "")
            } else {
                b_2.a(CommentConfigFactory::class.java, mInstanceCreator).create()
            }

            value?.let {
                mCachedSettings["classroom_chatroom_settings"] = it
            }
        }

        return value
    }

    /**
     * Key classroom_mediaplayer_settings yields a SoundPoolConfig; SoundPoolConfigFactory gives
     * both the no-data default and the race fallback.
     */
    override fun classMediaplayerSettings(): SoundPoolConfig? {
        var value: SoundPoolConfig? = null
        if (mCachedSettings.containsKey("classroom_mediaplayer_settings")) {
            value = mCachedSettings["classroom_mediaplayer_settings"] as SoundPoolConfig?
            if (value == null) {
                value = b_2.a(SoundPoolConfigFactory::class.java, mInstanceCreator).create()
                iEnsure?.ensureNotReachHere("value == null classroom_mediaplayer_settings")
            }
        } else {
            value = if (mStorage?.d("classroom_mediaplayer_settings") == true) {
                var data = mStorage?.a("classroom_mediaplayer_settings")
                b_2.a(SoundPoolConfig::class.java, mInstanceCreator).parse(data ?: "")
            } else {
                b_2.a(SoundPoolConfigFactory::class.java, mInstanceCreator).create()
            }

            value?.let {
                mCachedSettings["classroom_mediaplayer_settings"] = it
            }
        }

        return value
    }

    /**
     * Key classroom_resource_manager_settings yields a CocosPreloadConfig, parsed by that class or
     * defaulted by CocosPreloadConfigFactory.
     */
    override fun classResourceManagerSettings(): CocosPreloadConfig? {
        var value: CocosPreloadConfig? = null
        if (mCachedSettings.containsKey("classroom_resource_manager_settings")) {
            value = mCachedSettings["classroom_resource_manager_settings"] as CocosPreloadConfig?
            if (value == null) {
                value = b_2.a(CocosPreloadConfigFactory::class.java, mInstanceCreator).create()
                iEnsure?.ensureNotReachHere("value == null classroom_resource_manager_settings")
            }
        } else {
            value = if (mStorage?.d("classroom_resource_manager_settings") == true) {
                var data = mStorage?.a("classroom_resource_manager_settings")
                b_2.a(CocosPreloadConfig::class.java, mInstanceCreator).parse(data ?: "")
            } else {
                b_2.a(CocosPreloadConfigFactory::class.java, mInstanceCreator).create()
            }

            value?.let {
                mCachedSettings["classroom_resource_manager_settings"] = it
            }
        }

        return value
    }

    /**
     * Key classroom_class_video_setting: CacheConfigParser parses, and DegradeSettingsFactory
     * provides both the no-data default and the race fallback.
     */
    override fun classVideoSettings(): CacheConfig? {
        var value: CacheConfig? = null
        if (mCachedSettings.containsKey("classroom_class_video_setting")) {
            value = mCachedSettings["classroom_class_video_setting"] as CacheConfig?
            if (value == null) {
                value = b_2.a(DegradeSettingsFactory::class.java, mInstanceCreator).create()
                iEnsure?.ensureNotReachHere("value == null classroom_class_video_setting")
            }
        } else {
            value = if (mStorage?.d("classroom_class_video_setting") == true) {
                var data = mStorage?.a("classroom_class_video_setting")
                b_2.a(CacheConfigParser::class.java, mInstanceCreator).parse(data ?: "")
            } else {
                b_2.a(DegradeSettingsFactory::class.java, mInstanceCreator).create()
            }

            value?.let {
                mCachedSettings["classroom_class_video_setting"] = it
            }
        }

        return value
    }

    /**
     * The default comes from ResourceSettings, whose create() must return an EnvConfig for this
     * assignment to compile; EnvConfig itself parses stored text.
     */
    override fun classroomEnvSettings(): EnvConfig? {
        var value: EnvConfig? = null
        if (mCachedSettings.containsKey("classroom_env_settings")) {
            value = mCachedSettings["classroom_env_settings"] as EnvConfig?
            if (value == null) {
                value = b_2.a(ResourceSettings::class.java, mInstanceCreator).create()
                iEnsure?.ensureNotReachHere("value == null classroom_env_settings")
            }
        } else {
            value = if (mStorage?.d("classroom_env_settings") == true) {
                var data = mStorage?.a("classroom_env_settings")
                b_2.a(EnvConfig::class.java, mInstanceCreator).parse(data ?: "")
            } else {
                b_2.a(ResourceSettings::class.java, mInstanceCreator).create()
            }

            value?.let {
                mCachedSettings["classroom_env_settings"] = it
            }
        }

        return value
    }

    /**
     * HostSettingsFactory supplies the CoursewareConfig default here; it is a different class from
     * HostConfigFactory, which serves webViewSettings.
     */
    override fun coursewareSettings(): CoursewareConfig? {
        var value: CoursewareConfig? = null
        if (mCachedSettings.containsKey("classroom_courseware_setting")) {
            value = mCachedSettings["classroom_courseware_setting"] as CoursewareConfig?
            if (value == null) {
                value = b_2.a(HostSettingsFactory::class.java, mInstanceCreator).create()
                iEnsure?.ensureNotReachHere("value == null classroom_courseware_setting")
            }
        } else {
            value = if (mStorage?.d("classroom_courseware_setting") == true) {
                var data = mStorage?.a("classroom_courseware_setting")
                b_2.a(CoursewareConfig::class.java, mInstanceCreator).parse(data ?: "")
            } else {
                b_2.a(HostSettingsFactory::class.java, mInstanceCreator).create()
            }

            value?.let {
                mCachedSettings["classroom_courseware_setting"] = it
            }
        }

        return value
    }

    /**
     * Key classroom_fsm_diff_settings: DiffSettingsParser turns stored text into MediaSwitches,
     * and CoreSettingsFactory gives the default.
     */
    override fun fsmDiffSettings(): MediaSwitches? {
        var value: MediaSwitches? = null
        if (mCachedSettings.containsKey("classroom_fsm_diff_settings")) {
            value = mCachedSettings["classroom_fsm_diff_settings"] as MediaSwitches?
            if (value == null) {
                value = b_2.a(CoreSettingsFactory::class.java, mInstanceCreator).create()
                iEnsure?.ensureNotReachHere("value == null classroom_fsm_diff_settings")
            }
        } else {
            value = if (mStorage?.d("classroom_fsm_diff_settings") == true) {
                var data = mStorage?.a("classroom_fsm_diff_settings")
                b_2.a(DiffSettingsParser::class.java, mInstanceCreator).parse(data ?: "")
            } else {
                b_2.a(CoreSettingsFactory::class.java, mInstanceCreator).create()
            }

            value?.let {
                mCachedSettings["classroom_fsm_diff_settings"] = it
            }
        }

        return value
    }

    /**
     * Key classroom_playback_setting yields a FastModeConfig through FastModeConfigParser, or
     * through FastModeConfigFactory when d is false.
     */
    override fun getClassroomPlaybackSettings(): FastModeConfig? {
        var value: FastModeConfig? = null
        if (mCachedSettings.containsKey("classroom_playback_setting")) {
            value = mCachedSettings["classroom_playback_setting"] as FastModeConfig?
            if (value == null) {
                value = b_2.a(FastModeConfigFactory::class.java, mInstanceCreator).create()
                iEnsure?.ensureNotReachHere("value == null classroom_playback_setting")
            }
        } else {
            value = if (mStorage?.d("classroom_playback_setting") == true) {
                var data = mStorage?.a("classroom_playback_setting")
                b_2.a(FastModeConfigParser::class.java, mInstanceCreator).parse(data ?: "")
            } else {
                b_2.a(FastModeConfigFactory::class.java, mInstanceCreator).create()
            }

            value?.let {
                mCachedSettings["classroom_playback_setting"] = it
            }
        }

        return value
    }

    /**
     * Key classroom_devicedetect_setting yields a TimeoutConfig via RetestConfigParser, defaulting
     * through PreloadSettingsFactory.
     */
    override fun getDeviceDetectInterval(): TimeoutConfig? {
        var value: TimeoutConfig? = null
        if (mCachedSettings.containsKey("classroom_devicedetect_setting")) {
            value = mCachedSettings["classroom_devicedetect_setting"] as TimeoutConfig?
            if (value == null) {
                value = b_2.a(PreloadSettingsFactory::class.java, mInstanceCreator).create()
                iEnsure?.ensureNotReachHere("value == null classroom_devicedetect_setting")
            }
        } else {
            value = if (mStorage?.d("classroom_devicedetect_setting") == true) {
                var data = mStorage?.a("classroom_devicedetect_setting")
                b_2.a(RetestConfigParser::class.java, mInstanceCreator).parse(data ?: "")
            } else {
                b_2.a(PreloadSettingsFactory::class.java, mInstanceCreator).create()
            }

            value?.let {
                mCachedSettings["classroom_devicedetect_setting"] = it
            }
        }

        return value
    }

    /**
     * Key classroom_quality_settings yields a RetryPolicy via DetectConfigParser, defaulting
     * through RetryPolicyFactory.
     */
    override fun lagMonitorSettings(): RetryPolicy? {
        var value: RetryPolicy? = null
        if (mCachedSettings.containsKey("classroom_quality_settings")) {
            value = mCachedSettings["classroom_quality_settings"] as RetryPolicy?
            if (value == null) {
                value = b_2.a(RetryPolicyFactory::class.java, mInstanceCreator).create()
                iEnsure?.ensureNotReachHere("value == null classroom_quality_settings")
            }
        } else {
            value = if (mStorage?.d("classroom_quality_settings") == true) {
                var data = mStorage?.a("classroom_quality_settings")
                b_2.a(DetectConfigParser::class.java, mInstanceCreator).parse(data ?: "")
            } else {
                b_2.a(RetryPolicyFactory::class.java, mInstanceCreator).create()
            }

            value?.let {
                mCachedSettings["classroom_quality_settings"] = it
            }
        }

        return value
    }

    /**
     * Key classroom_room_setting yields a PlayerOptimizeConfig via PlayerOptimizeConfigParser, or
     * PlayerOptimizeConfigFactory when d is false.
     */
    override fun roomSettings(): PlayerOptimizeConfig? {
        var value: PlayerOptimizeConfig? = null
        if (mCachedSettings.containsKey("classroom_room_setting")) {
            value = mCachedSettings["classroom_room_setting"] as PlayerOptimizeConfig?
            if (value == null) {
                value = b_2.a(PlayerOptimizeConfigFactory::class.java, mInstanceCreator).create()
                iEnsure?.ensureNotReachHere("value == null classroom_room_setting")
            }
        } else {
            value = if (mStorage?.d("classroom_room_setting") == true) {
                var data = mStorage?.a("classroom_room_setting")
                b_2.a(PlayerOptimizeConfigParser::class.java, mInstanceCreator).parse(data ?: "")
            } else {
                b_2.a(PlayerOptimizeConfigFactory::class.java, mInstanceCreator).create()
            }

            value?.let {
                mCachedSettings["classroom_room_setting"] = it
            }
        }

        return value
    }

    /**
     * Key classroom_rtc_settings: AudioConfig parses its own text and AudioConfigFactory gives the
     * default.
     */
    override fun rtcSettings(): AudioConfig? {
        var value: AudioConfig? = null
        if (mCachedSettings.containsKey("classroom_rtc_settings")) {
            value = mCachedSettings["classroom_rtc_settings"] as AudioConfig?
            if (value == null) {
                value = b_2.a(AudioConfigFactory::class.java, mInstanceCreator).create()
                iEnsure?.ensureNotReachHere("value == null classroom_rtc_settings")
            }
        } else {
            value = if (mStorage?.d("classroom_rtc_settings") == true) {
                var data = mStorage?.a("classroom_rtc_settings")
                b_2.a(AudioConfig::class.java, mInstanceCreator).parse(data ?: "")
            } else {
                b_2.a(AudioConfigFactory::class.java, mInstanceCreator).create()
            }

            value?.let {
                mCachedSettings["classroom_rtc_settings"] = it
            }
        }

        return value
    }

    /**
     * Key classroom_ttplayer_setting: PlayerSettings parses and PlayerSettingsFactory gives the
     * default.
     */
    override fun ttPlayerSettings(): PlayerSettings? {
        var value: PlayerSettings? = null
        if (mCachedSettings.containsKey("classroom_ttplayer_setting")) {
            value = mCachedSettings["classroom_ttplayer_setting"] as PlayerSettings?
            if (value == null) {
                value = b_2.a(PlayerSettingsFactory::class.java, mInstanceCreator).create()
                iEnsure?.ensureNotReachHere("value == null classroom_ttplayer_setting")
            }
        } else {
            value = if (mStorage?.d("classroom_ttplayer_setting") == true) {
                var data = mStorage?.a("classroom_ttplayer_setting")
                b_2.a(PlayerSettings::class.java, mInstanceCreator).parse(data ?: "")
            } else {
                b_2.a(PlayerSettingsFactory::class.java, mInstanceCreator).create()
            }

            value?.let {
                mCachedSettings["classroom_ttplayer_setting"] = it
            }
        }

        return value
    }

    /**
     * The only getter with a non-null return type. Stored text reaches
     * HostConfigParser.parsePreloadSettings as is, null included. The final !! throws
     * NullPointerException when cache, parser and HostConfigFactory all leave value null, and
     * since null is not cached it throws again on each such call.
     */
    override fun webViewSettings(): HostConfig {
        var value: HostConfig? = null
        if (mCachedSettings.containsKey("classroom_webview_settings")) {
            value = mCachedSettings["classroom_webview_settings"] as HostConfig?
            if (value == null) {
                value = b_2.a(HostConfigFactory::class.java, mInstanceCreator).create()
                iEnsure?.ensureNotReachHere("value == null classroom_webview_settings")
            }
        } else {
            value = if (mStorage?.d("classroom_webview_settings") == true) {
                var data = mStorage?.a("classroom_webview_settings")
                b_2.a(HostConfigParser::class.java, mInstanceCreator).parsePreloadSettings(data)
            } else {
                b_2.a(HostConfigFactory::class.java, mInstanceCreator).create()
            }

            value?.let {
                mCachedSettings["classroom_webview_settings"] = it
            }
        }

        return value!!
    }

    /**
     * Copies new settings text into mStorage and invalidates cached objects. A non-null source is
     * used directly and skips every version check. A null source may be replaced by one obtained
     * from e, and if that stays null nothing is written.
     */
    override fun updateSettings(source: com.bytedance.news.common.settings.api.d?) {
        var local = source
        val versionStore = com.bytedance.news.common.settings.a.g.a(com.bytedance.news.common.settings.a.a_2.b())
        if (source == null) {
            // No fresh data given: fall back to locally stored settings depending on the stored version
            val clsName = ClassroomCoreSettings::class.java.name
            var current = VERSION
            // The version key is classroom_core_settings_ plus the interface's full name, e.g.
            // classroom_core_settings_com.edu.classroom.base.settings.ClassroomCoreSettings.
            // Branch one runs when versionStore.c for that key differs from VERSION.
            if (current != versionStore.c("classroom_core_settings_$clsName")) {
                // local is set from e for classroom_core_settings, the same name the @Settings
                // annotation carries, and can still be null here.
                local = e.a(com.bytedance.news.common.settings.a.a_2.b()).a("classroom_core_settings")
                try {
                    // versionStore.a(key, VERSION) is called unless isExposedManagerEnable() is
                    // true and local is null. In that case the comparison above still differs, so
                    // the next null-source call takes this branch again.
                    if (!isExposedManagerEnable()) {
                        versionStore.a("classroom_core_settings_$clsName", current)
                    } else if (local != null) {
                        versionStore.a("classroom_core_settings_$clsName", current)
                    }
                } catch (t: Throwable) {
                    // If the enable check throws, versionStore.a is called only when local is
                    // non-null, and the throwable goes to iEnsure rather than out of
                    // updateSettings.
                    if (local != null) {
                        versionStore.a("classroom_core_settings_$clsName", current)
                    }
                    iEnsure?.ensureNotReachHere(t, "isUseOneSpForAppSettings error")
                }
            } else if (versionStore.c("classroom_core_settings_$clsName", "classroom_core_settings")) {
                local = e.a(com.bytedance.news.common.settings.a.a_2.b())
                        .a("classroom_core_settings")
            } else {
                try {
                    // Branch three sets local only when the manager is enabled and
                    // versionStore.e(key) is false, then calls versionStore.d(key). Any throw is
                    // reported, not rethrown.
                    if (local == null && isExposedManagerEnable()) {
                        if (!versionStore.e("classroom_core_settings_$clsName")) {
                            local = e.a(com.bytedance.news.common.settings.a.a_2.b())
                                    .a("classroom_core_settings")
                            versionStore.d("classroom_core_settings_$clsName")
                        }
                    }
                } catch (t: Throwable) {
                    iEnsure?.ensureNotReachHere(t, "isUseOneSpForAppSettings error")
                }
            }
        }

        // Writing needs three things: a non-null local, a non-null mStorage and non-null data from
        // src.a(). If any is missing, the call ends after the version checks.
        local?.let { src ->
            mStorage?.let {
                src.a()?.let { data ->
                    if (data.has("classroom_rtc_settings")) {
                        it.a("classroom_rtc_settings", data.optString("classroom_rtc_settings"))
                        // The cache entry is dropped only after mStorage is written. In the
                        // reverse order a getter running in between could parse the old stored
                        // text and cache it again, hiding the update until the next eviction.
                        mCachedSettings.remove("classroom_rtc_settings")
                    }
                    if (data.has("classroom_ttplayer_setting")) {
                        // optString yields the value as text, and the getters parse that text
                        // later, so a nested JSON object ends up stored in its string form.
                        it.a("classroom_ttplayer_setting", data.optString("classroom_ttplayer_setting"))
                        mCachedSettings.remove("classroom_ttplayer_setting")
                    }
                    if (data.has("classroom_board_setting")) {
                        it.a("classroom_board_setting", data.optString("classroom_board_setting"))
                        mCachedSettings.remove("classroom_board_setting")
                    }
                    if (data.has("classroom_class_video_setting")) {
                        it.a("classroom_class_video_setting", data.optString("classroom_class_video_setting"))
                        mCachedSettings.remove("classroom_class_video_setting")
                    }
                    if (data.has("classroom_wschannel_setting")) {
                        it.a("classroom_wschannel_setting", data.optString("classroom_wschannel_setting"))
                        mCachedSettings.remove("classroom_wschannel_setting")
                    }
                    if (data.has("classroom_room_setting")) {
                        it.a("classroom_room_setting", data.optString("classroom_room_setting"))
                        mCachedSettings.remove("classroom_room_setting")
                    }
                    if (data.has("classroom_quality_settings")) {
                        it.a("classroom_quality_settings", data.optString("classroom_quality_settings"))
                        mCachedSettings.remove("classroom_quality_settings")
                    }
                    if (data.has("user_hardcode")) {
                        // user_hardcode goes through a different helper instead of optString and
                        // has no cache entry to drop, because isUseHardCode reads mStorage on
                        // every call.
                        it.a("user_hardcode", com.bytedance.news.common.settings.a.d.a(data, "user_hardcode"))
                    }
                    if (data.has("classroom_devicedetect_setting")) {
                        it.a("classroom_devicedetect_setting", data.optString("classroom_devicedetect_setting"))
                        mCachedSettings.remove("classroom_devicedetect_setting")
                    }
                    if (data.has("classroom_courseware_setting")) {
                        it.a("classroom_courseware_setting", data.optString("classroom_courseware_setting"))
                        mCachedSettings.remove("classroom_courseware_setting")
                    }
                    if (data.has("classroom_resource_manager_settings")) {
                        it.a("classroom_resource_manager_settings", data.optString("classroom_resource_manager_settings"))
                        mCachedSettings.remove("classroom_resource_manager_settings")
                    }
                    if (data.has("classroom_classgame_settings")) {
                        it.a("classroom_classgame_settings", data.optString("classroom_classgame_settings"))
                        mCachedSettings.remove("classroom_classgame_settings")
                    }
                    if (data.has("classroom_chatroom_settings")) {
                        it.a("classroom_chatroom_settings", data.optString("classroom_chatroom_settings"))
                        mCachedSettings.remove("classroom_chatroom_settings")
                    }
                    if (data.has("classroom_mediaplayer_settings")) {
                        it.a("classroom_mediaplayer_settings", data.optString("classroom_mediaplayer_settings"))
                        mCachedSettings.remove("classroom_mediaplayer_settings")
                    }
                    if (data.has("classroom_grouping_settings")) {
                        it.a("classroom_grouping_settings", data.optString("classroom_grouping_settings"))
                        mCachedSettings.remove("classroom_grouping_settings")
                    }
                    if (data.has("classroom_fsm_diff_settings")) {
                        it.a("classroom_fsm_diff_settings", data.optString("classroom_fsm_diff_settings"))
                        mCachedSettings.remove("classroom_fsm_diff_settings")
                    }
                    if (data.has("classroom_playback_setting")) {
                        it.a("classroom_playback_setting", data.optString("classroom_playback_setting"))
                        mCachedSettings.remove("classroom_playback_setting")
                    }
                    if (data.has("classroom_webview_settings")) {
                        it.a("classroom_webview_settings", data.optString("classroom_webview_settings"))
                        // After this removal the next webViewSettings call hands the new text to
                        // HostConfigParser.parsePreloadSettings.
                        mCachedSettings.remove("classroom_webview_settings")
                    }
                    if (data.has("classroom_env_settings")) {
                        it.a("classroom_env_settings", data.optString("classroom_env_settings"))
                        mCachedSettings.remove("classroom_env_settings")
                    }
                }
                // Runs once after every recognised key has been copied and before src.c() is
                // passed to versionStore.
                it.a()
                var clsName = ClassroomCoreSettings::class.java.name
                // Passes src.c() under the same version key string the null-source checks use.
                // This is reached only when both local and mStorage are non-null.
                versionStore.b("classroom_core_settings_$clsName", src.c())
            }
        }
    }

    companion object {
        private val GSON = Gson()
        /**
         * Compared in updateSettings with versionStore.c for the version key; a different value
         * sends the next null-source call through branch one.
         */
        private const val VERSION = 1538270184
    }
}
