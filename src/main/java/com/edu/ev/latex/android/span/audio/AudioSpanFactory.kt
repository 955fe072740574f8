/*
 * Builds an AudioInfo from an audio tag's attributes, using an empty string for any absent one.
 */
package com.edu.ev.latex.android.span.audio

import java.util.HashMap

object AudioSpanFactory {
    fun parse(attributes: HashMap<String, String>): AudioInfo {
        val audioInfo = AudioInfo()
        audioInfo.vid = attributes["data-vid"] ?: ""
        audioInfo.name = attributes["data-name"] ?: ""
        audioInfo.playUrl = attributes["src"] ?: ""
        return audioInfo
    }
}
