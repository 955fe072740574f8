/*
 * Media module config mapped by Gson, whose integer fields are read as flags: enabled and zoom-in
 * when the value is 1, and an image placeholder when video_zoom_mode is 2.
 */
package com.edu.classroom.rtc.api.config

import com.edu.classroom.base.config2.ModuleConfigBase
import com.google.gson.annotations.SerializedName

data class MediaConfig(
    @SerializedName("enable")
    private val enable: Int,
    @SerializedName("video_zoom")
    private val videoZoomConfig: VideoZoomConfig) : ModuleConfigBase {
    fun enable() = enable == 1
    fun isVideoZoomIn() = videoZoomConfig?.flag == 1
    fun shouldShowImgHolder() = videoZoomConfig?.videoZoomMode == 2
}
