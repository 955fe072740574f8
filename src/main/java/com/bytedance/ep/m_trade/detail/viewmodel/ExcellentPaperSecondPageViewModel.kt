/*
 * Pages through the excellent papers of one course, 20 per request. The cursor and refreshing
 * members come from the PageListViewModel base. createCall sends the current cursor, resetting it
 * on refresh. The other three overrides read hasMore, nextCursor and the paper list from each
 * response, and only papers with at least one video or image become list items.
 */
package com.bytedance.ep.m_trade.detail.viewmodel

import com.bytedance.ep.basebusiness.pagelist.PageListViewModel
import com.bytedance.ep.m_trade.detail.excellentPaper.ExcellentPaperService
import com.bytedance.ep.m_trade.detail.introduction.viewholder.ExcellentPaperInfoItem
import com.bytedance.ep.rpc_idl.assist.network.ApiResponse
import com.bytedance.ep.rpc_idl.assist.network.ApiServiceFactory
import com.bytedance.ep.rpc_idl.model.ExcellentPaperInfo
import com.bytedance.ep.rpc_idl.model.ep.apistudentpaper.GetCourseExcellentPaperResponse
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.retrofit2.Call

class ExcellentPaperSecondPageViewModel(private val courseId: Long) :
    PageListViewModel<ApiResponse<GetCourseExcellentPaperResponse>, ExcellentPaperInfoItem>() {

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    /**
     * On a refresh the cursor goes back to 0 first so the list restarts from the top; otherwise
     * the cursor left by the last response is sent.
     */
    override fun createCall(): Call<ApiResponse<GetCourseExcellentPaperResponse>> {
        val patchProxyResult = PatchProxy.proxy(
            emptyArray(),
            this,
            changeQuickRedirect,
            false,
            16910
        )
        // When PatchProxy.proxy reports isSupported, its result replaces the body below in each
        // method here.
        val apiResponseCall = if (patchProxyResult.isSupported) {
            patchProxyResult.result as Call<ApiResponse<GetCourseExcellentPaperResponse>>
        } else {
            if (refreshing) {
                cursor = 0L
            }
            ApiServiceFactory.createService(ExcellentPaperService::class.java)
                .getCourseExcellentPaper(courseId, cursor, 20)
        }
        return apiResponseCall
    }

    override fun hasNextPage(response: ApiResponse<GetCourseExcellentPaperResponse>): Boolean {
        val patchProxyResult = PatchProxy.proxy(
            arrayOf<Any>(response),
            this,
            changeQuickRedirect,
            false,
            16909
        )
        val result = if (patchProxyResult.isSupported) {
            patchProxyResult.result as Boolean
        } else response.data?.hasMore ?: false
        return result
    }

    override fun extractCursor(response: ApiResponse<GetCourseExcellentPaperResponse>): Long {
        val patchProxyResult = PatchProxy.proxy(
            arrayOf<Any>(response),
            this,
            changeQuickRedirect,
            false,
            16911
        )
        val result = if (patchProxyResult.isSupported) {
            patchProxyResult.result as Long
        } else response.data?.nextCursor ?: cursor
        return result
    }

    override fun extractItems(response: ApiResponse<GetCourseExcellentPaperResponse>): List<ExcellentPaperInfoItem> {
        val patchProxyResult = PatchProxy.proxy(
            arrayOf<Any>(response),
            this,
            changeQuickRedirect,
            false,
            16912
        )
        val result = if (patchProxyResult.isSupported) {
            patchProxyResult.result as List<ExcellentPaperInfoItem>
        } else response.data?.let { data: GetCourseExcellentPaperResponse ->
            cursor = data.nextCursor ?: cursor
            arrayListOf<ExcellentPaperInfoItem>().apply {
                data.excellentPaperList?.forEach { item: ExcellentPaperInfo? ->
                    if (item != null && (!item.videoList.isNullOrEmpty() || !item.imageList.isNullOrEmpty())) {
                        add(ExcellentPaperInfoItem(item))
                    }
                }
            }
        } ?: arrayListOf()
        return result
    }
}
