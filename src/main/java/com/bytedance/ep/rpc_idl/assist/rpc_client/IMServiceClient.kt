/*
 * Declares a POST of a raw RequestBody to a caller-supplied URL, with the Accept header set per
 * call; the result is typed h.
 */
package com.bytedance.ep.rpc_idl.assist.rpc_client

import com.bytedance.retrofit2.b_2
import com.bytedance.retrofit2.d.h
import com.bytedance.retrofit2.http.Body
import com.bytedance.retrofit2.http.Header
import com.bytedance.retrofit2.http.POST
import com.bytedance.retrofit2.http.Url
import okhttp3.RequestBody

interface IMServiceClient {

  @POST
  fun post(
    @Url url: String,
    @Body body: RequestBody,
    @Header(a = "Accept") accept: String
  ): b_2<h>
}
