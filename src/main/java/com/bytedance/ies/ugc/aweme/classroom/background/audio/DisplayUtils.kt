package com.bytedance.ies.ugc.aweme.classroom.background.audio

/**
 * The ids and drawables that the background-audio notification uses by default.
 */
object DisplayUtils {
    object Ids {
        const val backgroundAudioNotification = 0x4241
    }

    object Drawables {
        val notificationSmallIcon: Int = R.drawable.web_audio_notification_small_icon
        val notificationLargeIcon: Int = R.drawable.web_audio_notification_large_icon
    }
}
