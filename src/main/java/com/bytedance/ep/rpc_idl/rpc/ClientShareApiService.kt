/*
 * Single GET that sends dynamic_type together with a caller-built dynamic_params string and
 * returns a Call wrapping the resolved-schema response.
 */
package com.bytedance.ep.rpc_idl.rpc

import com.bytedance.ep.rpc_idl.assist.network.ApiResponse
import com.bytedance.ep.rpc_idl.model.ep.apiclientshare.GetShareDynamicResolveSchemaResponse
import com.bytedance.retrofit2.Call
import com.bytedance.retrofit2.http.GET
import com.bytedance.retrofit2.http.Query

interface ClientShareApiService {
    @GET(value = "/ep/share/dynamic_resolve_schema/")
    fun getShareDynamicResolveSchema(@Query(value = "dynamic_type") dynamicType: Int?,
            @Query(value = "dynamic_params") dynamicParams: String?): Call<ApiResponse<GetShareDynamicResolveSchemaResponse>>
}
