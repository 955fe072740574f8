/*
 * Declares HTTP calls for a Retrofit-style client in which each request URL is passed per call
 * through @Url, so one interface can reach any endpoint. Every method returns a Call typed to its
 * response. Query maps, header lists and an addCommonParam flag are handed to the client through
 * annotations.
 */
package com.bytedance.android.ad.sdk.api

import com.bytedance.retrofit2.Call
import com.bytedance.retrofit2.c.h
import com.bytedance.retrofit2.client.Header
import com.bytedance.retrofit2.http.AddCommonParam
import com.bytedance.retrofit2.http.Body
import com.bytedance.retrofit2.http.FieldMap
import com.bytedance.retrofit2.http.FormUrlEncoded
import com.bytedance.retrofit2.http.GET
import com.bytedance.retrofit2.http.HeaderList
import com.bytedance.retrofit2.http.POST
import com.bytedance.retrofit2.http.QueryMap
import com.bytedance.retrofit2.http.Streaming
import com.bytedance.retrofit2.http.Url
import com.google.gson.JsonObject

interface IAdCommonApi {
    /**
     * GET whose response body comes back as a String. The query map and headers default to null,
     * and addCommonParam defaults to true.
     */
    @GET
    fun doGet(
        @Url url: String,
        @QueryMap(a = true) queryMap: Map<String, String>? = null,
        @HeaderList headers: List<Header>? = null,
        @AddCommonParam addCommonParam: Boolean = true
    ): Call<String>

    /**
     * The JSON object is sent as the request body; the optional arguments default as in doGet.
     */
    @POST
    fun doPostJson(
        @Url url: String,
        @Body body: JsonObject,
        @QueryMap(a = true) queryMap: Map<String, String>? = null,
        @HeaderList headers: List<Header>? = null,
        @AddCommonParam addCommonParam: Boolean = true
    ): Call<String>

    /**
     * Form POST: the field map becomes the encoded body. Unlike doGet, no argument has a default
     * and none may be null.
     */
    @FormUrlEncoded
    @POST
    fun doPostForm(
        @Url url: String,
        @FieldMap(a = true) fieldMap: Map<String, String>,
        @QueryMap(a = true) queryMap: Map<String, String>,
        @HeaderList headers: List<Header>,
        @AddCommonParam addCommonParam: Boolean
    ): Call<String>


    @GET
    @Streaming
    fun downloadFile(
        @Url url: String?,
        @QueryMap(a = true) queryMap: Map<String, String?>,
        @HeaderList headers: List<Header>?,
        @AddCommonParam addCommonParam: Boolean
    ): Call<h>
}
