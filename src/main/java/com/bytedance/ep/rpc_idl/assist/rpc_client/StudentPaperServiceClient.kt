/*
 * Declares one parameterless GET on a relative path, resolved against the service's base URL,
 * typed as ApiResponse wrapping FilterConditionResponse.
 */
package com.bytedance.ep.rpc_idl.assist.rpc_client

import com.bytedance.ep.rpc_idl.assist.network.ApiResponse
import com.bytedance.ep.rpc_idl.business_model.homework.FilterConditionResponse
import com.bytedance.retrofit2.b_2
import com.bytedance.retrofit2.http.GET

interface StudentPaperServiceClient {

  @GET(a = "/ep/student_paper/filter_condition/")
  fun filterCondition(): b_2<ApiResponse<FilterConditionResponse>>
}
