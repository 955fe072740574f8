/*
 * Logs when the user enters and leaves a classroom, in seconds relative to the scheduled start and
 * measured on the NTP clock. Entering stores its offset in shared state, and leaving uses that
 * offset to work out the time spent and then clears it. Call logEnterClassroom before
 * logLeaveClassroom, or the duration is sent as 0.
 */
package com.drariza.scene.teach.log

import android.os.Bundle
import android.text.TextUtils
import com.drariza.scene.base.fragment.SceneBaseFragment
import com.edu.classroom.base.ntp.NtpClock
import edu.drariza.common.RoomInfo

/**
@description：时间埋点
 */
object RoomTimeLog {

    /**
     * Seconds between the scheduled start and entry. A value of 0 means no entry is pending.
     */
    private var enterDelay = 0L

    /**
     * 加入课堂
     */
    fun logEnterClassroom(roomInfo: RoomInfo) {
        // 进入课堂相对上课时间
        val now = NtpClock.currentTimeMillis() / 1000
        // Throws if scheduled_begin_ts is null.
        val classStartTime = roomInfo.scheduled_begin_ts!!
        // Negative when the user enters before the start, for example -60 for one minute early.
        enterDelay = now - classStartTime
        val delay = enterDelay
        SceneBaseFragment.appLog.onEvent("enter_classroom", Bundle().apply {
            putLong("enter_time", delay)
        })
    }

    /**
     * 离开课堂
     */
    fun logLeaveClassroom(info: RoomInfo?, leaveType: String) {
        // Logs nothing when leaveType is empty or info is null, and enterDelay is kept in that
        // case.
        if (!TextUtils.isEmpty(leaveType) && info != null) {
            // 离开课堂相对上课时间
            val now = NtpClock.currentTimeMillis() / 1000
            val classStartTime = info.scheduled_begin_ts!!
            val leaveDelay = now - classStartTime

            // 课堂时长
            val courseDuration: Long = if (enterDelay != 0L) {
                val curEnterDelay = enterDelay
                // Reset so a second leave without a new entry reports 0.
                enterDelay = 0L
                leaveDelay - curEnterDelay
            } else {
                0L
            }

            SceneBaseFragment.appLog.onEvent("leave_classroom", Bundle().apply {
                putLong("leave_time", leaveDelay)
                putString("type", leaveType)
                putLong("duration", courseDuration)
            })
        }

    }
}
