package com.edu.classroom.room

import com.edu.classroom.room.module.RoomInfoProvider
import io.reactivex.Completable
import org.json.JSONException

/**
 * Told of the room before the other lifecycle listeners: onRoomEntered runs as soon as the room
 * info arrives; the start and stop hooks are optional.
 */
interface RoomSyncCallbacks {
    @Throws(JSONException::class)
    fun onRoomEntered(info: RoomInfoProvider)

    fun onRoomExit(): Completable

    fun onRoomStart() {
    }

    fun onRoomStop() {
    }
}
