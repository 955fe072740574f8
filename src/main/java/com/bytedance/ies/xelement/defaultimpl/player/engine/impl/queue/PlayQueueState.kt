/*
 * Holds the current play mode, playlist and order strategy, and tells the given listener after
 * each change. Previous, next and first are not cached: each read asks the strategy about the
 * current playlist. Changing the mode builds a new strategy from NavigatorFactory. clear() drops
 * the playlist and the strategy but keeps playMode, so navigation reads return null until
 * setPlayMode runs again. Setting a playlist also selects the item at that playlist's stored
 * current index.
 */
package com.bytedance.ies.xelement.defaultimpl.player.engine.impl.queue

import com.bytedance.ies.xelement.defaultimpl.player.engine.api.queue.PlayMode
import com.bytedance.ies.xelement.defaultimpl.player.engine.api.queue.PlayOrderStrategy
import com.bytedance.ies.xelement.defaultimpl.player.engine.api.queue.PlayQueueListener
import com.bytedance.ies.xelement.defaultimpl.player.engine.api.queue.PlayableItem
import com.bytedance.ies.xelement.defaultimpl.player.engine.api.queue.Playlist
import com.bytedance.ies.xelement.defaultimpl.player.engine.impl.queue.strategy.NavigatorFactory

/**
 * 播放队列状态持有者
 */
internal class PlayQueueState(private val listener: PlayQueueListener) {

    companion object {
        private val defaultPlayMode: PlayMode = PlayMode.SEQUENCE

        /**
         * Built once in the companion, so every new state starts with this same SEQUENCE strategy
         * object.
         */
        private val defaultStrategy: PlayOrderStrategy =
            NavigatorFactory.instance.create(PlayMode.SEQUENCE)
    }

    var playMode: PlayMode = defaultPlayMode
        private set

    var playlist: Playlist? = null
        private set

    /**
     * Becomes false after clear(), because then there is no strategy.
     */
    val hasPrevious: Boolean
        get() = previousItem != null

    val hasNext: Boolean
        get() = nextItem != null

    val hasFirst: Boolean
        get() = firstItem != null

    val previousItem: PlayableItem?
        get() = strategy?.getPrevious(playlist)

    val nextItem: PlayableItem?
        get() = strategy?.getNext(playlist)

    val firstItem: PlayableItem?
        get() = strategy?.getFirst(playlist)

    /**
     * Sends no event to the listener, and playMode keeps its last value.
     */
    fun clear() {
        playlist = null
        strategy = null
    }

    /**
     * The state is updated before the listener is told.
     */
    fun setPlayMode(mode: PlayMode) {
        playMode = mode
        strategy = NavigatorFactory.instance.create(mode)
        listener.setPlayMode(mode)
    }

    /**
     * Looks for the first playlist item whose id equals the given item's id. Example: with ids [a,
     * b, c], selecting b sets index 1. If nothing matches, index stays -1 and -1 is written to the
     * playlist. The listener is told about the item even when there is no playlist.
     */
    fun selectItem(item: PlayableItem?) {
        playlist?.let {
            var index = -1
            playlist?.getItems()?.let { list ->
                for ((i, playableItem) in list.withIndex()) {
                    if (playableItem.id == item?.id) {
                        index = i
                        break
                    }
                }
            }

            it.setCurrentIndex(index)
        }

        listener.selectItem(item)
    }

    /**
     * The playlist is stored and announced before the selection, so listeners receive setPlaylist
     * first and then selectItem.
     */
    fun setPlaylist(list: Playlist?) {
        playlist = list
        listener.setPlaylist(list)

        // Example: current index 2 in a list of five items selects the third item. An index out of
        // range gives null through getOrNull, which leads to selectItem(null) and sets the index
        // to -1.
        val firstItem = list?.getItems()?.getOrNull(
            list.getCurrentIndex()
        )
        selectItem(firstItem)
    }

    // //////////////////////////////////////////////////////////////////////////////////////////
    // ////////////////////////////////////   private   /////////////////////////////////////////
    // //////////////////////////////////////////////////////////////////////////////////////////

    private var strategy: PlayOrderStrategy? = defaultStrategy
}
