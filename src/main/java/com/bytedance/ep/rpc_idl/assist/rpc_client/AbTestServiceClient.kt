/*
 * Declares one GET to a caller-supplied URL with user_group added as a query, typed as String.
 */
package com.bytedance.ep.rpc_idl.assist.rpc_client

import com.bytedance.retrofit2.b_2
import com.bytedance.retrofit2.http.GET
import com.bytedance.retrofit2.http.Query
import com.bytedance.retrofit2.http.Url

interface AbTestServiceClient {
  @GET
  fun getConfig(@Url url: String, @Query(a = "user_group") userGroup: Int): b_2<String>
}
