/*
 * Declares the HTTP calls of a polling message channel; each method takes its full target URL at
 * call time through @Url and returns an RxJava Single that delivers a single response or an error.
 */
package com.edu.classroom.channel.net

import com.bytedance.retrofit2.d.h
import com.bytedance.retrofit2.http.Field
import com.bytedance.retrofit2.http.FieldMap
import com.bytedance.retrofit2.http.FormUrlEncoded
import com.bytedance.retrofit2.http.GET
import com.bytedance.retrofit2.http.Header
import com.bytedance.retrofit2.http.POST
import com.bytedance.retrofit2.http.Query
import com.bytedance.retrofit2.http.Url

import io.reactivex.Single

interface PollApiService {
    /**
     * Only resp_content_type is sent, as a query parameter, alongside the caller-supplied URL.
     */
    @GET
    fun fetchGapData(
        @Url url: String,
        @Query("resp_content_type") respContentType: String
    ): Single<h>

    @FormUrlEncoded
    @POST
    fun pollEmergentMessages(
        @Url url: String,
        @Field("cursor") cursor: String,
        @Field("ack_ids") ackIds: String,
        @Field("fetch_time") fetchTime: Long,
        @Field("identity") identity: String,
        @Field("last_rtt") lastRtt: Long,
        @Field("internal_ext") internalExt: String,
        @Field("resp_content_type") respContentType: String
    ): Single<h>

    /**
     * Sends the same form fields as pollEmergentMessages, plus any extra form pairs from fieldMap
     * and a monitor header carrying monitorEnable.
     */
    @FormUrlEncoded
    @POST
    fun pollGeneralMessages(
        @Url url: String,
        @Field("cursor") cursor: String,
        @Field("ack_ids") ackIds: String,
        @Field("fetch_time") fetchTime: Long,
        @Field("identity") identity: String,
        @Field("last_rtt") lastRtt: Long,
        @Field("internal_ext") internalExt: String,
        @FieldMap fieldMap: Map<String, String>,
        @Header("monitor") monitorEnable: Int,
        @Field("resp_content_type")  respContentType: String
    ): Single<h>
}
