package com.bytedance.ies.xelement.defaultimpl.player.engine.api

import com.bytedance.ies.xelement.defaultimpl.player.engine.api.common.PlaybackOperation
import com.bytedance.ies.xelement.defaultimpl.player.engine.api.common.SourceMap
import com.bytedance.ies.xelement.defaultimpl.player.engine.api.player.Playable
import com.bytedance.ies.xelement.defaultimpl.player.engine.api.queue.PlayableItem

/**
 * 播放引擎监听者注册器
 */
interface PlayerListenerRegistry {
    /** 设置 [PlayableItem] 到 [Playable] 的转换器 */
    fun addQueueListener(listener: SourceMap<PlayableItem, Playable>)

    /** 注册播放操作 */
    fun addPlaybackOperation(operation: PlaybackOperation?)

    /** 注销播放操作 */
    fun removePlaybackOperation(operation: PlaybackOperation?)
}
