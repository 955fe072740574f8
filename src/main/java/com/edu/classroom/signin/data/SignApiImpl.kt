/*
 * Builds sign-in requests from the caller's arguments and passes them to the two sign-in API
 * singletons, returning their Single unchanged. getSignRecord sends only room and scene.
 * submitSignIn may also attach image bytes and a sign type, and sends an options object with its
 * c, d and e fields set to 10000.
 */
package com.edu.classroom.signin.data

import com.bytedance.ttnet.d.d
import com.edu.classroom.signin.api.IGetSignRecordApi
import com.edu.classroom.signin.api.ISubmitSignApi
import com.edu.classroom.signin.api.SignInRepository
import edu.drariza.signin.GetUserSignRecordRequest
import edu.drariza.signin.GetUserSignRecordResponse
import edu.drariza.signin.Scene
import edu.drariza.signin.SignType
import edu.drariza.signin.SubmitSignRequest
import edu.drariza.signin.SubmitSignResponse
import io.reactivex.Single
import java.io.ByteArrayInputStream
import javax.inject.Inject
import okio.ByteString.Companion.readByteString

class SignApiImpl @Inject internal constructor() : SignInRepository {

    override fun getSignRecord(roomId: String, scene: Scene): Single<GetUserSignRecordResponse> {
        val request = GetUserSignRecordRequest.Builder()
                .room_id(roomId)
                .scene(scene)
                .build()
        return IGetSignRecordApi.get().getSignRecord(request)
    }

    override fun submitSignIn(roomId: String, scene: Scene, bs: ByteArray?, type: SignType?): Single<SubmitSignResponse> {
        // A null array leaves byteString null, so img_data is not set. A zero-length array still
        // sets img_data, with an empty ByteString.
        val byteString = bs?.run {
            ByteArrayInputStream(this).readByteString(this.size)
        }
        val request = SubmitSignRequest.Builder()
                .apply {
                    room_id(roomId)
                    scene(scene)
                    // Null arguments skip their setter, so those fields keep the builder's
                    // defaults.
                    byteString?.let { img_data(it) }
                    type?.let { sign_type(it) }
                }
                .build()

        // 10-second timeouts for this request
        val options = d().apply {
            c = 10000
            d = 10000
            e = 10000
        }
        return ISubmitSignApi.get().submitSign(request, options)
    }

}
