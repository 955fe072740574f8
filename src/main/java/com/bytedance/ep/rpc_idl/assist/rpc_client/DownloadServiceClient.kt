/*
 * Declares streaming GET and HEAD calls to caller-supplied URLs, each sending per-call headers
 * from the given map.
 */
package com.bytedance.ep.rpc_idl.assist.rpc_client

import com.bytedance.retrofit2.b_2
import com.bytedance.retrofit2.d.h
import com.bytedance.retrofit2.http.GET
import com.bytedance.retrofit2.http.HEAD
import com.bytedance.retrofit2.http.HeaderMap
import com.bytedance.retrofit2.http.MaxLength
import com.bytedance.retrofit2.http.Streaming
import com.bytedance.retrofit2.http.Url

interface DownloadServiceClient {
    @Streaming
    @GET
    fun download(@Url url: String, @HeaderMap headers: MutableMap<String, String>, @MaxLength maxLength: Int): b_2<h>

    /**
     * Typed Void, so no response body is expected from this call.
     */
    @Streaming
    @HEAD
    fun doHead(@Url url: String, @HeaderMap headers: MutableMap<String, String>): b_2<Void>
}
