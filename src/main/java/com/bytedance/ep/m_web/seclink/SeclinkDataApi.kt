/*
 * Declares a POST endpoint whose full URL comes with each call, sending a string-keyed map as the
 * body, with the caller choosing the common-parameter flag.
 */
package com.bytedance.ep.m_web.seclink

import com.bytedance.retrofit2.b_2
import com.bytedance.retrofit2.http.AddCommonParam
import com.bytedance.retrofit2.http.Body
import com.bytedance.retrofit2.http.POST
import com.bytedance.retrofit2.http.Url

interface SeclinkDataApi {
    @POST
    fun executePost(
            @Url url: String,
            @Body body: Map<String, @JvmSuppressWildcards Any>?,
            @AddCommonParam addCommonParam: Boolean
    ): b_2<String>
}
