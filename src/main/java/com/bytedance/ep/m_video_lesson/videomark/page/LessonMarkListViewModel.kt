/*
 * Pages through a course's keypoint lesson list in both directions and can open it positioned on
 * one comment. createCall picks the cursor for the current direction and sends the anchor flag and
 * id. extractItems keeps only title blocks and comments as list items. After the base class
 * handles a response, handleResponse finds the anchor comment among the kept items and posts its
 * position to focusIndex. removeItem and anchorToComment send one-off server calls whose failures
 * are ignored.
 */
package com.bytedance.ep.m_video_lesson.videomark.page

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.bytedance.ep.basebusiness.pagelist.PageListViewModel
import com.bytedance.ep.basebusiness.recyclerview.DiffableItem
import com.bytedance.ep.m_video_lesson.videomark.page.viewitem.CommentItem
import com.bytedance.ep.m_video_lesson.videomark.page.viewitem.TitleItem
import com.bytedance.ep.rpc_idl.assist.network.ApiResponse
import com.bytedance.ep.rpc_idl.assist.network.ApiServiceFactory
import com.bytedance.ep.rpc_idl.model.ep.apilessonstudy.GetKeypointLessonListResponse
import com.bytedance.ep.rpc_idl.model.ep.modelblock.BlockType
import com.bytedance.ep.rpc_idl.model.ep.modelcomment.Comment
import com.bytedance.ep.rpc_idl.model.ep.modelcommon.CellType
import com.bytedance.ep.rpc_idl.rpc.LessonStudyApiService
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.retrofit2.Call
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class LessonMarkListViewModel(private val courseId: Long, private val commentId: Long) : PageListViewModel<ApiResponse<GetKeypointLessonListResponse>, DiffableItem>() {

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    /**
     * Written only by handleResponse through value, which LiveData allows only on the main thread.
     */
    private val mutableFocusIndex = MutableLiveData<Int>()

    val focusIndex: LiveData<Int> = mutableFocusIndex

    /**
     * Anchor mode: the page was opened on one comment, so the list starts at its lesson.
     */
    private fun isAnchorMode(): Boolean = commentId > 0

    /**
     * A constant true that is not derived from any response; whether more pages exist per
     * direction comes from hasNextPage and hasPreviousPage.
     */
    override val hasMore: Boolean = true

    override fun createCall(): Call<ApiResponse<GetKeypointLessonListResponse>> {
        val proxy = PatchProxy.proxy(emptyArray<Any>(), this, changeQuickRedirect, false, 23360)
        if (proxy.isSupported) {
            return proxy.result as Call<ApiResponse<GetKeypointLessonListResponse>>
        }
        // FORWARD requests use the base class's cursor, and any other direction uses nextCursor.
        val cursor = if (direction == PageListViewModel.ListDirection.FORWARD) {
            this.cursor
        } else {
            nextCursor
        }
        // A commentId of zero or less turns anchoring off, and the anchor id is then sent as 0.
        val anchorId = if (isAnchorMode()) {
            this@LessonMarkListViewModel.commentId
        } else {
            0L
        }
        // The page size is fixed at 20, and direction is sent as its raw value.
        return ApiServiceFactory.createService(LessonStudyApiService::class.java).getKeypointLessonList(courseId, cursor, 20, direction.value, isAnchorMode(), anchorId)
    }

    fun removeItem(comment: Comment) {
        val proxy = PatchProxy.proxy(arrayOf<Any>(comment), this, changeQuickRedirect, false, 23361)
        if (proxy.isSupported) {
            return
        }
        // Runs on the IO dispatcher inside viewModelScope, so the call is cancelled when the
        // ViewModel is cleared. Any exception is swallowed, and the local list is not changed
        // here.
        viewModelScope.launch(Dispatchers.IO) {
            try {
                ApiServiceFactory.createService(LessonStudyApiService::class.java).deleteComment(comment.commentId?.toLong()).execute()
            } catch (_: Exception) {
            }
        }
    }

    override fun hasPreviousPage(response: ApiResponse<GetKeypointLessonListResponse>): Boolean {
        val proxy = PatchProxy.proxy(arrayOf<Any>(response), this, changeQuickRedirect, false, 23362)
        return if (proxy.isSupported) {
            proxy.result as Boolean
        } else {
            // A missing prevCursor means no earlier page, so backward paging stops.
            response.data?.prevCursor?.hasMore ?: false
        }
    }

    override fun extractCursor(response: ApiResponse<GetKeypointLessonListResponse>): Long {
        val proxy = PatchProxy.proxy(arrayOf<Any>(response), this, changeQuickRedirect, false, 23363)
        return if (proxy.isSupported) {
            proxy.result as Long
        } else {
            response.data?.nextCursor?.cursor ?: 0L
        }
    }

    override fun extractPreviousCursor(response: ApiResponse<GetKeypointLessonListResponse>): Long {
        val proxy = PatchProxy.proxy(arrayOf<Any>(response), this, changeQuickRedirect, false, 23356)
        return if (proxy.isSupported) {
            proxy.result as Long
        } else {
            // Falls back to 0L when the response has no previous cursor.
            response.data?.prevCursor?.cursor ?: 0L
        }
    }

    override fun hasNextPage(response: ApiResponse<GetKeypointLessonListResponse>): Boolean {
        val proxy = PatchProxy.proxy(arrayOf<Any>(response), this, changeQuickRedirect, false, 23358)
        return if (proxy.isSupported) proxy.result as Boolean else response.data?.nextCursor?.hasMore ?: false
    }

    override fun extractItems(response: ApiResponse<GetKeypointLessonListResponse>): List<DiffableItem> {
        val proxy = PatchProxy.proxy(arrayOf<Any>(response), this, changeQuickRedirect, false, 23364)
        if (proxy.isSupported) {
            return proxy.result as List<DiffableItem>
        }
        val list = mutableListOf<DiffableItem>()
        // Title blocks become TitleItem, with an empty string when the title is missing, and
        // comment cells become CommentItem. Every other cell is dropped, so item positions can
        // differ from cell positions.
        response.data?.data?.forEach { cell ->
            if (cell.cellType == CellType.Block.value && cell.block?.blockType == BlockType.Title.value) {
                list.add(TitleItem(cell.block?.title ?: ""))
            } else if (cell.cellType == CellType.Comment.value) {
                list.add(CommentItem(cell.comment))
            }
        }
        return list
    }

    override fun handleResponse(response: ApiResponse<GetKeypointLessonListResponse>) {
        val proxy = PatchProxy.proxy(arrayOf<Any>(response), this, changeQuickRedirect, false, 23357)
        if (proxy.isSupported) {
            return
        }
        // The base handling runs first, and the focus index is computed only afterwards.
        super.handleResponse(response)
        val dataList = response.data?.data
        if (!isAnchorMode()) {
            return
        }
        // Focus is set only when the server names an anchor comment; otherwise the method returns
        // early.
        val anchorCommentId = response.data?.anchorCommentId ?: return
        dataList?.let {
            if (it.isEmpty()) {
                return
            }
            // Picks the first comment cell whose id matches the anchor; if none matches, no focus
            // index is posted.
            val anchorRow = it.firstOrNull { cell ->
                cell.cellType == CellType.Comment.value && cell.comment?.commentId == anchorCommentId
            } ?: return

            // The index counts only the cells that extractItems keeps as items.
            val index = it.take(it.indexOf(anchorRow)).count { cell ->
                (cell.cellType == CellType.Block.value && cell.block?.blockType == BlockType.Title.value) || cell.cellType == CellType.Comment.value
            }
            // Example: the cells Title, other, Comment, Title, Anchor put the anchor at cell index
            // 4. Three of the four cells before it are kept as items, so focusIndex becomes 3.
            mutableFocusIndex.value = index
        }
    }

    /**
     * execute() runs synchronously on the calling thread. A string id that isn't a number throws,
     * and that is caught together with any network error, so every failure is silent.
     */
    fun anchorToComment(courseId: String, commentId: String) {
        val proxy = PatchProxy.proxy(arrayOf<Any>(courseId, commentId), this, LessonMarkListViewModel.changeQuickRedirect, false, 23359)
        if (proxy.isSupported) {
            return
        }
        try {
            ApiServiceFactory.createService(LessonStudyApiService::class.java).setKeypointLessonListAnchor(
                courseId.toLong(),
                commentId.toLong()
            ).execute()
        } catch (_: Throwable) {
        }
    }
}
