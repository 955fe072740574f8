/*
 * Carries a comment data reply: two nullable lists, of CommentAggr and CommentNotice items, read
 * from the aggr_list and notice_list JSON keys.
 */
package com.bytedance.ep.rpc_idl.model.ep.apilessonstudy

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class GetCommentDataResponse(
    @JvmField
    @SerializedName("aggr_list")
    var aggrList: List<CommentAggr>? = null,
    @JvmField
    @SerializedName("notice_list")
    var noticeList: List<CommentNotice>? = null
): Serializable {
    companion object {
        private const val serialVersionUID: Long = 1L
    }
}
