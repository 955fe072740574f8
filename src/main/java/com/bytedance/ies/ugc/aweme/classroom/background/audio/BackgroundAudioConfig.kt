/*
 * Holds the settings for background playback: which Activity class to start, whether headset
 * changes pause or resume playback, whether losing audio focus pauses it, and the notification
 * options handed to the service.
 */
package com.bytedance.ies.ugc.aweme.classroom.background.audio

import android.app.Activity

/**
 * @param enableHeadsetDetect  如果为true，拔掉耳机时暂停播放，插上耳机时恢复播放
 * @param enableAudioFocus 如果为true，当音频焦点丢失的时候，切换为暂停状态
 */
data class BackgroundAudioConfig(
    val startActivityClass: Class<out Activity>,
    val enableHeadsetDetect: Boolean = true,
    val enableAudioFocus: Boolean = false,
    val notificationConfig: AudioConfigOptions = AudioConfigOptions()
) {
    /**
     * The default notification id and icons come from DisplayUtils, and the channel id and
     * description use the same string.
     */
    data class AudioConfigOptions(
        val notificationId: Int = DisplayUtils.Ids.backgroundAudioNotification,
        val smallIcon: Int = DisplayUtils.Drawables.notificationSmallIcon, // 状态栏小icon
        val defaultLargeIcon: Int = DisplayUtils.Drawables.notificationLargeIcon, // 状态栏大icon
        val notificationGroup: String = "background_audio_service",
        val notificationChannelName: String = "媒体播放服务",
        val notificationChannelDesc: String = "BACKGROUND_AUDIO_SERVICE",
        val notificationChannelId: String = "BACKGROUND_AUDIO_SERVICE"
    )
}
