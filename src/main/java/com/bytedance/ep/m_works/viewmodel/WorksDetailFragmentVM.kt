/*
 * Supplies the rows for one work's detail page as a paged list. getCachedData builds the first
 * screen from the WorksInfo passed in: header rows followed by the comments already embedded in
 * it. The paging base class then uses createCall, hasNextPage, extractCursor and extractItems to
 * fetch and append further comment pages. The cached state carries the embedded comments' hasMore
 * and nextCursor alongside those rows. Every override first asks PatchProxy.proxy and returns its
 * result instead when isSupported is true.
 */
package com.bytedance.ep.m_works.viewmodel

import com.bytedance.ep.basebusiness.pagelist.PageListViewModel
import com.bytedance.ep.basebusiness.pagelist.state.PageListState
import com.bytedance.ep.basebusiness.recyclerview.DiffableItem
import com.bytedance.ep.m_works.viewholder.CommentItem
import com.bytedance.ep.m_works.viewholder.TextItem
import com.bytedance.ep.m_works.viewholder.WorksCommentItem
import com.bytedance.ep.m_works.viewholder.WorksCountItem
import com.bytedance.ep.m_works.viewholder.WorksDiggItem
import com.bytedance.ep.rpc_idl.assist.network.ApiResponse
import com.bytedance.ep.rpc_idl.assist.network.ApiServiceFactory
import com.bytedance.ep.rpc_idl.model.ep.apiworkscomment.GetWorksCommentListResponse
import com.bytedance.ep.rpc_idl.model.ep.modelworks.WorksInfo
import com.bytedance.ep.rpc_idl.rpc.WorksCommentApiService
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.retrofit2.b_2

/**
 * worksInfo may be null; then no rows are built and the cursor and hasMore fall back to 0 and
 * false.
 */
class WorksDetailFragmentVM(private val worksInfo: WorksInfo?) : PageListViewModel<ApiResponse<GetWorksCommentListResponse>, DiffableItem>() {

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun createCall(): b_2<ApiResponse<GetWorksCommentListResponse>> {
        // When PatchProxy reports isSupported, its result replaces this method's body; otherwise
        // the normal path below runs.
        val patchProxyResult = PatchProxy.proxy(emptyArray(), this, changeQuickRedirect, false, 24051)
        if (patchProxyResult.isSupported) {
            return patchProxyResult.result as b_2<ApiResponse<GetWorksCommentListResponse>>
        }
        val service = ApiServiceFactory.createService(WorksCommentApiService::class.java)
        // A null work or worksId sends id 0; each page asks for 10 comments starting at the
        // current cursor.
        return service.getWorksCommentList(worksInfo?.worksId?.toLong() ?: 0L, cursor, 10)
    }

    override fun getCachedData(): PageListState<DiffableItem>? {
        val patchProxyResult = PatchProxy.proxy(emptyArray(), this, changeQuickRedirect, false, 24050)
        if (patchProxyResult.isSupported) {
            return patchProxyResult.result as PageListState<DiffableItem>
        }

        // Row order is media item, text, digg row, count header, then embedded comments. For
        // example, a work with no media, text "hi", a total of 3 and 2 embedded comments gives
        // TextItem, WorksDiggItem, WorksCountItem(3), CommentItem, CommentItem.
        val list = worksInfo?.let {
            mutableListOf<DiffableItem>().apply {
                if (it.mediaWorksList?.isNotEmpty() ?: false) {
                    add(WorksCommentItem(it))
                }
                if (it.text?.isNotEmpty() ?: false) {
                    // The condition above already proved text non-null and non-empty, which is
                    // what the !! relies on.
                    add(TextItem(it.text!!))
                }
                // The digg row is added unconditionally, even when the work has no media, text or
                // comments.
                add(WorksDiggItem(it))
                // The count row shows the server's total rather than the size of the embedded
                // list, and is left out at 0.
                val commentCount = it.worksComments?.worksCommentTotalCount ?: 0
                if (commentCount > 0) {
                    add(WorksCountItem(commentCount))
                }
                it.worksComments?.worksComments?.forEach { comment ->
                    add(CommentItem(comment))
                }
            }
        }
        // Positional arguments are true, then hasMore (false when there is no comment info), the
        // list (null when worksInfo is null), 0, 0, false, and nextCursor (defaulting to 0).
        return PageListState(
            true,
            worksInfo?.worksComments?.hasMore ?: false,
            list,
            0,
            0,
            false,
            worksInfo?.worksComments?.nextCursor ?: 0
        )
    }

    override fun hasNextPage(response: ApiResponse<GetWorksCommentListResponse>): Boolean {
        val patchProxyResult = PatchProxy.proxy(arrayOf(response), this, changeQuickRedirect, false, 24049)
        if (patchProxyResult.isSupported) {
            return patchProxyResult.result as Boolean
        }
        // A missing data body is treated as having no further page.
        return response.data?.hasMore ?: false
    }

    override fun extractCursor(response: ApiResponse<GetWorksCommentListResponse>): Long {
        val patchProxyResult =
            PatchProxy.proxy(arrayOf(response), this, changeQuickRedirect, false, 24052)
        if (patchProxyResult.isSupported) {
            return patchProxyResult.result as Long
        }
        // Falls back to cursor 0 when data is absent.
        return response.data?.nextCursor ?: 0
    }

    override fun extractItems(response: ApiResponse<GetWorksCommentListResponse>): MutableList<DiffableItem> {
        val patchProxyResult = PatchProxy.proxy(arrayOf(response), this, changeQuickRedirect, false, 24053)
        if (patchProxyResult.isSupported) {
            return patchProxyResult.result as MutableList<DiffableItem>
        }
        // Later pages contribute only comment rows, since the header rows come from getCachedData
        // alone; null data or a null list yields an empty list.
        return response.data?.worksComments?.map { CommentItem(it) }?.toMutableList()
            ?: mutableListOf()
    }

}
