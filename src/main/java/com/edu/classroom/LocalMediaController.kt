/*
 * Exposes local media, screen-share, setting and teacher state as LiveData, and also receives room
 * lifecycle callbacks. The audio, screen-share and setting holders are mutable, so any holder of
 * this interface can post to them. The other four holders are read-only.
 */
package com.edu.classroom

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.edu.classroom.room.RoomLifecycleCallbacks
import edu.drariza.common.LocalMediaState
import edu.drariza.common.ScreenShareState
import edu.drariza.common.SettingStatus
import edu.drariza.common.TeacherState

/**
 * 本地媒体控制接口
 *
 * 职责：
 * - 获取本地音视频设备状态
 * - 获取屏幕共享状态
 * - 获取教室设置状态
 * - 监听教师连接状态
 */
interface LocalMediaController : RoomLifecycleCallbacks {
    val localAudioEnabled: MutableLiveData<Boolean>

    val localMediaState: LiveData<LocalMediaState>

    val screenShareState: MutableLiveData<ScreenShareState>

    val settingStatus: MutableLiveData<SettingStatus>

    val teacherState: LiveData<TeacherState>

    val teacherUid: LiveData<String>

    val isTeacherOnline: LiveData<Boolean>

    fun refresh()
}
