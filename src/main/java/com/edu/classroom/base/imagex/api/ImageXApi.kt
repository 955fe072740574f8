/*
 * Retrofit service with two POST endpoints, each sending its request as the body. The upload-token
 * call returns an RxJava Single, and ImageUrlCache calls the image-URL endpoint through the b_2
 * result.
 */
package com.edu.classroom.base.imagex.api

import com.bytedance.retrofit2.b_2
import com.bytedance.retrofit2.http.Body
import com.bytedance.retrofit2.http.POST
import edu.drariza.common.GetImageXUploadTokenRequest
import edu.drariza.common.GetImageXUploadTokenResponse
import edu.drariza.common.MakeImageUrlRequest
import edu.drariza.common.MakeImageUrlResponse
import io.reactivex.Single

interface ImageXApi {

    @POST(a = "/classroom/base/auth/v1/get_imageX_upload_token/")
    fun getImageToken(@Body request: GetImageXUploadTokenRequest): Single<GetImageXUploadTokenResponse>

    @POST(a = "/classroom/base/auth/v1/make_image_url/")
    fun getImageUrlByUri(@Body request: MakeImageUrlRequest): b_2<MakeImageUrlResponse>
}
