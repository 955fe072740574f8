/*
 * Declares one POST endpoint for a Retrofit-style client, where each call passes its full URL and
 * body, so a single interface serves any address.
 */
package com.ss.android.download.api.common

import com.bytedance.retrofit2.c.i
import com.bytedance.retrofit2.http.AddCommonParam
import com.bytedance.retrofit2.http.Body
import com.bytedance.retrofit2.http.HeaderList
import com.bytedance.retrofit2.http.POST
import com.bytedance.retrofit2.http.QueryMap
import com.bytedance.retrofit2.http.Url

interface DefaultNetApi {
    /**
     * The query map and header list default to null, and the common-parameter flag defaults to
     * true unless a caller passes false.
     */
    @POST
    fun doPostBody(
        @Url url: String,
        @Body body: i,
        @QueryMap(a = true) queryParam: Map<String, String>? = null,
        @HeaderList headerList: MutableList<com.bytedance.retrofit2.client.b_2>? = null,
        @AddCommonParam commonParam: Boolean = true
    ): com.bytedance.retrofit2.b_2<String>
}
