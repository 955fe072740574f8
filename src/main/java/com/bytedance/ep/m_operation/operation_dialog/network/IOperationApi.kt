/*
 * Declares the banner request: getDialogInfo sends banner_type as a query parameter and returns an
 * OperationResponse wrapped in ApiResponse.
 */
package com.bytedance.ep.m_operation.operation_dialog.network

import com.bytedance.ep.rpc_idl.assist.network.ApiResponse
import com.bytedance.retrofit2.b_2
import com.bytedance.retrofit2.http.GET
import com.bytedance.retrofit2.http.Query

interface IOperationApi {
    @GET(a = "/ep/banner/get_banner_by_type")
    fun getDialogInfo(@Query(a = "banner_type") bannerType: String): b_2<ApiResponse<OperationResponse>>

}
