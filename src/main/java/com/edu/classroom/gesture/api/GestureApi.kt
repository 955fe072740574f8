/*
 * Declares the Retrofit endpoints of the gesture service: fetching config, querying the current
 * gesture type, uploading a user gesture, reading a user record and submitting a gesture. Each is
 * a POST whose protobuf request is the body and whose response arrives as an RxJava Single, so
 * nothing is sent until it is subscribed.
 */
package com.edu.classroom.gesture.api

import com.bytedance.retrofit2.http.Body
import com.bytedance.retrofit2.http.POST
import com.edu.classroom.base.network.adapters.rxjava2.retry.Retry

import edu.drariza.gesture.GestureUploadRequest
import edu.drariza.gesture.GestureUploadResponse
import edu.drariza.gesture.GetCurrentGestureTypeRequest
import edu.drariza.gesture.GetCurrentGestureTypeResponse
import edu.drariza.gesture.GetGestureConfigRequest
import edu.drariza.gesture.GetGestureConfigResponse
import edu.drariza.gesture.SubmitGestureRequest
import edu.drariza.gesture.SubmitGestureResponse
import edu.drariza.gesture.UserGestureRecordRequest
import edu.drariza.gesture.UserGestureRecordResponse

import io.reactivex.Single

interface GestureApi {

    @POST("/classroom/tools/gesture/v1/get_gesture_config/")
    @Retry(3)
    fun getConfig(@Body request: GetGestureConfigRequest): Single<GetGestureConfigResponse>

    @POST("/classroom/tools/gesture/v1/get_current_gesture_type/")
    @Retry(3)
    fun getCurrentGestureType(@Body request: GetCurrentGestureTypeRequest): Single<GetCurrentGestureTypeResponse>

    @POST("/classroom/tools/gesture/v1/gesture_upload/")
    @Retry(3)
    fun upLoadUserGesture(@Body request: GestureUploadRequest): Single<GestureUploadResponse>

    /**
     * The record endpoint carries Retry(1), while every other endpoint here carries Retry(3).
     */
    @POST("/classroom/tools/gesture/v1/user_record/")
    @Retry(1)
    fun getRecord(@Body request: UserGestureRecordRequest): Single<UserGestureRecordResponse>

    @POST("/classroom/tools/gesture/v1/submit/")
    @Retry(3)
    fun submitGesture(@Body request: SubmitGestureRequest): Single<SubmitGestureResponse>
}
