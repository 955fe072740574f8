/*
 * Asks for one page of learn tasks for a course and parent task, using cursor and count for
 * paging.
 */
package com.bytedance.ep.rpc_idl.model.ep.apiincentive

import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class GetLearnTaskListRequest(
    // 课程 id
    @SerializedName("course_id")
    var courseId: Long? = null,
    // 父任务 id
    @SerializedName("parent_task_id")
    var parentTaskId: Long? = null,
    // 分页查询的游标
    @SerializedName("cursor")
    var cursor: Long? = null,
    // 每页返回的数据量
    @SerializedName("count")
    var count: Int? = null,
    ) : Serializable {

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
        /**
         * Fixed at 1 so Java deserialization accepts instances written with this same value.
         */
        private const val serialVersionUID = 1L
    }
}
