/*
 * A request intent that fetches a course's units over the network. request builds a CourseService
 * through ApiServiceFactory and returns the getCourseUnits Call without executing it.
 */
package com.bytedance.ep.m_video_lesson.category.model.intent

import com.bytedance.ep.basebusiness.mvi.IRequestIntent
import com.bytedance.ep.rpc_idl.assist.network.ApiResponse
import com.bytedance.ep.rpc_idl.assist.network.ApiServiceFactory
import com.bytedance.ep.rpc_idl.model.ep.apicourse.GetCourseUnitsResponse
import com.bytedance.ep.rpc_idl.rpc.CourseService
import com.bytedance.retrofit2.Call

data class FetchCourseCategoriesFromRemoteIntent(val courseId: Long, val courseVersion: Long) :
    IRequestIntent<GetCourseUnitsResponse>, ILessonIntent {
    override fun request(): Call<ApiResponse<GetCourseUnitsResponse>> {
        // toInt keeps only the low 32 bits of courseVersion, so a version above Int.MAX_VALUE is
        // sent as a different, possibly negative, number.
        return ApiServiceFactory.createService(CourseService::class.java)
            .getCourseUnits(courseId, courseVersion.toInt())
    }
}
