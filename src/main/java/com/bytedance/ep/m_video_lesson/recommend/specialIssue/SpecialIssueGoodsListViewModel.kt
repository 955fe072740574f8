/*
 * Loads a paged goods list for one special issue and category, wrapping each returned cell as a
 * MatchTabItem tagged with the tab title and issue id. createCall builds each request from the
 * shared cursor, and extractCursor and extractItems advance that cursor from the response's
 * nextCursor. hasNextPage reads hasMore, and handleResponse publishes the header image. Every
 * override first asks the patch proxy and returns its result when supported.
 */
package com.bytedance.ep.m_video_lesson.recommend.specialIssue

import androidx.lifecycle.MutableLiveData
import com.bytedance.ep.basebusiness.pagelist.PageListViewModel
import com.bytedance.ep.m_video_lesson.recommend.goodscard.MatchTabItem
import com.bytedance.ep.m_video_lesson.recommend.goodscard.RecommendGoodsItem
import com.bytedance.ep.rpc_idl.assist.network.ApiResponse
import com.bytedance.ep.rpc_idl.assist.network.ApiServiceFactory
import com.bytedance.ep.rpc_idl.assist.rpc_client.RecommendApiServiceClient
import com.bytedance.ep.rpc_idl.business_model.lesson.RecommendResponse
import com.bytedance.ep.rpc_idl.model.ep.modelcommon.Image
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.retrofit2.Call

class SpecialIssueGoodsListViewModel(
    private val categoryId: Int,
    private val issueId: Long,
    private val tabTitle: String
) :
    PageListViewModel<ApiResponse<RecommendResponse>, RecommendGoodsItem>() {

    companion object {

        @JvmField
        var patchRedirect: ChangeQuickRedirect? = null
    }

    /**
     * Keeps the latest non-null header image, because responses without one leave the old value in
     * place.
     */
    val headerImageData: MutableLiveData<Image> = MutableLiveData()

    override fun createCall(): Call<ApiResponse<RecommendResponse>> {
        // When the patch proxy reports support, its result is returned and the body below is
        // skipped.
        val proxyResult = com.bytedance.hotfix.PatchProxy.proxy(arrayOf<Any>(), this, patchRedirect, false, 20593)
        if (proxyResult.isSupported) {
            return proxyResult.result as Call<ApiResponse<RecommendResponse>>
        }

        // The first page always starts from cursor 0
        if (refreshing) {
            cursor = 0L
        }
        // Requests 20 items per page, starting at the cursor.
        return ApiServiceFactory.createService(
            RecommendApiServiceClient::class.java
        ).getSpecialIssueRecommendGoodsList(
            issueId,
            cursor,
            20,
            categoryId
        )
    }

    override fun hasNextPage(response: ApiResponse<RecommendResponse>): Boolean {
        val proxyResult = com.bytedance.hotfix.PatchProxy.proxy(arrayOf<Any>(response), this, patchRedirect, false, 20592)
        if (proxyResult.isSupported) {
            return proxyResult.result as Boolean
        }

        // A response with no data counts as the last page.
        return response.data?.hasMore ?: false
    }

    override fun extractCursor(response: ApiResponse<RecommendResponse>): Long {
        val proxyResult = com.bytedance.hotfix.PatchProxy.proxy(arrayOf<Any>(response), this, patchRedirect, false, 20594)
        if (proxyResult.isSupported) {
            return proxyResult.result as Long
        }

        // With no data the cursor stays as it is, so cursor 40 remains 40 and the next request
        // asks for the same offset.
        return response.data?.nextCursor ?: cursor
    }

    override fun handleResponse(response: ApiResponse<RecommendResponse>) {
        val proxyResult = com.bytedance.hotfix.PatchProxy.proxy(arrayOf<Any>(response), this, patchRedirect, false, 20591)
        if (proxyResult.isSupported) {
            return
        }

        // The base handling runs first. setValue must be called on the main thread.
        super.handleResponse(response)
        response.data?.headerImage?.let {
            headerImageData.setValue(it)
        }
    }

    override fun extractItems(response: ApiResponse<RecommendResponse>): MutableList<RecommendGoodsItem> {
        val proxyResult = com.bytedance.hotfix.PatchProxy.proxy(arrayOf<Any>(response), this, patchRedirect, false, 20595)
        if (proxyResult.isSupported) {
            return proxyResult.result as MutableList<RecommendGoodsItem>
        }

        return response.data?.run {
            // This sets the cursor as a side effect: a page loaded from 0 with nextCursor 20 makes
            // the next createCall request from 20.
            cursor = this.nextCursor
            this.cellList.map {
                // Null data or an empty cellList gives an empty list.
                MatchTabItem(it, tabTitle, issueId)
            }.toMutableList<RecommendGoodsItem>()
        } ?: mutableListOf()
    }
}
