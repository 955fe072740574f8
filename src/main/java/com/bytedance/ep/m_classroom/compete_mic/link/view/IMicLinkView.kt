package com.bytedance.ep.m_classroom.compete_mic.link.view

/**
 * The strip of on-mic users that the mic link screen shows: the kind of link it shows (audio or
 * video tiles), paused and resumed with the playback that drives it.
 */
interface IMicLinkView {

    enum class Type {
        AUDIO,
        VIDEO,
        UNKNOWN
    }

    var type: Type

    fun resume()

    fun pause()
}
