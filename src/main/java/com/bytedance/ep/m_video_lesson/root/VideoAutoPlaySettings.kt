/*
 * Reads the video auto-play switch from the main_settings group, falling back to true when
 * SettingsFacade has no instance.
 */
package com.bytedance.ep.m_video_lesson.root

import com.bytedance.ep.settings.SettingsFacade

object VideoAutoPlaySettings {

    fun isVideoAutoPlayEnabled(): Boolean {
        return SettingsFacade.getInstance()
            ?.getSettingOrDefault("video_auto_play_enable", true, "main_settings")
            ?: true
    }
}
