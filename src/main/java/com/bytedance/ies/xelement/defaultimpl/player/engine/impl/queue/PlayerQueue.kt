/*
 * Front end of the play queue, built from three helpers. Each incoming mode, item or playlist
 * first goes through the dispatcher's interceptor chain. The result is then stored in
 * PlayQueueState, which announces it through PlayQueueNotifier to the registered listeners. The
 * read-only properties read straight from the state, so the navigation values are worked out again
 * on every access. All three helpers are created lazily; the state takes the notifier as its
 * listener, so creating the state creates the notifier first.
 */
package com.bytedance.ies.xelement.defaultimpl.player.engine.impl.queue

import com.bytedance.ies.xelement.defaultimpl.player.engine.api.common.PlaybackOperation
import com.bytedance.ies.xelement.defaultimpl.player.engine.api.queue.OperationInterceptor
import com.bytedance.ies.xelement.defaultimpl.player.engine.api.queue.OperationInterceptorRegistry
import com.bytedance.ies.xelement.defaultimpl.player.engine.api.queue.PlayMode
import com.bytedance.ies.xelement.defaultimpl.player.engine.api.queue.PlayQueueControl
import com.bytedance.ies.xelement.defaultimpl.player.engine.api.queue.PlayQueueListener
import com.bytedance.ies.xelement.defaultimpl.player.engine.api.queue.PlayQueueOperations
import com.bytedance.ies.xelement.defaultimpl.player.engine.api.queue.PlayableItem
import com.bytedance.ies.xelement.defaultimpl.player.engine.api.queue.Playlist

/**
 * 播放队列
 */
internal class PlayerQueue : PlayQueueControl, OperationInterceptorRegistry, PlayQueueOperations {
    override val hasPrevious: Boolean
        get() = getState().hasPrevious

    override val hasNext: Boolean
        get() = getState().hasNext

    override val hasFirst: Boolean
        get() = getState().hasFirst

    override val playlist: Playlist?
        get() = getState().playlist

    override val playMode: PlayMode
        get() = getState().playMode

    override val previousItem: PlayableItem?
        get() = getState().previousItem

    override val nextItem: PlayableItem?
        get() = getState().nextItem

    override val firstItem: PlayableItem?
        get() = getState().firstItem

    /**
     * Removes listeners and interceptors, then clears the state. clear() sends no event, so
     * listeners are not told about the reset. The play mode survives, but navigation reads return
     * null until setPlayMode is called.
     */
    override fun reset() {
        getNotifier().reset()
        getDispatcher().reset()
        getState().clear()
    }

    override fun addListener(listener: PlayQueueListener) {
        getNotifier().addListener(listener)
    }

    override fun removeListener(listener: PlayQueueListener) {
        getNotifier().removeListener(listener)
    }

    /**
     * Interceptors may replace the requested mode; what gets stored and announced is the value the
     * chain returns.
     */
    override fun setPlayMode(mode: PlayMode) {
        getState().setPlayMode(getDispatcher().interceptPlayMode(mode))
    }

    /**
     * The action is only seen by the interceptors. The item they return is looked up by id in the
     * current playlist; if it is not found, the index becomes -1, but listeners still receive the
     * item.
     */
    override fun play(item: PlayableItem?, action: PlaybackOperation?) {
        getState().selectItem(getDispatcher().interceptItem(item, action))
    }

    /**
     * The intercepted playlist is stored, and then its current item is selected as described in
     * PlayQueueState.setPlaylist.
     */
    override fun setPlaylist(list: Playlist?) {
        getState().setPlaylist(getDispatcher().interceptPlaylist(list))
    }

    override fun addInterceptor(interceptor: OperationInterceptor) {
        getDispatcher().addInterceptor(interceptor)
    }

    override fun removeInterceptor(interceptor: OperationInterceptor) {
        getDispatcher().removeInterceptor(interceptor)
    }

    // //////////////////////////////////////////////////////////////////////////////////////////
    // ////////////////////////////////////   private   /////////////////////////////////////////
    // //////////////////////////////////////////////////////////////////////////////////////////

    private val notifier: PlayQueueNotifier by lazy {
        PlayQueueNotifier()
    }

    /**
     * Built with the notifier as its listener, so state changes reach every listener added through
     * addListener.
     */
    private val state: PlayQueueState by lazy {
        PlayQueueState(getNotifier())
    }

    private val dispatcher: OperationInterceptorDispatcher by lazy {
        OperationInterceptorDispatcher()
    }

    private fun getNotifier(): PlayQueueNotifier {
        return notifier
    }

    private fun getState(): PlayQueueState {
        return state
    }

    private fun getDispatcher(): OperationInterceptorDispatcher {
        return dispatcher
    }
}
