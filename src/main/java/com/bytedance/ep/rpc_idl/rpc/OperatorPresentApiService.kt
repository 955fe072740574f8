/*
 * Declares two operator_present endpoints keyed by task_id: searchPresentCourse sends a GET with a
 * task and course id, and receiveCourse sends a form-encoded POST for a task.
 */
package com.bytedance.ep.rpc_idl.rpc

import com.bytedance.ep.rpc_idl.assist.network.ApiResponse
import com.bytedance.ep.rpc_idl.model.ep.apioperatorpresent.ReceiveCourseResponse
import com.bytedance.ep.rpc_idl.model.ep.apioperatorpresent.SearchPresentCourseResponse
import com.bytedance.retrofit2.Call
import com.bytedance.retrofit2.http.Field
import com.bytedance.retrofit2.http.FormUrlEncoded
import com.bytedance.retrofit2.http.GET
import com.bytedance.retrofit2.http.POST
import com.bytedance.retrofit2.http.Query

interface OperatorPresentApiService {
    /**
     * course_ids is a single String field, so the caller must join several ids into one value;
     * this interface does not define the format.
     */
    @FormUrlEncoded
    @POST("/ep/operator_present/receive_course/")
    fun receiveCourse(@Field("task_id") taskId:kotlin.Long?,@Field("course_ids") courseIds:kotlin.String?): Call<ApiResponse<ReceiveCourseResponse>>

    @GET("/ep/operator_present/search_present_course/")
    fun searchPresentCourse(@Query("task_id") taskId:kotlin.Long?,@Query("course_id") courseId:kotlin.Long?): Call<ApiResponse<SearchPresentCourseResponse>>
}
