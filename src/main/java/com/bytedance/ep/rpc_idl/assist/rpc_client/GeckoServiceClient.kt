/*
 * Declares text calls to caller-supplied URLs: a plain GET and two post overloads, chosen by
 * argument type, one sending a Map as form fields and one a raw RequestBody.
 */
package com.bytedance.ep.rpc_idl.assist.rpc_client

import com.bytedance.retrofit2.b_2
import com.bytedance.retrofit2.http.Body
import com.bytedance.retrofit2.http.FieldMap
import com.bytedance.retrofit2.http.FormUrlEncoded
import com.bytedance.retrofit2.http.GET
import com.bytedance.retrofit2.http.POST
import com.bytedance.retrofit2.http.Url
import okhttp3.RequestBody

interface GeckoServiceClient {
  @GET
  fun get(@Url url: String): b_2<String>

  @FormUrlEncoded
  @POST
  fun post(@Url url: String, @FieldMap fieldMap: Map<String, String>): b_2<String>

  @POST
  fun post(@Url url: String, @Body body: RequestBody): b_2<String>
}
