/*
 * Reads video-lesson feature switches from remote settings through SettingsFacade. Each getter
 * queries the facade again on every access, so nothing is cached and a changed setting shows up on
 * the next read. Each getter uses the same fallback twice: as the default passed to
 * getSettingOrDefault and when getInstance() returns null. The offline-file detect keys sit one
 * level deeper, under offline_video_file_detect_task_config.
 */
package com.bytedance.ep.m_video.config

import android.text.TextUtils
import com.bytedance.ep.settings.SettingsFacade

object VideoLessonConfig {

    val isOfflineDetectEnabled: Boolean
        get() {
            val settingsFacade = SettingsFacade.getInstance()
            return settingsFacade?.getSettingOrDefault(
                "enable_detect_offline_video_file",
                false,
                "video_lesson_config",
                "offline_video_file_detect_task_config"
            ) ?: false
        }

    val isAsyncInitEnabled: Boolean
        get() {
            val settingsFacade = SettingsFacade.getInstance()
            return settingsFacade?.getSettingOrDefault(
                "video_async_init_enable",
                true,
                "video_lesson_config"
            ) ?: true
        }

    /**
     * Unlike the other switches, this returns an Int mode, 1 by default.
     */
    val vodSettingsMode: Int
        get() {
            val settingsFacade = SettingsFacade.getInstance()
            return settingsFacade?.getSettingOrDefault(
                "vod_settings_enable",
                1,
                "video_lesson_config"
            ) ?: 1
        }

    val isLooperEnabled: Boolean
        get() {
            val settingsFacade = SettingsFacade.getInstance()
            return settingsFacade?.getSettingOrDefault(
                "key_video_engine_looper_enable",
                true,
                "video_lesson_config"
            ) ?: true
        }

    val isLocalServerMdlDisabled: Boolean
        get() {
            val settingsFacade = SettingsFacade.getInstance()
            return settingsFacade?.getSettingOrDefault(
                "disable_local_server_mdl",
                false,
                "video_lesson_config"
            ) ?: false
        }

    val isKernelLogEnabled: Boolean
        get() {
            val settingsFacade = SettingsFacade.getInstance()
            return settingsFacade?.getSettingOrDefault(
                "turn_on_tt_video_engine_kernel_log",
                false,
                "video_lesson_config"
            ) ?: false
        }

    /**
     * Milliseconds before the offline-file detect task runs. The value is -1 whenever
     * isOfflineDetectEnabled is false, and the delay setting is not read in that case.
     */
    val detectTaskDelayMillis: Long
        get() {
            if (!isOfflineDetectEnabled) {
                return -1
            }
            val settingsFacade = SettingsFacade.getInstance()
            // The delay is stored as a String and parsed: "3000" gives 3000, while "", "-100" or
            // "3s" fail the digits-only check and fall back to 5000.
            val value = settingsFacade?.getSettingOrDefault(
                "detect_task_delayed_timestamp",
                "5000",
                "video_lesson_config",
                "offline_video_file_detect_task_config"
            ) ?: "5000"
            return if (value.isNotEmpty() && TextUtils.isDigitsOnly(value)) {
                value.toLong()
            } else 5000L
        }

}
