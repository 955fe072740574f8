/*
 * Describes one page of a course's lessons to load with anchor data always requested, and turns
 * its own fields into a CourseService.getCourseLessons call. request() first lets the patch
 * redirect supply the Call; if that is not supported, it builds a service and passes the paging
 * cursor and direction with a fixed page size of 20. The returned Call is not executed here, so
 * the caller decides when to run it.
 */
package com.bytedance.ep.m_video_lesson.category.model.intent

import com.bytedance.ep.rpc_idl.assist.network.ApiResponse
import com.bytedance.ep.rpc_idl.assist.network.ApiServiceFactory
import com.bytedance.ep.rpc_idl.model.ep.apicourse.AnchorType
import com.bytedance.ep.rpc_idl.model.ep.apicourse.CourseLessonAnchorType
import com.bytedance.ep.rpc_idl.model.ep.apicourse.GetCourseLessonsResponse
import com.bytedance.ep.rpc_idl.model.ep.service_common.Cursor
import com.bytedance.ep.rpc_idl.model.ep.service_common.ListDirection
import com.bytedance.ep.rpc_idl.rpc.CourseService
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.PatchProxyResult
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.retrofit2.Call

data class PageLoadLessonsAnchorUnitIntent(
    override val courseId: Long = 0,
    override val isInitRequest: Boolean = false,
    override val direction: ListDirection = ListDirection.Forward,
    override val cursor: Cursor = Cursor(),
    val courseVersion: Long = 0,
    override val anchorType: Int = AnchorType.FirstPosition.value,
    val anchorId: String? = null
) : ILessonRequestIntent {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }


    override fun request(): Call<ApiResponse<GetCourseLessonsResponse>> {
        // When isSupported is true, the redirect's result replaces the whole method body and no
        // service is created.
        val proxyResult: PatchProxyResult = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 18229)
        if (proxyResult.isSupported) {
            return proxyResult.result as Call<ApiResponse<GetCourseLessonsResponse>>;
        }

        val courseService = ApiServiceFactory.createService(CourseService::class.java)
        // An anchorId of "42" is sent as 42, while a null or non-numeric id sends null.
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
            CourseLessonAnchorType.Needed.value
        )

    }
}
