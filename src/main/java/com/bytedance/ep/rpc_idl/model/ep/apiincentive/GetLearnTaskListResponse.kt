/*
 * Returns one page of learn tasks along with paging state: next_cursor for the following request
 * and has_more telling whether another page exists.
 */
package com.bytedance.ep.rpc_idl.model.ep.apiincentive

import com.bytedance.ep.rpc_idl.model.ep.modelincentive.LearnTask
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * Defaults of 0 and false apply when the reply omits next_cursor or has_more.
 */
data class GetLearnTaskListResponse(
    // 学习任务列表
    @SerializedName("learn_task_list")
    var learnTaskList: List<LearnTask>? = null,
    // 下一页的游标
    @SerializedName("next_cursor")
    var nextCursor: Long = 0L,
    // 是否还有更多
    @SerializedName("has_more")
    var hasMore: Boolean = false,
    ) : Serializable {

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
        private const val serialVersionUID = 1L
    }
}
