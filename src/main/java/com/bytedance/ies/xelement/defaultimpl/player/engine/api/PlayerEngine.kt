package com.bytedance.ies.xelement.defaultimpl.player.engine.api

import com.bytedance.ies.xelement.defaultimpl.player.engine.api.cache.EngineAttachObserver
import com.bytedance.ies.xelement.defaultimpl.player.engine.api.common.Resettable
import com.bytedance.ies.xelement.defaultimpl.player.engine.api.player.InterceptorManager
import com.bytedance.ies.xelement.defaultimpl.player.engine.api.player.PlaybackControls
import com.bytedance.ies.xelement.defaultimpl.player.engine.api.player.Player
import com.bytedance.ies.xelement.defaultimpl.player.engine.api.queue.OperationInterceptorRegistry
import com.bytedance.ies.xelement.defaultimpl.player.engine.api.queue.PlayQueueControl
import com.bytedance.ies.xelement.defaultimpl.player.engine.api.queue.PlayQueueOperations

/**
 * 播放引擎接口
 */
interface PlayerEngine :
    EngineAttachObserver,
    PlayerListenerRegistry,
    Resettable,
    PlaybackControls,
    Player,
    InterceptorManager,
    PlayQueueControl,
    OperationInterceptorRegistry,
    PlayQueueOperations
