/*
 * Declares how a touch listener is registered, given as a Kotlin lambda taking the view and the
 * motion event.
 */
package com.drariza.scene.chat.callback

import android.view.MotionEvent
import android.view.View

/**
 * 触摸监听器注册接口
 * 定义触摸事件监听的注册功能
 */
interface TouchListenerRegistry {
    fun setTouchListener(listener: (View, MotionEvent) -> Unit)
}
