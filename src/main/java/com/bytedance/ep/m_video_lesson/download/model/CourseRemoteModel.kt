/*
 * Fetches course data over the network for the download model: one method returns a course's
 * detail and the other a page of its lessons. Each call creates a CourseService through
 * ApiServiceFactory. Both methods return null for a null course id, for any thrown exception, or
 * for a response whose d() is false, so null is the only failure signal callers see.
 */
package com.bytedance.ep.m_video_lesson.download.model

import com.bytedance.ep.rpc_idl.assist.network.ApiServiceFactory
import com.bytedance.ep.rpc_idl.model.ep.apicourse.CourseDetailInfoResponse
import com.bytedance.ep.rpc_idl.model.ep.apicourse.CourseLessonAnchorType
import com.bytedance.ep.rpc_idl.model.ep.apicourse.GetCourseLessonsResponse
import com.bytedance.ep.rpc_idl.rpc.CourseService

class CourseRemoteModel: CourseDetailApi {

    override fun getCourseDetail(courseId: Long?): CourseDetailInfoResponse? {
        courseId ?: return null
        val response = try {
            ApiServiceFactory.createService(CourseService::class.java)
                    .courseDetailInfo(courseId, null)
                    .a()
        } catch (e: Exception) {
            // Any exception from creating the service or making the call ends here as null, and
            // nothing is logged.
            return null
        }
        if (!response.d()) return null
        return response.e().data
    }

    override fun getLessonsDetail(courseId: Long?, lessonId: Long, offset: Int, cursorText: String?): GetCourseLessonsResponse? =
            courseId?.let {
                try {
                    // The cursor text must be a decimal number. "120" is sent as 120, while null
                    // or any non-numeric text such as "next" is sent as null.
                    ApiServiceFactory.createService(CourseService::class.java)
                            .getCourseLessons(
                                    it,
                                    lessonId,
                                    20L,
                                    offset,
                                    0L,
                                    0,
                                    cursorText?.toLongOrNull(),
                                    true,
                                    null,
                                    null,
                                    null,
                                    CourseLessonAnchorType.Needed.value
                            )
                            .a()?.takeIf { it.d() }
                            ?.e()?.data
                } catch (e: Exception) {
                    null
                }
            }
}
