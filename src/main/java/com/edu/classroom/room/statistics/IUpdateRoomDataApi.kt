package com.edu.classroom.room.statistics

import com.bytedance.retrofit2.http.Body
import com.bytedance.retrofit2.http.POST
import com.edu.classroom.base.config.ClassroomConfig2
import edu.drariza.room.RoomDataUploadRequest
import edu.drariza.room.RoomDataUploadResponse
import io.reactivex.Single
import javax.inject.Provider

/**
 * The room's statistics upload: what the user's device and stay look like, at each event and
 * heartbeat; the answer sets the next heartbeat's interval.
 */
interface IUpdateRoomDataApi {
    @POST("/classroom/room/v1/upload_room_data/")
    fun uploadRoomData(@Body request: RoomDataUploadRequest): Single<RoomDataUploadResponse>

    companion object {
        /** The api over the classroom's network service. */
        val provider = Provider<IUpdateRoomDataApi> {
            ClassroomConfig2.instance.networkService.create(IUpdateRoomDataApi::class.java)
        }
    }
}
