/*
 * Builds a Playable from a queue entry by copying its play URL, local path and play model, and
 * passes the result to the callback within the same call.
 */
package com.bytedance.ies.xelement.defaultimpl.player.engine.api

import com.bytedance.ies.xelement.defaultimpl.player.engine.api.common.SourceMap
import com.bytedance.ies.xelement.defaultimpl.player.engine.api.player.Playable
import com.bytedance.ies.xelement.defaultimpl.player.engine.api.queue.PlayableItem

internal open class QueueItemConverter : SourceMap<PlayableItem, Playable> {
    override fun convert(item: PlayableItem?, callback: ((Playable?) -> Unit)?) {
        val playable = item?.run {
            Playable(
                url = playUrl,
                localPath = localPath,
                playModel = playModel
            )
        }
        // A null item still reaches the callback, as a null Playable.
        callback?.invoke(playable)
    }
}
