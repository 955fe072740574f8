/*
 * Declares GET and POST calls whose full URL, headers and common-parameter flag the caller
 * supplies per request.
 */
package com.bytedance.ep.m_video_lesson.video.screencast.bytecast.config

import com.bytedance.retrofit2.b_2
import com.bytedance.retrofit2.http.AddCommonParam
import com.bytedance.retrofit2.http.Body
import com.bytedance.retrofit2.http.GET
import com.bytedance.retrofit2.http.HeaderMap
import com.bytedance.retrofit2.http.POST
import com.bytedance.retrofit2.http.Url
import okhttp3.RequestBody

interface IByteCastNetworkService {
    @GET
    fun get(
        @Url url: String,
        @HeaderMap headers: Map<String, String>,
        @AddCommonParam addCommonParam: Boolean
    ): b_2<String?>

    /**
     * Unlike get, the header map here admits null values and the body is nullable.
     */
    @POST
    fun post(
        @Url url: String,
        @HeaderMap headers: Map<String, String?>,
        @Body body: RequestBody?,
        @AddCommonParam addCommonParam: Boolean
    ): b_2<String?>
}
