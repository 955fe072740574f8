/*
 * Base view model for the mask scenes. It looks up RoomService and exposes the current room's name
 * as LiveData derived from the service's room info.
 */
package com.drariza.scene.teach.mask

import androidx.arch.core.util.Function
import androidx.lifecycle.LiveData
import androidx.lifecycle.Transformations
import com.drariza.scene.base.viewmodel.SceneBaseViewModel
import com.edu.classroom.base.config2.ClassroomConfigBundle
import com.edu.classroom.core.ClassroomConfig
import com.edu.classroom.room.RoomService
import edu.drariza.common.RoomInfo

open class MaskViewModel(dependencyProvider: ClassroomConfig, config: ClassroomConfigBundle) :
    SceneBaseViewModel(dependencyProvider, config) {

    /**
     * Adapter that lets Transformations.map pull room_name out of each RoomInfo.
     */
    private object RoomNameMapper : Function<RoomInfo, String> {
        fun extractRoomName(roomInfo: RoomInfo): String {
            return roomInfo.room_name
        }

        override fun apply(obj: RoomInfo): String {
            return extractRoomName(obj)
        }
    }

    private val roomName: LiveData<String>

    init {
        val roomService = (dependencyProvider.component.getServices().get(
            RoomService::class.java
        ) as? RoomService)!!
        // The mapped LiveData only recomputes while it has an active observer. The !! above throws
        // if RoomService is missing.
        roomName = Transformations.map(
            roomService.roomInfoLiveData, RoomNameMapper
        )
    }

    fun getRoomName(): LiveData<String> {
        return roomName
    }
}
