/*
 * Puts an ItemList in a vertical RecyclerView, registering the user provider for its holders, and
 * fills it from the requester. init must run first, since both views are lateinit. Only the newest
 * params' response is applied, and each change of the count reaches the listener.
 */
package com.bytedance.ep.comment

import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.ep.basebusiness.recyclerview.DependencyContainer
import com.bytedance.ep.basebusiness.recyclerview.ItemList
import com.bytedance.ep.comment.api.CommentEventListener
import com.bytedance.ep.comment.api.CommentParams
import com.bytedance.ep.comment.api.CommentRequester
import com.bytedance.ep.comment.api.CommentUserProvider
import com.bytedance.ep.comment.item.CommentItem
import com.bytedance.ep.comment.list.CommentListBuilder
import com.bytedance.ep.comment.network.data.CommentMoreItem
import com.bytedance.ep.rpc_idl.assist.network.ApiServiceFactory
import com.bytedance.ep.rpc_idl.model.ep.modelcomment.Comment
import com.bytedance.ep.rpc_idl.rpc.LessonStudyApiService

/**
 * A lesson's comment list (written from its callers, the mark layers): the requester fetches the
 * comments for the params given, the rows are the comment items and the listener hears their count.
 */
class CommentListView(
    private val activity: FragmentActivity,
    private val userProvider: CommentUserProvider,
    private val requester: CommentRequester
) {
    private lateinit var recyclerView: RecyclerView
    private lateinit var itemList: ItemList
    private var listener: CommentEventListener? = null
    private var params: CommentParams? = null
    /**
     * Taken from each applied response and raised by one per comment added on top.
     */
    private var totalCount = 0L
    private val service: LessonStudyApiService by lazy { ApiServiceFactory.createService(LessonStudyApiService::class.java) }

    fun init() {
        itemList = ItemList(DependencyContainer().apply {
            register(CommentUserProvider::class.java, userProvider)
        })
        recyclerView = RecyclerView(activity).apply {
            layoutManager = LinearLayoutManager(activity)
            adapter = itemList
        }
    }

    fun getView(): View = recyclerView

    fun setCommentListener(listener: CommentEventListener) {
        this.listener = listener
    }

    fun onCommentParams(params: CommentParams) {
        this.params = params
        // The failure callback does nothing, so a failed request leaves the list and count as they
        // were.
        requester.fetchCommentList(service, 0L, true, { response, _ ->
            if (this.params === params) {
                // A null response counts as zero comments and an empty list.
                totalCount = response?.totalCount ?: 0L
                itemList.setNewData(CommentListBuilder.buildCommentList(response?.commentList))
                listener?.onCommentDeleted(totalCount)
            }
        }, {})
    }

    fun addCommentToTop(comment: Comment) {
        itemList.insert(0, CommentItem(CommentMoreItem(), comment))
        recyclerView.scrollToPosition(0)
        // Prefix increment hands the listener the new total, e.g. 5 becomes 6.
        listener?.onCommentDeleted(++totalCount)
    }

    fun reset() {
        params = null
        totalCount = 0L
        itemList.setNewData(emptyList())
    }

    fun release() {
        params = null
    }
}
