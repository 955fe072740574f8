/*
 * Merges any number of OperationInterceptor instances into one, so a player can consult a single
 * object before stop, prepare, pause, seek and play, and before it uses a playable. Interceptors
 * are kept in registration order in a list that addInterceptor, removeInterceptor and reset edit.
 * Each intercept method walks that list: the five boolean ones settle on the first true answer,
 * and interceptPlayable passes the value through every interceptor.
 */
package com.bytedance.ies.xelement.defaultimpl.player.engine.impl.player

import com.bytedance.ies.xelement.common.Logger2
import com.bytedance.ies.xelement.defaultimpl.player.engine.api.common.PlaybackOperation
import com.bytedance.ies.xelement.defaultimpl.player.engine.api.common.Resettable
import com.bytedance.ies.xelement.defaultimpl.player.engine.api.player.InterceptorManager
import com.bytedance.ies.xelement.defaultimpl.player.engine.api.player.OperationInterceptor
import com.bytedance.ies.xelement.defaultimpl.player.engine.api.player.Playable
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Asks the registered interceptors in turn; once one of them intercepts an
 * operation, the remaining ones are no longer asked about it.
 */
class InterceptorDispatcher : Resettable, OperationInterceptor, InterceptorManager {

    companion object {
        private const val LOG_TAG = "MusicPlayerOperationInterceptorDispatcher"
    }

    /**
     * A CopyOnWriteArrayList makes each forEach walk a snapshot, so an interceptor that adds or
     * removes interceptors while it is being asked does not break the current loop; the change
     * takes effect from the next call.
     */
    private val interceptors: MutableList<OperationInterceptor> = CopyOnWriteArrayList<OperationInterceptor>()

    override fun reset() {
        // With the list empty, each boolean method returns only the interface default, and
        // interceptPlayable returns its argument.
        interceptors.clear()
    }

    override fun interceptStop(): Boolean {
        // The interface's default answer seeds the result, and if it is already true no
        // interceptor is asked. The loop still runs to the end but skips calls once any answer is
        // true: with A, B and C where B returns true, A and B are asked and C is not.
        var eventInterception = super.interceptStop()
        interceptors.forEach { musicPlayerOperationInterceptor: OperationInterceptor ->
            try {
                if (!eventInterception) {
                    eventInterception = musicPlayerOperationInterceptor.interceptStop()
                }
            } catch (e: Exception) {
                Logger2.error(LOG_TAG, e.message)
            }
        }

        return eventInterception
    }

    override fun removeInterceptor(interceptor: OperationInterceptor) {
        interceptors.remove(interceptor)
    }

    override fun addInterceptor(interceptor: OperationInterceptor) {
        // contains compares with equals, so an interceptor added twice is still asked only once
        // per operation.
        if (!interceptors.contains(interceptor)) {
            interceptors.add(interceptor)
        }
    }

    override fun interceptPrepare(playbackOperation: PlaybackOperation?): Boolean {
        // Follows the same first-true rule as interceptStop, and each interceptor asked gets the
        // operation unchanged.
        var eventInterception = super.interceptPrepare(playbackOperation)
        interceptors.forEach { musicPlayerOperationInterceptor: OperationInterceptor ->
            try {
                if (!eventInterception) {
                    eventInterception = musicPlayerOperationInterceptor.interceptPrepare(playbackOperation)
                }
            } catch (e: Exception) {
                Logger2.error(LOG_TAG, e.message)
            }
        }
        return eventInterception
    }

    // Every interceptor gets the playable returned by the previous one.
    override fun interceptPlayable(playable: Playable?): Playable? {
        var tempPlayable = playable
        interceptors.forEach { musicPlayerOperationInterceptor: OperationInterceptor ->
            try {
                tempPlayable = musicPlayerOperationInterceptor.interceptPlayable(tempPlayable)
            }  catch (e: Exception) {
                Logger2.error(LOG_TAG, e.message)
            }
        }
        return tempPlayable
    }

    override fun interceptPause(playbackOperation: PlaybackOperation?): Boolean {
        var eventInterception = super.interceptPause(playbackOperation)
        interceptors.forEach { musicPlayerOperationInterceptor: OperationInterceptor ->
            try {
                if (!eventInterception) {
                    eventInterception = musicPlayerOperationInterceptor.interceptPause(playbackOperation)
                }
            } catch (e: Exception) {
                Logger2.error(LOG_TAG, e.message)
            }
        }
        return eventInterception
    }

    override fun interceptSeek(playbackOperation: PlaybackOperation?): Boolean {
        var eventInterception = super.interceptSeek(playbackOperation)
        interceptors.forEach { musicPlayerOperationInterceptor: OperationInterceptor ->
            try {
                if (!eventInterception) {
                    eventInterception = musicPlayerOperationInterceptor.interceptSeek(playbackOperation)
                }
            } catch (e: Exception) {
                Logger2.error(LOG_TAG, e.message)
            }
        }
        return eventInterception
    }

    override fun interceptPlay(playbackOperation: PlaybackOperation?): Boolean {
        var eventInterception = super.interceptPlay(playbackOperation)
        interceptors.forEach { musicPlayerOperationInterceptor: OperationInterceptor ->
            try {
                if (!eventInterception) {
                   eventInterception = musicPlayerOperationInterceptor.interceptPlay(playbackOperation)
                }
            } catch (e: Exception) {
                Logger2.error(LOG_TAG, e.message)
            }
        }

        return eventInterception
    }
}
