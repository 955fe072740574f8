package com.bytedance.ies.xelement.defaultimpl.player.engine.api.cache

/**
 * 引擎的绑定观察者
 */
interface EngineAttachObserver {
    /**
     * 引擎绑定时触发
     *
     * @param engine 当前引擎
     */
    fun onEngineAttached(engine: EngineListener)

    /**
     * 引擎解绑时触发
     *
     * @param engine 当前引擎
     */
    fun onEngineDetached(engine: EngineListener)
}
