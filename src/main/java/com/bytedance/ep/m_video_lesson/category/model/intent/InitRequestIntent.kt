/*
 * Builds the course-detail call that returns a CourseDetailInfoResponse for one course id. Because
 * it is a data class, two instances are equal only when both the course id and the anchor lesson
 * string match.
 */
package com.bytedance.ep.m_video_lesson.category.model.intent

import com.bytedance.ep.basebusiness.mvi.IRequestIntent
import com.bytedance.ep.rpc_idl.assist.network.ApiResponse
import com.bytedance.ep.rpc_idl.assist.network.ApiServiceFactory
import com.bytedance.ep.rpc_idl.model.ep.apicourse.CourseDetailInfoResponse
import com.bytedance.ep.rpc_idl.rpc.CourseService
import com.bytedance.retrofit2.Call

data class InitRequestIntent(
        val courseId: Long,
        val anchorLessonIdStr: String?
) : IRequestIntent<CourseDetailInfoResponse>, ILessonIntent
{
    override fun request(): Call<ApiResponse<CourseDetailInfoResponse>> {
        // Only courseId goes into the call, and the second argument is null; anchorLessonIdStr
        // travels with the intent but is not part of this request.
        return ApiServiceFactory.createService(CourseService::class.java).courseDetailInfo(courseId, null)
    }
}
