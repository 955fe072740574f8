/*
 * Finds the current, next and previous item of a playlist with wrap-around at both ends. Stepping
 * past the last item returns to the first, and stepping before the first returns to the last. A
 * null playlist gives null.
 */
package com.bytedance.ies.xelement.defaultimpl.player.engine.impl.queue.strategy

import com.bytedance.ies.xelement.defaultimpl.player.engine.api.queue.PlayOrderStrategy
import com.bytedance.ies.xelement.defaultimpl.player.engine.api.queue.Playlist

/**
 * 列表循环播放导航策略
 * 上一个 : (index - 1).takeIf { it >= 0 } ?: items.lastIndex
 * 当前: index
 * 下一个: (index + 1).takeIf { it <= items.lastIndex } ?: 0
 */
internal class ListLoopNavigator : PlayOrderStrategy {

    override fun current(playlist: Playlist?)
            = playlist?.items?.getOrNull(playlist.currentIndex)

    override fun next(playlist: Playlist?)
            = playlist?.let {
        // With 3 items and currentIndex 2, index 3 is past lastIndex 2, so index becomes 0. With
        // an empty list, lastIndex is -1, index becomes 0, and getOrNull returns null.
        val index = (playlist.currentIndex + 1).takeIf { idx -> idx <= playlist.items.lastIndex } ?: 0
        playlist.items.getOrNull(index)
    }

    override fun previous(playlist: Playlist?) =
            playlist?.let {
                // With currentIndex 0, index -1 fails the check, so it becomes lastIndex and
                // moving back from the first item reaches the last.
                val index = (playlist.currentIndex - 1).takeIf { idx -> idx >= 0 } ?: playlist.items.lastIndex
                playlist.items.getOrNull(index)
            }

}
