/*
 * Declares a POST endpoint that uploads an UploadImgRequest and returns a coroutine Deferred for
 * the response, marked with a Retry value of 2.
 */
package com.edu.classroom.page.api

import com.bytedance.retrofit2.http.Body
import com.bytedance.retrofit2.http.POST
import com.edu.classroom.base.network.adapters.rxjava2.retry.Retry
import edu.drariza.page.UploadImgRequest
import edu.drariza.page.UploadImgResponse
import kotlinx.coroutines.Deferred

interface UploadPhotoAPI {

    @POST("/classroom/courseware/page/v1/upload_img/")
    @Retry(value = 2)
    fun uploadPhotoAsync(@Body request: UploadImgRequest): Deferred<UploadImgResponse>

}
