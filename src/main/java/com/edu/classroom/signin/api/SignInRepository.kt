/*
 * Contract for the two sign-in network calls, keyed by room and scene. Submit's payload and sign
 * type default to null, so a caller can submit with only room and scene.
 */
package com.edu.classroom.signin.api

import edu.drariza.signin.GetUserSignRecordResponse
import edu.drariza.signin.Scene
import edu.drariza.signin.SignType
import edu.drariza.signin.SubmitSignResponse
import io.reactivex.Single

interface SignInRepository {
    fun getSignRecord(roomId: String, scene: Scene): Single<GetUserSignRecordResponse>

    fun submitSignIn(
        roomId: String,
        scene: Scene,
        payload: ByteArray? = null,
        type: SignType? = null
    ): Single<SubmitSignResponse>
}
