package com.edu.classroom.tools.handup.repo

import edu.drariza.handup.HandupResponse
import io.reactivex.Observable

/**
 * The hand-up server calls.
 */
interface HandUpRepo {
    /**
     * Sends one hand-up request for the user in the given room.
     */
    fun handUp(roomId: String, userId: String): Observable<HandupResponse>
}
