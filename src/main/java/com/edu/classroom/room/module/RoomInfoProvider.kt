/*
 * Minimal room context: room info is always present, while user info and classroom config may be
 * null.
 */
package com.edu.classroom.room.module

import com.edu.classroom.base.config2.ClassroomConfigBundle
import edu.drariza.common.RoomInfo
import edu.drariza.common.RoomUserBaseInfo

interface RoomInfoProvider {
    val roomInfo: RoomInfo
    val userInfo: RoomUserBaseInfo?
    val classroomConfig: ClassroomConfigBundle?
}
