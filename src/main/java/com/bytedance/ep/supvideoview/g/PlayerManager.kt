package com.bytedance.ep.supvideoview.g

import com.bytedance.ep.supvideoview.PlayerConfig
import com.bytedance.ep.supvideoview.videoview.SupVideoView

/**
 * Keeps one player at a time: the view that registers last owns it, and the previous owner's
 * player is released.
 */
object PlayerManager {
    var current: SupVideoView? = null
        private set
    var config: PlayerConfig? = null
        private set
    /** The last play state a view reported. */
    var playState = 0
        private set

    fun register(view: SupVideoView, config: PlayerConfig) {
        val previous = current
        current = view
        this.config = config
        if (previous != null && previous != view) {
            previous.releasePlayer()
        }
    }

    fun onPlayStateChanged(state: Int) {
        playState = state
    }

    fun release() {
        current = null
        config = null
    }
}
