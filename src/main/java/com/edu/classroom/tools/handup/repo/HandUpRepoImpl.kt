/*
 * Serves hand-up requests by building a HandupRequest from the room and user IDs and sending it
 * through the IHandUpApi client.
 */
package com.edu.classroom.tools.handup.repo

import com.edu.classroom.base.config.ClassroomConfig2
import com.edu.classroom.tools.handup.api.IHandUpApi
import edu.drariza.handup.HandupRequest
import edu.drariza.handup.HandupResponse
import io.reactivex.Observable
import javax.inject.Inject

internal class HandUpRepoImpl @Inject constructor(): HandUpRepo {

    /**
     * Created at construction, so ClassroomConfig2's network service must be ready before this
     * repo is made.
     */
    private val handUpApi = ClassroomConfig2.instance.networkService.create(IHandUpApi::class.java)

    override fun handUp(roomId: String, userId: String): Observable<HandupResponse> =
        handUpApi.handUp(HandupRequest.Builder().room_id(roomId).user_id(userId).build())
}
