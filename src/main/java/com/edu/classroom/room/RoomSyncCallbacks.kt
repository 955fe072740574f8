package com.edu.classroom.room

import com.edu.classroom.room.module.RoomInfoProvider
import io.reactivex.Completable
import org.json.JSONException

/**
 * prepareSync runs before onSyncRoomInfo; the start and end hooks are optional.
 */
interface RoomSyncCallbacks {
    fun prepareSync(): Completable

    @Throws(JSONException::class)
    fun onSyncRoomInfo(info: RoomInfoProvider)

    fun onSyncStart() {
    }

    fun onSyncEnd() {
    }
}
