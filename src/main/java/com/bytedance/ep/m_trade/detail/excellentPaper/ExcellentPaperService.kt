/*
 * Declares a GET call for a course's excellent papers, paged by cursor and count, which returns a
 * Call that wraps an ApiResponse of GetCourseExcellentPaperResponse.
 */
package com.bytedance.ep.m_trade.detail.excellentPaper

import com.bytedance.ep.rpc_idl.assist.network.ApiResponse
import com.bytedance.ep.rpc_idl.model.ep.apistudentpaper.GetCourseExcellentPaperResponse
import com.bytedance.retrofit2.Call
import com.bytedance.retrofit2.http.GET
import com.bytedance.retrofit2.http.Query

interface ExcellentPaperService {
    @GET("/ep/student_paper/course_excellent_paper")
    fun getCourseExcellentPaper(
        @Query("course_id") courseId: Long?,
        @Query("cursor") cursor: Long?,
        @Query("count") count: Long?
    ): Call<ApiResponse<GetCourseExcellentPaperResponse>>
}
