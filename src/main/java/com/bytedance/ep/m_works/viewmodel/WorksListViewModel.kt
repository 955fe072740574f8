/*
 * Drives a paged list of works for an owner. createCall requests 20 works per page from the
 * current cursor and resets the cursor to 0 on refresh. extractItems wraps each returned WorksInfo
 * in a WorksItem tagged with listType. hasNextPage and extractCursor read hasMore and nextCursor
 * from the same response, giving false and 0 when data is missing. Quality reporting takes its
 * scene from the qualityScene override, and each method defers to PatchProxy first when it reports
 * isSupported.
 */
package com.bytedance.ep.m_works.viewmodel

import com.bytedance.ep.basebusiness.pagelist.PageListViewModel
import com.bytedance.ep.basebusiness.recyclerview.DiffableItem
import com.bytedance.ep.m_works.viewholder.WorksItem
import com.bytedance.ep.quality.sence.BusinessScene
import com.bytedance.ep.qualitystat.constants.QualityScene
import com.bytedance.ep.rpc_idl.assist.network.ApiResponse
import com.bytedance.ep.rpc_idl.assist.network.ApiServiceFactory
import com.bytedance.ep.rpc_idl.model.ep.apiworks.GetWorksListResponse
import com.bytedance.ep.rpc_idl.model.ep.modelworks.WorksInfo
import com.bytedance.ep.rpc_idl.rpc.WorksApiService
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.retrofit2.b_2

/**
 * listType is both sent with each request and handed to every WorksItem built from the response.
 */
class WorksListViewModel(
    private val ownerId: Long?,
    private val targetId: Long?,
    private val listType: Int
) :
    PageListViewModel<ApiResponse<GetWorksListResponse>, DiffableItem>() {

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    /**
     * qualityScene returns this field, so reports use Works.List unless the field is reassigned.
     */
    private var scene: QualityScene = BusinessScene.Works.List

    override val qualityScene: QualityScene
        get() = scene

    override fun createCall(): b_2<ApiResponse<GetWorksListResponse>> {
        val patchProxyResult =
            PatchProxy.proxy(emptyArray(), this, changeQuickRedirect, false, 24056)
        if (patchProxyResult.isSupported) {
            return patchProxyResult.result as b_2<ApiResponse<GetWorksListResponse>>
        }
        // A refresh starts again from the first page
        if (refreshing) {
            // Clearing the cursor here, before cursor is read, keeps a refresh from
            // requesting a later page.
            cursor = 0L
        }
        val service = ApiServiceFactory.createService(WorksApiService::class.java)
        // ownerId is passed through as is, null included, with a page size of 20.
        return service.getWorksList(ownerId, cursor, 20, listType)
    }

    override fun extractCursor(response: ApiResponse<GetWorksListResponse>): Long {
        val patchProxyResult =
            PatchProxy.proxy(arrayOf(response), this, changeQuickRedirect, false, 24057)
        if (patchProxyResult.isSupported) {
            return patchProxyResult.result as Long
        }
        // Falls back to 0 when the response has no data.
        return response.data?.nextCursor ?: 0
    }

    override fun hasNextPage(response: ApiResponse<GetWorksListResponse>): Boolean {
        val patchProxyResult =
            PatchProxy.proxy(arrayOf(response), this, changeQuickRedirect, false, 24054)
        if (patchProxyResult.isSupported) {
            return patchProxyResult.result as Boolean
        }
        // Missing data is treated as having no further page.
        return response.data?.hasMore ?: false
    }

    /**
     * Appends exactly one WorksItem per work and always returns true.
     */
    private fun addWorkItem(work: WorksInfo, items: MutableList<DiffableItem>): Boolean {
        val patchProxyResult =
            PatchProxy.proxy(arrayOf(work, items), this, changeQuickRedirect, false, 24055)
        if (patchProxyResult.isSupported) {
            return patchProxyResult.result as Boolean
        }
        items.add(WorksItem(work, listType))
        return true
    }

    override fun extractItems(response: ApiResponse<GetWorksListResponse>): MutableList<DiffableItem> {
        val patchProxyResult =
            PatchProxy.proxy(arrayOf(response), this, changeQuickRedirect, false, 24058)
        if (patchProxyResult.isSupported) {
            return patchProxyResult.result as MutableList<DiffableItem>
        }
        val items = mutableListOf<DiffableItem>()

        // Null data or a null worksList yields an empty list; otherwise items keep the server's
        // order.
        response.data?.let {
            it.worksList?.forEach { work ->
                addWorkItem(work, items)
            }
        }

        return items
    }
}
