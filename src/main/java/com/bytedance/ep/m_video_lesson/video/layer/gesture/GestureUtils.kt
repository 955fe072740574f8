package com.bytedance.ep.m_video_lesson.video.layer.gesture

import com.bytedance.ep.settings.SettingsFacade

/**
 * The player's gesture switches (written from its caller, the more-action panel's fill screen
 * item, shown in portrait full screen): the portrait resize gesture's setting, which GestureUtilsKt's
 * isPortraitResizeEnabled reads the same way (that file is out of the build).
 */
object GestureUtils {
    fun isGestureEnabled(): Boolean {
        return SettingsFacade.getInstance()?.getSettingOrDefault(
            "enable_portrait_resize_screen_gesture",
            true,
            "video_lesson_config"
        ) == true
    }
}
