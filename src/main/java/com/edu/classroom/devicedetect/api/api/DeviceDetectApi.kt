/*
 * Declares the endpoint that posts device detection results and returns the reply as an RxJava
 * Single, marked with the project's Retry annotation set to 3.
 */
package com.edu.classroom.devicedetect.api.api

import com.bytedance.retrofit2.http.Body
import com.bytedance.retrofit2.http.POST
import com.edu.classroom.base.network.adapters.rxjava2.retry.Retry
import edu.drariza.devicedetect.UploadRequest
import edu.drariza.devicedetect.UploadResponse
import io.reactivex.Single

/**
 * 设备检测相关接口
 */
interface DeviceDetectApi {
    @POST("/classroom/media/detect/v1/upload/")
    @Retry(3)
    fun uploadDeviceDetectData(@Body body: UploadRequest): Single<UploadResponse>
}
