/*
 * Paired add and remove calls for two listener kinds: this package's PlayerListener and the base
 * player's PlayerEventListener.
 */
package com.edu.classroom.playback

import com.edu.classroom.base.player.PlayerEventListener

interface PlayerListenerRegistry {
    fun addPlayerListener(playerListener: PlayerListener)

    fun addPlayerEventListener(listener: PlayerEventListener)

    fun removePlayerListener(playerListener: PlayerListener)

    fun removePlayerEventListener(listener: PlayerEventListener)
}
