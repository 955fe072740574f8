/*
 * Receives in-class notices: a hint that the room will auto-close, and updates to room fields.
 */
package com.edu.classroom.room

import edu.drariza.common.AutoCloseRoomHintInfo
import edu.drariza.room.UpdateRoomFieldInClassInfo

interface RoomHintListener {
    fun onAutoCloseRoomHint(info: AutoCloseRoomHintInfo)
    fun onUpdateRoomField(info : UpdateRoomFieldInClassInfo)
}
