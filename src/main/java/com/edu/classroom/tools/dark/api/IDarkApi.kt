/*
 * Declares the HTTP endpoint that reads the current user's dark-room state for a room, plus a
 * holder that builds the service from the shared network service.
 */
package com.edu.classroom.tools.dark.api

import com.bytedance.retrofit2.http.Body
import com.bytedance.retrofit2.http.POST
import com.edu.classroom.base.config.ClassroomConfig2
import com.edu.classroom.base.network.adapters.rxjava2.retry.Retry
import edu.drariza.dark.GetUserDarkRoomRequest
import edu.drariza.dark.GetUserDarkRoomResponse
import io.reactivex.Single

interface IDarkApi {
    companion object DarkApiHolder {
        /**
         * Calls create on every invocation rather than keeping one instance.
         */
        fun getDarkApi(): IDarkApi {
            return ClassroomConfig2.instance.networkService.create<IDarkApi>(IDarkApi::class.java)
        }
    }

    @POST("/classroom/tools/dark_room/v1/get_user_dark_room/")
    @Retry(2)
    fun reuestDarkState(@Body request:GetUserDarkRoomRequest): Single<GetUserDarkRoomResponse>
}
