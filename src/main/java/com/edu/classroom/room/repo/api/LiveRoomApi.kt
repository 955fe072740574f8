/*
 * Every call posts its request message as the body to a fixed path under /classroom/room/v1/ and
 * returns an RxJava Single of the matching response message.
 */
package com.edu.classroom.room.repo.api

import com.bytedance.retrofit2.http.Body
import com.bytedance.retrofit2.http.POST
import com.edu.classroom.base.network.adapters.rxjava2.retry.Retry
import edu.drariza.room.EnterRoomRequest
import edu.drariza.room.EnterRoomResponse
import edu.drariza.room.ExitRoomRequest
import edu.drariza.room.ExitRoomResponse
import edu.drariza.room.FinishAndCloseRoomRequest
import edu.drariza.room.FinishAndCloseRoomResponse
import edu.drariza.room.StartRoomRequest
import edu.drariza.room.StartRoomResponse
import io.reactivex.Single

/**
 * The room's calls to the classroom server: enter and exit a live room, and the teacher's start
 * and finish of the class.
 */
interface LiveRoomApi {
    /**
     * Only entering carries the Retry annotation, with a count of 1; the exit, start and finish
     * calls below carry none.
     */
    @POST("/classroom/room/v1/enter_room/")
    @Retry(1)
    fun enterClassroom(@Body request: EnterRoomRequest): Single<EnterRoomResponse>

    @POST("/classroom/room/v1/exit_room/")
    fun exitClassroom(@Body request: ExitRoomRequest): Single<ExitRoomResponse>

    @POST("/classroom/room/v1/start_room/")
    fun startClassroom(@Body request: StartRoomRequest): Single<StartRoomResponse>

    /**
     * Finishing and closing the room are a single call to one path, taking one request.
     */
    @POST("/classroom/room/v1/finish_and_close_room/")
    fun finishAndCloseRoom(@Body request: FinishAndCloseRoomRequest): Single<FinishAndCloseRoomResponse>
}
