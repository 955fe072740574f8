/*
 * Fetches settings as a raw string body, taking the query map as already URL-encoded.
 */
package com.bytedance.ep.settings.network

import com.bytedance.retrofit2.Call
import com.bytedance.retrofit2.http.GET
import com.bytedance.retrofit2.http.QueryMap

interface ISettingsApi {

    @GET("/service/settings/v2/")
    fun getSettings(
        @QueryMap(encoded = true) queryParams: Map<String, String>
    ): Call<String>
}
