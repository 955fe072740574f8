/*
 * Declares a POST of a raw okhttp3 RequestBody to a caller-supplied URL, not form-encoded, with a
 * MaxLength argument and a String result.
 */
package com.bytedance.ep.rpc_idl.assist.rpc_client

import com.bytedance.retrofit2.b_2
import com.bytedance.retrofit2.http.Body
import com.bytedance.retrofit2.http.MaxLength
import com.bytedance.retrofit2.http.POST
import com.bytedance.retrofit2.http.Url
import okhttp3.RequestBody

interface FrankieServiceClient {
  @POST
  fun executePatchRequest(
    @Url
    url: String,
    @Body
    body: RequestBody,
    @MaxLength
    maxLength: Int
  ): b_2<String>
}
