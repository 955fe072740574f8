/*
 * Serves AI recorded rooms by reusing RoomRepositoryImpl and changing only how an enter-room
 * response becomes room info: video lists come from the room's ref_record_info, and the join
 * offset is the NTP-clock time since real_begin_ts, clamped at zero.
 */
package com.edu.classroom.room.repo

import com.edu.classroom.base.network.ServiceCreator
import com.edu.classroom.base.config2.ClassroomConfigBundle
import com.edu.classroom.base.di.ClassroomScope
import com.edu.classroom.base.ntp.NtpClock
import com.edu.classroom.room.module.AIRecordRoomInfo
import com.edu.classroom.room.module.RoomInfoProvider
import com.edu.classroom.room.RoomLogger
import edu.drariza.room.EnterRoomResponse
import javax.inject.Inject
import javax.inject.Named
import kotlin.math.max

/**
 * Scoped to ClassroomScope, so one instance is shared within that scope.
 */
@ClassroomScope
class AiRoomRepository @Inject constructor(retrofit: ServiceCreator, @Named source:String) : RoomRepositoryImpl(retrofit, source) {
    override fun enterRoomResponseToRoomInfo(
        response: EnterRoomResponse,
        classroomConfig: ClassroomConfigBundle?
    ): RoomInfoProvider {
        RoomLogger.i(" enter AI Room time ${response.room_info.real_begin_ts}")
        // Arguments are positional, so their order must match AIRecordRoomInfo's constructor;
        // real_begin_ts is multiplied by 1000 to give beginMillis.
        return AIRecordRoomInfo(
            response.room_info,
            response.channel_conf,
            response.room_info.ref_record_info.teacher_video_info,
            response.room_info.ref_record_info.user_video_info_list,
            elapsedSeconds(response.room_info.real_begin_ts * 1000),
            response.fsm,
            response.user_state,
            response.user_info,
            response.group_state,
            classroomConfig
        )
    }


    // Time passed since beginMillis on the NTP clock, never negative.
    private fun elapsedSeconds(beginMillis: Long) =
        max(NtpClock.now() - beginMillis, 0L).toInt()
}
