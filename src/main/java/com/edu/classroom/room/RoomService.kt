/*
 * The contract of a classroom room. Callers register hint, lifecycle, audit-state and enter/exit
 * listeners, forward start and stop, and enter, exit or finish the room. They watch the room info
 * and the user's base info as LiveData. Lifecycle listeners can be added but have no removal
 * method.
 */
package com.edu.classroom.room

import androidx.lifecycle.LiveData
import com.edu.classroom.room.module.RoomInfoProvider
import edu.drariza.common.RoomInfo
import edu.drariza.common.RoomUserBaseInfo
import edu.drariza.room.FinishAndCloseRoomResponse
import io.reactivex.Completable
import io.reactivex.Single

interface RoomService {
    fun addRoomFlowListener(listener: RoomHintListener)

    fun removeRoomFlowListener(listener: RoomHintListener)

    fun addRoomLifecycleListener(listener: RoomLifecycleCallbacks)

    fun addRoomStateListener(listener: AuditListener)

    fun removeRoomStateListener(listener: AuditListener)

    fun addEnterRoomListener(listener: RoomEventListener)

    fun removeEnterRoomListener(listener: RoomEventListener)

    fun onRoomStart()

    fun onRoomStop()

    /**
     * Both arguments are optional and default to an empty rtcLevel and hasEntered false.
     */
    fun enterRoom(rtcLevel: String = "", hasEntered: Boolean = false): Single<RoomInfoProvider>

    fun exitRoom(): Completable

    fun finishAndCloseRoom(roomId: String): Single<FinishAndCloseRoomResponse>

    val roomInfoLiveData: LiveData<RoomInfo>

    val roomUserBaseInfoLiveData: LiveData<RoomUserBaseInfo>

}
