package com.edu.classroom.base.player

import com.edu.classroom.base.config.ClassroomConfig2

/**
 * Builds the play-info URL of a class video on the classroom's server (the network config's host).
 */
object VideoUrlBuilder {
    fun buildPlayUrl(videoId: String): String {
        val config = ClassroomConfig2.instance.networkConfig
        val scheme = if (config.secure) "https" else "http"
        return "$scheme://${config.host}/classroom/video/v1/play_info/?video_id=$videoId"
    }
}
