/*
 * Declares two course lookups, detail and lesson list, each taking a nullable course id and
 * returning a nullable response directly.
 */
package com.bytedance.ep.m_video_lesson.download.model

import com.bytedance.ep.rpc_idl.model.ep.apicourse.CourseDetailInfoResponse
import com.bytedance.ep.rpc_idl.model.ep.apicourse.GetCourseLessonsResponse

/**
 * Passing only a course id to getLessonsDetail uses cursor 0, offset 1 and no keyword.
 */
interface CourseDetailApi {

    /**
     * 获取课程详情
     */
    fun getCourseDetail(courseId: Long?): CourseDetailInfoResponse?

    /**
     * 获取一门课程下的课时信息
     */
    fun getLessonsDetail(
        courseId: Long?,
        cursor: Long = 0,
        offset: Int = 1,
        keyword: String? = null
    ): GetCourseLessonsResponse?
}
