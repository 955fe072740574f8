/*
 * Declares a streaming GET request for a room's playback message file at a full URL, with common
 * parameters off by default. Because it streams, PlaybackMessageFetcher can read the body
 * incrementally.
 */
package com.edu.classroom.message.repo.fetcher.api

import com.bytedance.retrofit2.d.h
import com.bytedance.retrofit2.http.AddCommonParam
import com.bytedance.retrofit2.http.GET
import com.bytedance.retrofit2.http.Streaming
import com.bytedance.retrofit2.http.Url
import io.reactivex.Single

interface PlaybackMessageApi {

    @GET
    @Streaming
    fun getRoomMessage(
        @Url url: String,
        @AddCommonParam addCommonParam: Boolean = false
    ): Single<h>
}
