package com.bytedance.ep.basebusiness.classroom.util

/**
 * The classroom being entered, as the SDK's token authorization reads it on each request: its
 * room id and whether it is an old classroom (which needs no token). Kept in ClassroomRoomInfo.
 */
object ClassroomState {

    var roomId: String
        get() = ClassroomRoomInfo.getRoomId()
        set(value) = ClassroomRoomInfo.setRoomId(value)

    var isOldClassroom: Boolean
        get() = ClassroomRoomInfo.isOldClassroom()
        set(value) = ClassroomRoomInfo.setOldClassroom(value)
}
