/*
 * Clears one room's stream map while keeping the teacher stream, then resyncs the engine and
 * republishes the snapshot; a room with no map stays absent.
 */
package com.edu.aperture

import com.edu.classroom.aperture.ApertureLogger

internal class ClearUserStreamAction(
    private val manager: ApertureStreamManager,
    private val roomId: String
) : () -> Unit {
    override fun invoke() {
        manager.roomUserStreams[roomId]?.clear()
        manager.teacherStream?.let {
            manager.roomUserStreams[roomId]?.put(it.uid, it)
        }
        ApertureLogger.d("clearUserStream")
        manager.syncRoomStreams(roomId)
        manager.postRoomStreams()
    }

}
