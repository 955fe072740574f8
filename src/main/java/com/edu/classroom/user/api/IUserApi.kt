/*
 * Declares the HTTP calls that open and close a user's microphone or camera, change their
 * permissions, read equipment state, fetch user info in bulk and change beauty mode. Each call is
 * a POST with a request body and is marked Retry with value 2. Results come back as RxJava
 * Observables, except for the user info call, which yields a Single. Implementations are obtained
 * through createApi.
 */
package com.edu.classroom.user.api

import com.bytedance.retrofit2.http.Body
import com.bytedance.retrofit2.http.POST
import com.edu.classroom.base.config.ClassroomConfig2
import com.edu.classroom.base.network.adapters.rxjava2.retry.Retry
import edu.drariza.common.UpdateCameraAuthRequest
import edu.drariza.common.UpdateCameraAuthResponse
import edu.drariza.common.UpdateMicrophoneAuthRequest
import edu.drariza.common.UpdateMicrophoneAuthResponse
import edu.drariza.room.GetUserInfoRequest
import edu.drariza.room.GetUserInfoResponse
import edu.drariza.user.CloseOneCameraRequest
import edu.drariza.user.CloseOneCameraResponse
import edu.drariza.user.CloseOneMicrophoneRequest
import edu.drariza.user.CloseOneMicrophoneResponse
import edu.drariza.user.GetUserEquipmentRequest
import edu.drariza.user.GetUserEquipmentResponse
import edu.drariza.user.OpenOneCameraRequest
import edu.drariza.user.OpenOneCameraResponse
import edu.drariza.user.OpenOneMicrophoneRequest
import edu.drariza.user.OpenOneMicrophoneResponse
import edu.drariza.user.UpdateBeautyModeRequest
import edu.drariza.user.UpdateBeautyModeResponse
import io.reactivex.Observable
import io.reactivex.Single

interface IUserApi {

  /**
   * The open and close calls come in microphone and camera pairs, and each action has its own
   * request and response types.
   */
  @Retry(value = 2)
  @POST("/classroom/media/equipment/v2/open_one_microphone/")
  fun openAudio(
    @Body request: OpenOneMicrophoneRequest
  ): Observable<OpenOneMicrophoneResponse>

  @Retry(value = 2)
  @POST("/classroom/media/equipment/v2/open_one_camera/")
  fun openVideo(
    @Body request: OpenOneCameraRequest
  ): Observable<OpenOneCameraResponse>

  @Retry(value = 2)
  @POST("/classroom/media/equipment/v2/close_one_microphone/")
  fun closeAudio(
    @Body request: CloseOneMicrophoneRequest
  ): Observable<CloseOneMicrophoneResponse>

  @Retry(value = 2)
  @POST("/classroom/media/equipment/v2/close_one_camera/")
  fun closeVideo(
    @Body request: CloseOneCameraRequest
  ): Observable<CloseOneCameraResponse>

  @Retry(value = 2)
  @POST("/classroom/media/equipment/v2/update_microphone_auth/")
  fun updateAudioAuth(
    @Body request: UpdateMicrophoneAuthRequest
  ): Observable<UpdateMicrophoneAuthResponse>

  @Retry(value = 2)
  @POST("/classroom/media/equipment/v2/update_camera_auth/")
  fun updateCameraAuth(
    @Body request: UpdateCameraAuthRequest
  ): Observable<UpdateCameraAuthResponse>

  @Retry(value = 2)
  @POST("/classroom/media/equipment/v2/get_user_equipment/")
  fun queryEquipmentInfo(
    @Body request: GetUserEquipmentRequest
  ): Observable<GetUserEquipmentResponse>

  /**
   * Returns a Single, so it emits one response or one error, unlike the Observable-based equipment
   * calls.
   */
  @Retry(value = 2)
  @POST("/classroom/room/v1/mget_user_info/")
  fun getUserInfoList(
    @Body request: GetUserInfoRequest
  ): Single<GetUserInfoResponse>

  @Retry(value = 2)
  @POST("/classroom/media/equipment/v2/update_beauty_mode/")
  fun updateBeautyMode(
    @Body request: UpdateBeautyModeRequest
  ): Observable<UpdateBeautyModeResponse>

  companion object {
    // Delegates to the network service held by ClassroomConfig2.instance to build an
    // implementation of this interface.
    fun createApi(): IUserApi {
      return ClassroomConfig2.instance.networkService.create(
        IUserApi::class.java
      )
    }
  }
}
