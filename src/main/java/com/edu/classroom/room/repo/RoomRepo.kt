/*
 * Declares the room lifecycle a repository serves, namely start, enter, leave and
 * finish-and-close, each keyed by room id and returned as an RxJava Single or Completable.
 */
package com.edu.classroom.room.repo

import edu.drariza.common.ClientType
import edu.drariza.room.FinishAndCloseRoomResponse
import edu.drariza.room.StartRoomResponse

import com.edu.classroom.room.module.RoomInfoProvider

import io.reactivex.Completable
import io.reactivex.Single

interface RoomRepo {

    /** start room */
    fun startRoom(roomId: String): Single<StartRoomResponse>

    /**
     * The playback implementation never reads type, rtcLevel or isRetry.
     */
    fun enterRoom3(roomId: String, type: ClientType?, rtcLevel: String, isRetry: Boolean): Single<RoomInfoProvider>

    fun leaveRoom(roomId: String, type: ClientType?): Completable

    fun finishAndCloseRoom2(roomId: String, reason: String?): Single<FinishAndCloseRoomResponse>
}
