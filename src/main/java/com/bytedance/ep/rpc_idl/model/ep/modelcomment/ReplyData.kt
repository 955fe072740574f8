/*
 * Holds one reply whose fields Gson maps from snake_case JSON keys; Comment carries these in
 * replyDataList. Fields are mutable with null or zero defaults, except userIdentity, which starts
 * at the OtherIdentity code 0. The equals, hashCode and toString overrides each try
 * PatchProxy.proxy first and otherwise work over all nine fields in order.
 */
package com.bytedance.ep.rpc_idl.model.ep.modelcomment

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * userIdentity holds the raw Int code, not the enum, so any integer from the payload is kept as it
 * arrives and is not checked against UserIdentity.
 */
data class ReplyData(
    @JvmField
    @SerializedName("reply_id")
    var replyId: String? = null,
    @JvmField
    @SerializedName("user_id")
    var userId: String? = null,
    @JvmField
    @SerializedName("reply_to_comment_id")
    var replyToCommentId: String? = null,
    @JvmField
    @SerializedName("video_group_id")
    var videoGroupId: String? = null,
    @JvmField
    @SerializedName("create_time")
    var createTime: Long = 0L,
    @JvmField
    @SerializedName("content")
    var content: String? = null,
    @JvmField
    @SerializedName("user_name")
    var userName: String? = null,
    @JvmField
    @SerializedName("user_profile")
    var userProfile: String? = null,
    @JvmField
    @SerializedName("user_identity")
    var userIdentity: Int = UserIdentity.OtherIdentity.value,
) : Serializable {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
        /**
         * Fixed so Java serialization does not derive the version from the class shape, which lets
         * a Comment carry its replies through the same stream.
         */
        private const val serialVersionUID = 1L
    }

    override fun equals(other: Any?): Boolean {
        val proxyResult =
            PatchProxy.proxy(arrayOf(other), this, changeQuickRedirect, false, 27989)
        // A supported proxy result is cast and returned instead of the field comparison; a
        // non-Boolean result throws ClassCastException.
        if (proxyResult.isSupported) {
            return proxyResult.result as Boolean
        }
        if (this === other) return true
        if (other !is ReplyData) return false

        if (replyId != other.replyId) return false
        if (userId != other.userId) return false
        if (replyToCommentId != other.replyToCommentId) return false
        if (videoGroupId != other.videoGroupId) return false
        if (createTime != other.createTime) return false
        if (content != other.content) return false
        if (userName != other.userName) return false
        if (userProfile != other.userProfile) return false
        if (userIdentity != other.userIdentity) return false

        return true
    }

    override fun hashCode(): Int {
        val proxyResult =
            PatchProxy.proxy(emptyArray(), this, changeQuickRedirect, false, 27988)
        if (proxyResult.isSupported) {
            return proxyResult.result as Int
        }
        // Mirrors equals field for field; with all defaults every term is 0, userIdentity's 0
        // included, so ReplyData() hashes to 0.
        var result = replyId?.hashCode() ?: 0
        result = 31 * result + (userId?.hashCode() ?: 0)
        result = 31 * result + (replyToCommentId?.hashCode() ?: 0)
        result = 31 * result + (videoGroupId?.hashCode() ?: 0)
        result = 31 * result + createTime.hashCode()
        result = 31 * result + (content?.hashCode() ?: 0)
        result = 31 * result + (userName?.hashCode() ?: 0)
        result = 31 * result + (userProfile?.hashCode() ?: 0)
        result = 31 * result + userIdentity
        return result
    }

    override fun toString(): String {
        val proxyResult =
            PatchProxy.proxy(emptyArray(), this, changeQuickRedirect, false, 27991)
        if (proxyResult.isSupported) {
            return proxyResult.result as String
        }
        // Includes content and user fields verbatim.
        return "ReplyData(replyId=$replyId, userId=$userId, replyToCommentId=$replyToCommentId, videoGroupId=$videoGroupId, createTime=$createTime, content=$content, userName=$userName, userProfile=$userProfile, userIdentity=$userIdentity)"
    }
}
