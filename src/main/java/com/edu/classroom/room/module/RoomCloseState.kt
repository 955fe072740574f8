/*
 * Closed set of room states with fixed codes 0 to 5; only Close carries data, its close type and
 * an optional CloseInfo.
 */
package com.edu.classroom.room.module

sealed class RoomCloseState(val code: Int) {
    object Init: RoomCloseState(0)
    object Loading: RoomCloseState(1)
    object Playing: RoomCloseState(2)
    object Paused: RoomCloseState(3)
    object Ended: RoomCloseState(4)
    data class Close(val closeType: CloseType, val closeInfo: CloseInfo?): RoomCloseState(5)
}
