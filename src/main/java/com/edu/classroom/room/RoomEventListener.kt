/*
 * Callbacks for entering or exiting a room and for close-state changes.
 */
package com.edu.classroom.room

import com.edu.classroom.room.module.RoomCloseState

interface RoomEventListener {
    fun onEnterRoom(info: Any)
    fun onExitRoom(info: Any)
    fun onRoomStatusChanged(state: RoomCloseState)
}
