package com.bytedance.ep.m_video_lesson.video.layer.host

/**
 * The page that holds the lesson player, as its layers and handlers reach it: they leave full
 * screen through it.
 */
interface PlayerHost {

    fun exitFullScreenPlay(fromPlayer: Boolean = false)
}
