/*
 * Generic text fetches to caller-supplied URLs with per-call headers: the GET sends its map as
 * query parameters, the POST sends its map as a form-encoded body, and both are typed as String.
 */
package com.bytedance.ep.rpc_idl.assist.rpc_client

import com.bytedance.retrofit2.b_2
import com.bytedance.retrofit2.http.FieldMap
import com.bytedance.retrofit2.http.FormUrlEncoded
import com.bytedance.retrofit2.http.GET
import com.bytedance.retrofit2.http.HeaderMap
import com.bytedance.retrofit2.http.POST
import com.bytedance.retrofit2.http.QueryMap
import com.bytedance.retrofit2.http.Url

interface FetchServiceClient {
  @GET
  fun fetchByGet(@Url url: String, @HeaderMap headers: MutableMap<String, String>, @QueryMap queryMap: Map<String, String>): b_2<String>

  @FormUrlEncoded
  @POST
  fun fetchByPost(@Url url: String, @HeaderMap headers: MutableMap<String, String>, @FieldMap fieldMap: Map<String, String>): b_2<String>
}
