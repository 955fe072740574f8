/*
 * Gathers the query for a page of comments: cursor and count for paging, lesson and video group
 * ids, a from/to time window, and filter flags and codes. Each field is nullable and mapped to a
 * snake_case JSON key.
 */
package com.bytedance.ep.rpc_idl.model.ep.apilessonstudy

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class GetCommentListRequest(
    @JvmField
    @SerializedName("cursor")
    var cursor: Long?=null,
    @JvmField
    @SerializedName("count")
    var count: Long?= null,
    @JvmField
    @SerializedName("lesson_id")
    var lessonId: Long?= null,
    @JvmField
    @SerializedName("video_group_id")
    var videoGroupId: Long?= null,
    @JvmField
    @SerializedName("from_time")
    var fromTime: Long? = null,
    @JvmField
    @SerializedName("to_time")
    var toTime: Long?  = null,
    @JvmField
    @SerializedName("ignore_others_mark")
    var ignoreOthersMark: Boolean? = null,
    @JvmField
    @SerializedName("comment_type")
    var commentType: Int?= null,
    @JvmField
    @SerializedName("reply_status")
    var replyStatus: Int?= null
): Serializable {
    /**
     * Uses the same fixed id, 1L, as the other request and response types in this package.
     */
    companion object {
        private const val serialVersionUID: Long = 1L
    }
}
