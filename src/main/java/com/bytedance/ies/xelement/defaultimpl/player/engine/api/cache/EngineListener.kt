package com.bytedance.ies.xelement.defaultimpl.player.engine.api.cache

import com.bytedance.ies.xelement.defaultimpl.player.engine.api.player.PlayerListener
import com.bytedance.ies.xelement.defaultimpl.player.engine.api.queue.PlayQueueListener

/**
 * 播放引擎的综合监听接口，监听播放器以及播放队列的各种变化
 */
interface EngineListener : PlayerListener, PlayQueueListener {

    /**
     * 绑定到播放引擎时触发
     */
    fun onAttach(attachInfo: AttachInfoProvider)

    /**
     * 播放引擎解除绑定时触发
     */
    fun onDetach()

    /**
     * 引擎的绑定信息
     */
    interface AttachInfoProvider {
        /**
         * 当前引擎
         */
        fun getEngine(): EngineListener
    }
}
