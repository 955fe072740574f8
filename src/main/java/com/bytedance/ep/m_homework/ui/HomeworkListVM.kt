/*
 * Loads a paged list of student homework papers, twenty per request, narrowed by an optional
 * filter id and status. The base page-list view model calls createCall for each page, then reads
 * the items, the next cursor and the more-pages flag from the response. The cursor is reset to 0
 * on refresh and moved forward from each response's nextCursor. Changing the filter or the status
 * through its setters runs a full refresh.
 */
package com.bytedance.ep.m_homework.ui

import com.bytedance.ep.basebusiness.pagelist.PageListViewModel
import com.bytedance.ep.basebusiness.pagelist.state.PageListState
import com.bytedance.ep.quality.sence.BusinessScene
import com.bytedance.ep.qualitystat.constants.QualityScene
import com.bytedance.ep.rpc_idl.assist.network.ApiResponse
import com.bytedance.ep.rpc_idl.assist.network.ApiServiceFactory
import com.bytedance.ep.rpc_idl.model.ep.apistudentpaper.PaperListResponse
import com.bytedance.ep.rpc_idl.rpc.StudentPaperService
import com.bytedance.retrofit2.Call

class HomeworkListVM(
    private var filterId: Long? = null,
    private var homeworkStatus: String? = null
) : PageListViewModel<ApiResponse<PaperListResponse>, StudentPaperItem>() {

    override val qualityScene: QualityScene =  BusinessScene.Homework.PaperList

    override fun createCall(): Call<ApiResponse<PaperListResponse>> {
        // A refresh starts again from the first page, so the cursor is cleared before the call is
        // built.
        if (refreshing) {
            cursor = 0
        }
        // Only a positive filter id is sent to the server
        return ApiServiceFactory.createService(StudentPaperService::class.java)
                .paperList(null, null, null, 20, cursor, filterId.takeIf { (it ?: 0L) > 0L }, homeworkStatus)
    }

    override fun onCacheLoaded(cacheData: PageListState<StudentPaperItem>) {
    }

    override fun getCachedData(): PageListState<StudentPaperItem>? {
        // No cached state is returned here, so there is nothing for onCacheLoaded to restore.
        return null
    }

    override fun extractCursor(response: ApiResponse<PaperListResponse>): Long {
        // Falls back to the current cursor when the response has no data, so an empty response
        // does not move the paging position.
        return response.data?.nextCursor ?: cursor
    }

    override fun extractItems(response: ApiResponse<PaperListResponse>): MutableList<StudentPaperItem> {
        return response.data?.let {
            // Also stores the next cursor as a side effect; a response with data but no papers
            // yields an empty list.
            cursor = it.nextCursor
            it.papers?.map { paper -> StudentPaperItem(paper) }
        }?.toMutableList() ?: arrayListOf()
    }

    override fun hasNextPage(response: ApiResponse<PaperListResponse>): Boolean {
        return response.data?.hasMore ?: false
    }

    fun setFilterId(filterId: Long, callback: (() -> Unit)?) {
        // Passing the current value again does nothing; only a change runs the callback and then
        // refreshes the list.
        if (this.filterId == null || this.filterId != filterId) {
            this.filterId = filterId
            callback?.invoke()
            refresh(true, true)
        }
    }

    fun setHomeworkStatus(homeworkStatus: String, callback: (() -> Unit)?) {
        // As with the filter id, an unchanged status is ignored, and the callback runs before the
        // refresh.
        if (this.homeworkStatus != homeworkStatus) {
            this.homeworkStatus = homeworkStatus
            callback?.invoke()
            refresh(true, true)
        }
    }
}
