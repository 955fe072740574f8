package com.edu.classroom.room

import com.edu.classroom.room.module.RoomInfoProvider
import io.reactivex.Completable

/**
 * Entering and exiting return Completables that the room waits for; the start and stop hooks
 * (the room shown and hidden) default to doing nothing.
 */
interface RoomLifecycleCallbacks {
    fun onRoomEntered(info: RoomInfoProvider): Completable

    fun onRoomExit(): Completable

    fun onRoomStart() {
    }

    fun onRoomStop() {
    }
}
