package com.drariza.scene.chat.callback

/**
 * Visibility changed Listener
 * 可见性变更回调接口
 */
interface ChatVisibilityListener {
    fun onVisibilityChanged(visible: Boolean)
}
