/*
 * Loads the keypoint course list one page at a time by filling in the request and response hooks
 * of PageListViewModel. createCall asks LessonStudyApiService for 20 entries starting at the base
 * class's cursor. hasNextPage and extractCursor read the response's nextCursor, and extractItems
 * wraps each entry in a CourseMarkItem. No cached state is ever offered. In every hooked method,
 * when PatchProxy reports the call as supported, its result is returned instead of running the
 * body.
 */
package com.bytedance.ep.m_video_lesson.videomark.page

import com.bytedance.ep.basebusiness.pagelist.PageListViewModel
import com.bytedance.ep.basebusiness.pagelist.state.PageListState
import com.bytedance.ep.m_video_lesson.videomark.page.viewitem.CourseMarkItem
import com.bytedance.ep.rpc_idl.assist.network.ApiResponse
import com.bytedance.ep.rpc_idl.assist.network.ApiServiceFactory
import com.bytedance.ep.rpc_idl.model.ep.apilessonstudy.GetKeypointCourseListResponse
import com.bytedance.ep.rpc_idl.rpc.LessonStudyApiService
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.retrofit2.Call

class CourseMarkListViewModel : PageListViewModel<ApiResponse<GetKeypointCourseListResponse>, CourseMarkItem>() {

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun createCall(): Call<ApiResponse<GetKeypointCourseListResponse>> {
        val proxy = PatchProxy.proxy(emptyArray<Any>(), this, changeQuickRedirect, false, 23350)
        // The page size is fixed at 20, and cursor is the value the base class last took from
        // extractCursor.
        return if (proxy.isSupported) proxy.result as Call<ApiResponse<GetKeypointCourseListResponse>> else ApiServiceFactory.createService(
            LessonStudyApiService::class.java
        ).getKeypointCourseList(cursor, 20)
    }

    override fun hasNextPage(response: ApiResponse<GetKeypointCourseListResponse>): Boolean {
        val proxy = PatchProxy.proxy(arrayOf<Any>(response), this, changeQuickRedirect, false, 23348)
        // A missing data or nextCursor counts as the last page, so a malformed response stops
        // paging instead of failing.
        return if (proxy.isSupported) proxy.result as Boolean else response.data?.nextCursor?.hasMore ?: false
    }

    override fun extractCursor(response: ApiResponse<GetKeypointCourseListResponse>): Long {
        val proxy = PatchProxy.proxy(arrayOf<Any>(response), this, changeQuickRedirect, false, 23351)
        // Falls back to 0L when the response carries no next cursor.
        return if (proxy.isSupported) proxy.result as Long else response.data?.nextCursor?.cursor ?: 0L
    }

    override fun extractItems(response: ApiResponse<GetKeypointCourseListResponse>): List<CourseMarkItem> {
        val proxy = PatchProxy.proxy(arrayOf<Any>(response), this, changeQuickRedirect, false, 23352)
        if (proxy.isSupported) {
            return proxy.result as List<CourseMarkItem>
        }
        val list = mutableListOf<CourseMarkItem>()
        // Entries keep the server's order; a null data list gives an empty page rather than an
        // error.
        response.data?.data?.forEach { courseMarkInfo ->
            list.add(CourseMarkItem(courseMarkInfo))
        }
        return list
    }

    /**
     * Cached state is ignored here, which matches getCachedData returning null.
     */
    override fun onCacheLoaded(cacheData: PageListState<CourseMarkItem>) {
        if (PatchProxy.proxy(arrayOf<Any>(cacheData), this, changeQuickRedirect, false, 23349).isSupported) {
            return
        }
    }

    /**
     * Returning null means there is never cached state to show before the first request.
     */
    override fun getCachedData(): PageListState<CourseMarkItem>? {
        return null
    }
}
