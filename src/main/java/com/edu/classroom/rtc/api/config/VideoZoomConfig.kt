/*
 * Zoom settings read from video_zoom; MediaConfig interprets the flag and mode values.
 */
package com.edu.classroom.rtc.api.config

import com.google.gson.annotations.SerializedName

data class VideoZoomConfig(@SerializedName("flag") val flag: Int, @SerializedName("video_zoom_mode") val videoZoomMode: Int)
