/*
 * Reads the playlist item at currentIndex, one after it, and one before it, with no wrap-around.
 * Because getOrNull is used, stepping past either end gives null instead of throwing. A null
 * playlist also gives null.
 */
package com.bytedance.ies.xelement.defaultimpl.player.engine.impl.queue.strategy

import com.bytedance.ies.xelement.defaultimpl.player.engine.api.queue.PlayOrderStrategy
import com.bytedance.ies.xelement.defaultimpl.player.engine.api.queue.Playlist

/**
 * 顺序播放导航策略
 * 上一个 : index -> index - 1
 * 当前: index
 * 下一个: index -> index + 1
 */
internal class SequentialNavigator : PlayOrderStrategy {
    override fun current(playlist: Playlist?)
            = playlist?.items?.getOrNull(playlist.currentIndex)

    /**
     * At the last item, currentIndex + 1 is out of range, so this returns null.
     */
    override fun next(playlist: Playlist?)
            = playlist?.items?.getOrNull(playlist.currentIndex + 1)

    override fun previous(playlist: Playlist?)
            = playlist?.items?.getOrNull(playlist.currentIndex - 1)
}
