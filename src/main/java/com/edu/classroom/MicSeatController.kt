/*
 * Adds and removes rotating-stage listeners, frees resources on release, and receives room
 * lifecycle callbacks.
 */
package com.edu.classroom

import com.edu.classroom.room.RoomLifecycleCallbacks

/**
 * 上台管理控制器，负责轮转上台用户变化回调，退出房间资源释放
 */
interface MicSeatController : RoomLifecycleCallbacks {
    fun addRotateStageListener(rotateStageListener: RotateStageListener)

    fun release()

    fun removeRotateStageListener(rotateStageListener: RotateStageListener)
}
