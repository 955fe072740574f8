/*
 * Uses the same index steps as the sequential navigator. Current reads currentIndex, next reads
 * currentIndex + 1, and previous reads currentIndex - 1. Each gives null past either end of the
 * list or for a null playlist.
 */
package com.bytedance.ies.xelement.defaultimpl.player.engine.impl.queue.strategy

import com.bytedance.ies.xelement.defaultimpl.player.engine.api.queue.PlayOrderStrategy
import com.bytedance.ies.xelement.defaultimpl.player.engine.api.queue.Playlist

/**
 * 单曲循环播放导航策略
 *  上一个 : index -> index - 1
 *  当前: index
 *  下一个: index -> index + 1
 */
internal class SingleLoopNavigator : PlayOrderStrategy {
    override fun current(playlist: Playlist?)
            = playlist?.items?.getOrNull(playlist.currentIndex)

    override fun next(playlist: Playlist?)
            = playlist?.items?.getOrNull(playlist.currentIndex + 1)

    override fun previous(playlist: Playlist?)
            = playlist?.items?.getOrNull(playlist.currentIndex - 1)
}
