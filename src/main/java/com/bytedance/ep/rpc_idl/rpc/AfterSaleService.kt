/*
 * Declares the after-sales endpoints as Retrofit-style GET methods. Each method only builds a
 * Call, and the request is sent once that Call is executed or enqueued. The body is parsed into
 * ApiResponse wrapping the typed response.
 */
package com.bytedance.ep.rpc_idl.rpc

import com.bytedance.ep.rpc_idl.assist.network.ApiResponse
import com.bytedance.ep.rpc_idl.model.ep.aftersales.GetAfterSalesGuideResponse
import com.bytedance.ep.rpc_idl.model.ep.aftersales.ValidCourseResponse
import com.bytedance.ep.rpc_idl.model.ep.aftersales.ValidLessonResponse
import com.bytedance.retrofit2.Call
import com.bytedance.retrofit2.http.GET
import com.bytedance.retrofit2.http.Query

interface AfterSaleService {
    @GET(value = "/ep/after_sales/valid_course")
    fun validCourse(): Call<ApiResponse<ValidCourseResponse>>

    /**
     * The order number is sent as the order_no query value.
     */
    @GET(value = "/ep/after_sales/guide")
    fun getAfterSalesGuide(@Query(value = "order_no") orderNo: Long?): Call<ApiResponse<GetAfterSalesGuideResponse>>

    /**
     * course_ids is a single String query value, so a caller with several ids must format them
     * into one string before calling.
     */
    @GET(value = "/ep/after_sales/valid_lesson")
    fun validLesson(@Query(value = "course_ids") courseIds: String?): Call<ApiResponse<ValidLessonResponse>>
}
