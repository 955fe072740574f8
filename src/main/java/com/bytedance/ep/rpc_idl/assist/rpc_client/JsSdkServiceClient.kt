/*
 * Declares a GET to a caller-supplied URL with client_id and partner_domain queries; every
 * parameter and the result type are nullable.
 */
package com.bytedance.ep.rpc_idl.assist.rpc_client

import com.bytedance.retrofit2.b_2
import com.bytedance.retrofit2.http.GET
import com.bytedance.retrofit2.http.Query
import com.bytedance.retrofit2.http.Url

interface JsSdkServiceClient {
  @GET
  fun getConfig(
    @Url
    url: String?,
    @Query(a = "client_id")
    clientId: String?,
    @Query(a = "partner_domain")
    partnerDomain: String?
  ): b_2<String?>?
}
