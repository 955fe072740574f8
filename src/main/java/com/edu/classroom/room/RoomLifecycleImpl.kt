/*
 * No-op room callbacks: entering does nothing, and exit returns an already-completed Completable
 * so exit flows never wait on it.
 */
package com.edu.classroom.room

import com.edu.classroom.room.module.RoomInfoProvider
import io.reactivex.Completable
import javax.inject.Inject

class RoomLifecycleImpl @Inject constructor(): RoomSyncCallbacks {

    override fun onRoomEntered(info: RoomInfoProvider) {
    }

    override fun onRoomExit(): Completable = Completable.complete()
}
