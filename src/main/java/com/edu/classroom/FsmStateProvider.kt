package com.edu.classroom

import androidx.lifecycle.LiveData
import edu.drariza.common.SettingStatus
import edu.drariza.user.TeacherState

/**
 * The teacher's equipment state as read from the room's "fsm" messages; initFsm starts listening.
 */
interface FsmStateProvider {
    val audioStatus: LiveData<SettingStatus>
    val videoStatus: LiveData<SettingStatus>
    val teacherState: LiveData<TeacherState>

    fun initFsm()
}
