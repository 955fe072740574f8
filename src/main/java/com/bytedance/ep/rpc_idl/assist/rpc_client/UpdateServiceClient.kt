/*
 * Declares one GET to a caller-supplied URL, with the reply typed as String.
 */
package com.bytedance.ep.rpc_idl.assist.rpc_client

import com.bytedance.retrofit2.b_2
import com.bytedance.retrofit2.http.GET
import com.bytedance.retrofit2.http.Url

interface UpdateServiceClient {

    @GET
    fun checkVersion(@Url url: String): b_2<String>
}
