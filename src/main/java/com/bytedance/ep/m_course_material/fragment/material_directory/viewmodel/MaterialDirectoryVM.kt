/*
 * Loads a course's material directory one page at a time and turns each response into
 * MaterialDirectoryItem rows. The materialNode field carries state between calls. createCall reads
 * its types and cursor to build the request, and extractItems writes back the next cursor, hasMore
 * and the collected subNodes, which hasNextPage and createPageState then read. setRefreshing
 * decides whether a request continues from that cursor or starts over.
 */
package com.bytedance.ep.m_course_material.fragment.material_directory.viewmodel

import com.bytedance.ep.basebusiness.pagelist.PageListViewModel
import com.bytedance.ep.basebusiness.pagelist.state.PageListState
import com.bytedance.ep.m_course_material.fragment.material_directory.viewholder.MaterialDirectoryItem
import com.bytedance.ep.m_course_material.model.MaterialNode
import com.bytedance.ep.m_course_material.model.ObjectExtra
import com.bytedance.ep.quality.sence.BusinessScene
import com.bytedance.ep.qualitystat.constants.QualityScene
import com.bytedance.ep.rpc_idl.assist.network.ApiResponse
import com.bytedance.ep.rpc_idl.assist.network.ApiServiceFactory
import com.bytedance.ep.rpc_idl.model.ep.apistudentcourse.GetCourseResourceResponse
import com.bytedance.ep.rpc_idl.rpc.MyCourseService
import com.bytedance.ep.utils.logging.AppLogger
import com.bytedance.retrofit2.Call

class MaterialDirectoryVM(
    private val courseId: Long,
    private val token: String?,
    private var materialNode: MaterialNode?
) : PageListViewModel<ApiResponse<GetCourseResourceResponse>, MaterialDirectoryItem>() {

    /**
     * 是否首次加载
     */
    private var isFirstLoad = true

    override val qualityScene: QualityScene
        get() = BusinessScene.Material.List

    /**
     * Types are sent comma-joined, so types [3, 7] become "3,7", but a default type of 2 sends
     * none. The stored cursor is sent only when not refreshing, and the page size is 20.
     */
    override fun createCall(): Call<ApiResponse<GetCourseResourceResponse>> {
        return ApiServiceFactory.createService(MyCourseService::class.java).getCourseResource(
            courseId, token,
            if (materialNode?.getDefaultType() == 2) {
                null
            } else {
                materialNode?.types?.joinToString(",")
            },
            if (refreshing.not()) materialNode?.cursor else null,
            20
        )
    }

    /**
     * Builds a refreshing state from what the node already holds. It returns null when there is no
     * node and has null items when the node has no subNodes yet.
     */
    fun createPageState(): PageListState<MaterialDirectoryItem>? {
        return materialNode?.let {
            PageListState(
                refreshing = true,
                hasMore = it.hasMore,
                items = if (it.subNodes == null) {
                    null
                } else {
                    it.subNodes?.map { material ->
                        MaterialDirectoryItem(material)
                    }
                }
            )
        }
    }

    /**
     * The response is not read here; the result is the hasMore that extractItems stored, and true
     * when there is no node.
     */
    override fun hasNextPage(response: ApiResponse<GetCourseResourceResponse>): Boolean {
        return materialNode?.hasMore ?: true
    }

    @JvmName("setRefreshingOnFirstLoad")
    fun setRefreshing(refreshing: Boolean) {
        if (isFirstLoad) {
            isFirstLoad = false
            this.refreshing = false
        } else {
            this.refreshing = true
        }
    }

    override fun handleResponse(response: ApiResponse<GetCourseResourceResponse>) {
        super.handleResponse(response)
        AppLogger.debug(
            "log_tag_course_material",
            "MaterialDirectoryVM.onFinishLoad -> " +
                    "Get or fetch course material succeed:[materialNode=$materialNode]"
        )
    }

    override fun onFailure(
        call: Call<ApiResponse<GetCourseResourceResponse>>?,
        throwable: Throwable?
    ) {
        super.onFailure(call, throwable)
        AppLogger.error(
            "log_tag_course_material",
            "MaterialDirectoryVM.onFailure -> " +
                    "Get or fetch course material failed:[courseId=$courseId, " +
                    "token=$token, request=$call, error=${throwable?.message}]"
        )
    }

    /**
     * Paging uses materialNode.cursor, which extractItems takes from nextLabel, rather than this
     * value.
     */
    override fun extractCursor(response: ApiResponse<GetCourseResourceResponse>): Long = 0

    fun onLoadCache(cacheData: PageListState<MaterialDirectoryItem>) {

    }

    override fun extractItems(response: ApiResponse<GetCourseResourceResponse>): List<MaterialDirectoryItem> {
        val subNodes = arrayListOf<MaterialNode>()
        val resultData = arrayListOf<MaterialDirectoryItem>()
        response.data?.nodeList?.forEach {
            // An id with no entry in objectMap produces no row.
            response.data?.objectMap?.get(it)?.also { objectInfo ->
                val type = listOf(objectInfo.objectType)
                val token = objectInfo.objToken
                // The extension is appended when present, so "notes" and "pdf" give "notes.pdf".
                val name = objectInfo.fileExt?.let { "${objectInfo.objectName}.$it" }
                    ?: objectInfo.objectName
                val size = ObjectExtra.parse(objectInfo.extra)?.fileSize
                val node =
                    MaterialNode(type, token, name, size, materialNode)
                subNodes.add(node)
                resultData.add(MaterialDirectoryItem(node))
            }
        }

        // A node is created here if none exists, so cursor and hasMore last until the next
        // createCall. hasMore defaults to false when the response carries none.
        materialNode = (materialNode ?: MaterialNode()).apply {
            cursor = response.data?.nextLabel
            hasMore = response.data?.hasMore ?: false
            // A refresh replaces the children; otherwise this page is appended to them.
            if (refreshing || this.subNodes == null) {
                this.subNodes = subNodes
            } else {
                this.subNodes?.addAll(subNodes)
            }
        }

        return resultData
    }
}
