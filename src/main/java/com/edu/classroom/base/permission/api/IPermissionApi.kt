/*
 * Declares the two POST endpoints that upload camera and microphone permission state. Each carries
 * the Retry annotation with value 2 and returns an Observable of its response.
 */
package com.edu.classroom.base.permission.api

import com.bytedance.retrofit2.http.Body
import com.bytedance.retrofit2.http.POST
import com.edu.classroom.base.config.ClassroomConfig2
import com.edu.classroom.base.network.adapters.rxjava2.retry.Retry
import edu.drariza.common.UpdateCameraAuthRequest
import edu.drariza.common.UpdateCameraAuthResponse
import edu.drariza.common.UpdateMicrophoneAuthRequest
import edu.drariza.common.UpdateMicrophoneAuthResponse
import io.reactivex.Observable

interface IPermissionApi {

    @Retry(2)
    @POST("/classroom/media/equipment/v2/update_microphone_auth/")
    fun updateAudioAuth(@Body request: UpdateMicrophoneAuthRequest): Observable<UpdateMicrophoneAuthResponse>

    @Retry(2)
    @POST("/classroom/media/equipment/v2/update_camera_auth/")
    fun updateCameraAuth(@Body request: UpdateCameraAuthRequest): Observable<UpdateCameraAuthResponse>

    companion object PermissionApiProvider {
        // Built on every read by networkService.create from ClassroomConfig2. The getter holds no
        // instance of its own.
        val api: IPermissionApi
            get() = ClassroomConfig2.instance.networkService.create(IPermissionApi::class.java)
    }
}
