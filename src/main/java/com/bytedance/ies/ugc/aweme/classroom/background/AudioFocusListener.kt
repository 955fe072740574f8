package com.bytedance.ies.ugc.aweme.classroom.background

/**
 * Told by [AudioFocusManager] when the app's audio focus changes.
 */
interface AudioFocusListener {
    fun onAudioFocusChange(gain: Boolean)

    fun onAudioFocusLost(gain: Boolean)
}
