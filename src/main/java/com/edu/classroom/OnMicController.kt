/*
 * Sets one on-mic listener, frees resources on release, and receives room lifecycle callbacks.
 */
package com.edu.classroom

import com.edu.classroom.room.RoomLifecycleCallbacks

/**
 * 连麦管理控制器，负责连麦信息变化回调，退出房间资源释放
 */
interface OnMicController : RoomLifecycleCallbacks {
    fun release()

    fun setOnMicListener(onMicStatusListener: OnMicStatusListener)
}
