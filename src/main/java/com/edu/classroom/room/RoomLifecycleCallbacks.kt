package com.edu.classroom.room

import com.edu.classroom.room.module.RoomInfoProvider
import io.reactivex.Completable

/**
 * Prepare and enter return Completables; exit and destroy hooks default to doing nothing.
 */
interface RoomLifecycleCallbacks {
    fun prepareRoom(): Completable

    fun onRoomEnter(info: RoomInfoProvider): Completable

    fun onRoomExit() {
    }

    fun onRoomDestroy(){

    }
}
