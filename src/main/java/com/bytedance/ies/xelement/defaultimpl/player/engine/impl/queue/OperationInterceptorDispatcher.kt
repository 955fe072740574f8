/*
 * Passes a play mode, an item or a playlist through every registered interceptor in the order they
 * were added, and each interceptor gets the output of the one before it. When an interceptor
 * throws an exception, the dispatcher logs it and moves on, and the value stays as it was before
 * that interceptor. The dispatcher implements the interceptor interface itself, so it can be used
 * anywhere a single interceptor is expected. The interceptors are kept in a copy-on-write list, so
 * adding or removing one during a pass does not change the pass already running.
 */
package com.bytedance.ies.xelement.defaultimpl.player.engine.impl.queue

import com.bytedance.ies.xelement.common.Logger2
import com.bytedance.ies.xelement.defaultimpl.player.engine.api.common.PlaybackOperation
import com.bytedance.ies.xelement.defaultimpl.player.engine.api.common.Resettable
import com.bytedance.ies.xelement.defaultimpl.player.engine.api.queue.OperationInterceptor
import com.bytedance.ies.xelement.defaultimpl.player.engine.api.queue.PlayMode
import com.bytedance.ies.xelement.defaultimpl.player.engine.api.queue.PlayQueueOperations
import com.bytedance.ies.xelement.defaultimpl.player.engine.api.queue.PlayableItem
import com.bytedance.ies.xelement.defaultimpl.player.engine.api.queue.Playlist
import java.util.concurrent.CopyOnWriteArrayList

/**
 * 播放相关操作拦截器
 */
internal class OperationInterceptorDispatcher :
    Resettable,
    PlayQueueOperations,
    OperationInterceptor {

    companion object {

        private const val TAG: String = "MusicPlayerOperationInterceptorDispatcher"
    }

    /**
     * Removes every interceptor, so each later pass returns its input unchanged until new
     * interceptors are added.
     */
    override fun reset() {
        interceptors.clear()
    }

    /**
     * An interceptor that is already registered (by equals) is not added again, so it never runs
     * twice in one pass.
     */
    override fun addInterceptor(interceptor: OperationInterceptor) {
        if (!interceptors.contains(interceptor)) {
            interceptors.add(interceptor)
        }
    }

    /**
     * Removing an interceptor that was never added does nothing.
     */
    override fun removeInterceptor(interceptor: OperationInterceptor) {
        interceptors.remove(interceptor)
    }

    /**
     * Example: with A added before B, the result is B(A(mode)); if A throws, the result is
     * B(mode).
     */
    override fun interceptPlayMode(mode: PlayMode): PlayMode {
        var result = mode
        for (interceptor in interceptors) {
            try {
                result = interceptor.interceptPlayMode(result)
            } catch (e: Exception) {
                // Only the exception message is logged, not the stack trace.
                Logger2.instance.error(TAG, e.message)
            }
        }

        return result
    }

    /**
     * Only the item is threaded from one interceptor to the next; the action is passed to each one
     * unchanged. A null item is passed on as well, and any interceptor may replace it or turn it
     * into null.
     */
    override fun interceptItem(item: PlayableItem?, action: PlaybackOperation?): PlayableItem? {
        val iterator: Iterator<OperationInterceptor> = interceptors.iterator()
        var result = item
        while (iterator.hasNext()) {
            try {
                result = iterator.next().interceptItem(result, action)
            } catch (e: Exception) {
                Logger2.instance.error(TAG, e.message)
            }
        }

        return result
    }

    /**
     * Works the same way as interceptPlayMode, using the possibly null playlist as the value
     * passed along the chain.
     */
    override fun interceptPlaylist(list: Playlist?): Playlist? {
        var result = list
        for (interceptor in interceptors) {
            try {
                result = interceptor.interceptPlaylist(result)
            } catch (e: Exception) {
                Logger2.instance.error(TAG, e.message)
            }
        }

        return result
    }

    // //////////////////////////////////////////////////////////////////////////////////////////
    // ////////////////////////////////////   private   /////////////////////////////////////////
    // //////////////////////////////////////////////////////////////////////////////////////////

    private val interceptors: CopyOnWriteArrayList<OperationInterceptor> = CopyOnWriteArrayList()
}
