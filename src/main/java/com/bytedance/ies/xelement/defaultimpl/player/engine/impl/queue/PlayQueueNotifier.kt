/*
 * Sends play queue events on to the registered listeners: each of the three setters passes its
 * argument unchanged to every listener through ListenerContainer.dispatch. Because it implements
 * the listener interface, PlayQueueState can take it as its one listener, and a change is
 * announced to everyone through that single call. The container is created lazily, the first time
 * any member calls getListeners.
 */
package com.bytedance.ies.xelement.defaultimpl.player.engine.impl.queue

import com.bytedance.ies.xelement.defaultimpl.player.engine.api.common.Resettable
import com.bytedance.ies.xelement.defaultimpl.player.engine.api.queue.OperationInterceptorRegistry
import com.bytedance.ies.xelement.defaultimpl.player.engine.api.queue.PlayMode
import com.bytedance.ies.xelement.defaultimpl.player.engine.api.queue.PlayQueueListener
import com.bytedance.ies.xelement.defaultimpl.player.engine.api.queue.PlayableItem
import com.bytedance.ies.xelement.defaultimpl.player.engine.api.queue.Playlist
import com.bytedance.ies.xelement.defaultimpl.player.engine.impl.common.ListenerContainer

/**
 * 分发播放队列事件
 */
internal class PlayQueueNotifier : Resettable, PlayQueueListener, OperationInterceptorRegistry {
    /**
     * Drops all listeners only; this class holds no other state.
     */
    override fun reset() {
        getListeners().clear()
    }

    override fun addListener(listener: PlayQueueListener) {
        getListeners().add(listener)
    }

    override fun removeListener(listener: PlayQueueListener) {
        getListeners().remove(listener)
    }

    /**
     * PlayQueueState calls this after it has already stored the new mode.
     */
    override fun setPlayMode(mode: PlayMode) {
        getListeners().dispatch { item: PlayQueueListener ->
            item.setPlayMode(mode)
        }
    }

    /**
     * The item can be null, or it can be an item that was not found in the playlist; it is still
     * forwarded as given.
     */
    override fun selectItem(item: PlayableItem?) {
        getListeners().dispatch { listener: PlayQueueListener ->
            listener.selectItem(item)
        }
    }

    /**
     * Listeners receive this before the selectItem event that PlayQueueState.setPlaylist sends
     * right after it.
     */
    override fun setPlaylist(list: Playlist?) {
        getListeners().dispatch { listener: PlayQueueListener ->
            listener.setPlaylist(list)
        }
    }

    // //////////////////////////////////////////////////////////////////////////////////////////
    // ////////////////////////////////////   private   /////////////////////////////////////////
    // //////////////////////////////////////////////////////////////////////////////////////////

    private val listeners: ListenerContainer<PlayQueueListener> by lazy {
        ListenerContainer()
    }

    /**
     * Every member goes through this accessor, so the lazy container is built on the first call.
     */
    private fun getListeners(): ListenerContainer<PlayQueueListener> {
        return listeners
    }
}
