package com.edu.classroom

/**
 * The kind of a mic link: audio only, audio and video, or a speech.
 */
enum class LinkType {
    UNKNOWN,
    PURE_AUDIO,
    AUDIO_VIDEO,
    SPEECH
}
