/*
 * Describes one page of a course's lessons to load and builds the matching getCourseLessons call.
 * Paging comes from cursor and direction, and the page size is fixed at 20. The caller chooses
 * whether anchor data is requested through needAnchor, which defaults to Needed. request() may
 * return a Call from the patch redirect instead of creating the service.
 */
package com.bytedance.ep.m_video_lesson.category.model.intent

import com.bytedance.ep.rpc_idl.assist.network.ApiResponse
import com.bytedance.ep.rpc_idl.assist.network.ApiServiceFactory
import com.bytedance.ep.rpc_idl.model.ep.apicourse.CourseLessonAnchorType
import com.bytedance.ep.rpc_idl.model.ep.apicourse.GetCourseLessonsResponse
import com.bytedance.ep.rpc_idl.model.ep.service_common.Cursor
import com.bytedance.ep.rpc_idl.model.ep.service_common.ListDirection
import com.bytedance.ep.rpc_idl.rpc.CourseService
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.PatchProxyResult
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.retrofit2.Call

/**
 * Every field has a default, so a no-argument instance asks for course 0, going Forward from a
 * default Cursor, with anchorType 0.
 */
data class PageLoadLessonsIntent(
    override val courseId: Long = 0,
    override val isInitRequest: Boolean = false,
    override val direction: ListDirection = ListDirection.Forward,
    override val cursor: Cursor = Cursor(),
    val courseVersion: Long = 0,
    override val anchorType: Int = 0,
    val anchorId: String? = null,
    val needAnchor: CourseLessonAnchorType = CourseLessonAnchorType.Needed
) : ILessonRequestIntent {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }


    override fun request(): Call<ApiResponse<GetCourseLessonsResponse>> {
        val proxyResult: PatchProxyResult = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 18240)
        if (proxyResult.isSupported) {
            return proxyResult.result as Call<ApiResponse<GetCourseLessonsResponse>>;
        }

        val courseService = ApiServiceFactory.createService(CourseService::class.java)
        // anchorId goes through toLongOrNull, so a non-numeric id sends null. The caller-chosen
        // needAnchor.value is the last argument.
        return courseService.getCourseLessons(
            this.courseId,
            this.cursor.cursor,
            20L,
            this.direction.value,
            this.courseVersion,
            this.anchorType,
            this.anchorId?.toLongOrNull(),
            true,
            null,
            null,
            null,
            needAnchor.value
        )

    }
}
