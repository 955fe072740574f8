/*
 * Holds at most one VideoPlayer, found through ServiceLoader and initialised once with a Context.
 * release frees it and clears the field, so the next init searches and initialises again.
 */
package com.edu.classroom.player

import android.content.Context
import java.util.ServiceLoader

object PlayerManager {

    private var player: VideoPlayer? = null

    /**
     * Takes the first non-null provider. If none is registered, it returns null and the next call
     * searches again.
     */
    fun init(context: Context):VideoPlayer? {
        if (player == null) {
            val playerLoader = ServiceLoader.load(VideoPlayer::class.java)
            for (player in playerLoader) {
                if (player != null) {
                    this.player = player
                    this.player?.init(context)
                    break
                }
            }
        }
        return player
    }

    fun release() {
        player?.release()
        player = null
    }
}
