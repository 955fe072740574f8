/*
 * Acts as both a PlayerListener and a Player, so it can be registered on a player and relay each
 * callback, with its arguments unchanged, to the listeners added through addListener. All state
 * lives in one ListenerContainer, and reset, add, remove and dispatch all go through it.
 */
package com.bytedance.ies.xelement.defaultimpl.player.engine.impl.player

import com.bytedance.ies.xelement.defaultimpl.player.engine.api.common.Resettable
import com.bytedance.ies.xelement.defaultimpl.player.engine.api.player.ErrorCode
import com.bytedance.ies.xelement.defaultimpl.player.engine.api.player.LoadingState
import com.bytedance.ies.xelement.defaultimpl.player.engine.api.player.Player
import com.bytedance.ies.xelement.defaultimpl.player.engine.api.player.PlaybackState
import com.bytedance.ies.xelement.defaultimpl.player.engine.api.player.Playable
import com.bytedance.ies.xelement.defaultimpl.player.engine.api.player.PlayerListener
import com.bytedance.ies.xelement.defaultimpl.player.engine.api.player.SeekState
import com.bytedance.ies.xelement.defaultimpl.player.engine.impl.common.ListenerContainer

/**
 * Forwards every player event it receives to all registered listeners.
 */
class PlayerEventDispatcher : Resettable, PlayerListener, Player {
    /**
     * Created lazily on first access by any member, including reset or an event that arrives
     * before any listener was added.
     */
    private val dispatcher by lazy { ListenerContainer<PlayerListener>() }

    override fun reset() {
        // Delegates to the container's own reset, since this class keeps no other state.
        dispatcher.reset()
    }

    override fun onPrepared() {
        dispatcher.dispatch { it.onPrepared() }
    }

    override fun onStart() {
        dispatcher.dispatch { it.onStart() }
    }

    override fun onPause() {
        dispatcher.dispatch { it.onPause() }
    }

    override fun onStop() {
        dispatcher.dispatch { it.onStop() }
    }

    override fun onBufferPercent(percent: Float) {
        // Each callback hands the container a lambda that captures the argument, so every listener
        // it reaches gets the same value.
        dispatcher.dispatch { it.onBufferPercent(percent) }
    }

    override fun onProgress(time: Long) {
        dispatcher.dispatch { it.onProgress(time) }
    }

    override fun onDuration(time: Long) {
        dispatcher.dispatch { it.onDuration(time) }
    }

    override fun onError(errorCode: ErrorCode) {
        dispatcher.dispatch { it.onError(errorCode) }
    }

    override fun removeListener(listener: PlayerListener) {
        dispatcher.remove(listener)
    }

    override fun onLoadingState(loadingState: LoadingState) {
        dispatcher.dispatch { it.onLoadingState(loadingState) }
    }

    override fun onPlaybackState(currentState: PlaybackState) {
        dispatcher.dispatch { it.onPlaybackState(currentState) }
    }

    override fun onSeekState(seekState: SeekState) {
        dispatcher.dispatch { it.onSeekState(seekState) }
    }

    override fun addListener(listener: PlayerListener) {
        // The container alone manages registration, so any duplicate or missing-listener handling
        // is its own.
        dispatcher.add(listener)
    }

    override fun onPlayable(playable: Playable?) {
        dispatcher.dispatch { it.onPlayable(playable) }
    }
}
