package com.bytedance.ies.xelement.defaultimpl.player.impl

import com.bytedance.ies.xelement.common.PlayerApi
import com.bytedance.ies.xelement.common.PlayerConfig
import com.bytedance.ies.xelement.defaultimpl.player.engine.api.cache.EngineListener
import com.bytedance.ies.xelement.defaultimpl.player.engine.api.common.SourceMap
import com.bytedance.ies.xelement.defaultimpl.player.engine.api.player.Playable
import com.bytedance.ies.xelement.defaultimpl.player.engine.api.queue.PlayableItem

/**
 * 保存播放器相关数据
 */
class PlayerSession : PlayerApi {
    /**
     * 当前index
     */
    var currentIndex: Int = -1

    /**
     * 播放sources
     */
    var sources: SourceMap<PlayableItem, Playable>? = null

    /**
     * 本地播放信息缓存
     */
    var cache: HashMap<String, EngineListener.AttachInfoProvider> = HashMap()

    /**
     * 基础cofnig
     */
    var config: PlayerConfig? = null

    /**
     * image的API
     */
    var imageLoader: ImageLoader? = null
}
