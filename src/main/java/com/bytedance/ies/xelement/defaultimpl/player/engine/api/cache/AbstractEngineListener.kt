/*
 * A base listener that logs each attach and keeps the attach info, so subclasses can read it
 * through getAttachInfo. Detaching does nothing.
 */
package com.bytedance.ies.xelement.defaultimpl.player.engine.api.cache

import android.util.Log

/**
 * 引擎监听器的抽象
 */
abstract class AbstractEngineListener : EngineListener {

    /**
     * Stays null until onAttach runs, and onDetach leaves it set.
     */
    private var attachInfo: AttachInfoProvider? = null

    /** 获取绑定时提供的当前引擎信息 */
    protected fun getAttachInfo(): AttachInfoProvider? {
        return attachInfo
    }

    override fun onDetach() {
    }

    override fun onAttach(attachInfo: AttachInfoProvider) {
        this.attachInfo = attachInfo
        Log.i(EngineListener::class.java.simpleName, "${javaClass.simpleName} onAttach")
    }
}
