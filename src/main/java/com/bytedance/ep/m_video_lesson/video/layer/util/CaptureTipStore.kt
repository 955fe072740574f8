/*
 * Keeps a one-way flag in local_settings that marks the screen-capture tip as shown. Reads return
 * false until markCaptureTipShown runs, or whenever SettingsFacade has no instance, in which case
 * writes are dropped.
 */
package com.bytedance.ep.m_video_lesson.video.layer.util

import com.bytedance.ep.settings.SettingsFacade

object CaptureTipStore {

    fun isCaptureTipShown(): Boolean {
        val ep = SettingsFacade.getInstance()
        return ep?.getSettingOrDefault<Boolean>("key_video_screen_capture_tip_shown", false, "local_settings") ?: false
    }

    fun markCaptureTipShown() {
        val ep = SettingsFacade.getInstance()
        ep?.setValue("key_video_screen_capture_tip_shown", true, "local_settings")
    }

}
