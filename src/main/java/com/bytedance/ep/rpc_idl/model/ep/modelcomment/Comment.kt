/*
 * Holds one comment record whose fields Gson maps from snake_case JSON keys through
 * @SerializedName, with its replies nested as a list of ReplyData. Every field is mutable and
 * defaults to null or zero, so a partial payload still yields an object. The explicit equals,
 * hashCode and toString replace the data class versions: each first asks PatchProxy.proxy for a
 * result and otherwise compares, hashes or prints all sixteen fields in declaration order.
 */
package com.bytedance.ep.rpc_idl.model.ep.modelcomment

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class Comment(
    @JvmField
    @SerializedName("comment_id")
    var commentId: String? = null,
    @JvmField
    @SerializedName("user_id")
    var userId: String? = null,
    @JvmField
    @SerializedName("comment_type")
    var commentType: Int = 0,
    @JvmField
    @SerializedName("lesson_id")
    var lessonId: String? = null,
    @JvmField
    @SerializedName("course_id")
    var courseId: String? = null,
    @JvmField
    @SerializedName("content")
    var content: String? = null,
    @JvmField
    @SerializedName("offset_time")
    var offsetTime: Long = 0L,
    @JvmField
    @SerializedName("create_time")
    var createTime: Long = 0L,
    @JvmField
    @SerializedName("reply_type")
    var replyType: Int = 0,
    @JvmField
    @SerializedName("read_status")
    var readStatus: Int = 0,
    @JvmField
    @SerializedName("reply_total_count")
    var replyTotalCount: Long = 0L,
    @JvmField
    @SerializedName("user_name")
    var userName: String? = null,
    @JvmField
    @SerializedName("user_profile")
    var userProfile: String? = null,
    @JvmField
    @SerializedName("reply_data_list")
    var replyDataList: List<ReplyData>? = null,
    @JvmField
    @SerializedName("big_thumb_url")
    var bigThumbUrl: String? = null,
    @JvmField
    @SerializedName("video_group_id")
    var videoGroupId: String? = null,
) : Serializable {
    companion object {
        /**
         * Shared by all instances and null unless assigned elsewhere; each override below reads it
         * and passes it to PatchProxy.proxy.
         */
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
        /**
         * Fixed so Java serialization does not derive the stream version from the class shape.
         */
        private const val serialVersionUID = 1L
    }

    override fun equals(other: Any?): Boolean {
        val proxyResult =
            PatchProxy.proxy(arrayOf(other), this, changeQuickRedirect, false, 27981)
        // A supported proxy result replaces the whole field comparison, and the cast throws
        // ClassCastException if that result is not a Boolean.
        if (proxyResult.isSupported) {
            return proxyResult.result as Boolean
        }
        if (this === other) return true
        if (other !is Comment) return false

        if (commentId != other.commentId) return false
        if (userId != other.userId) return false
        if (commentType != other.commentType) return false
        if (lessonId != other.lessonId) return false
        if (courseId != other.courseId) return false
        if (content != other.content) return false
        if (offsetTime != other.offsetTime) return false
        if (createTime != other.createTime) return false
        if (replyType != other.replyType) return false
        if (readStatus != other.readStatus) return false
        if (replyTotalCount != other.replyTotalCount) return false
        if (userName != other.userName) return false
        if (userProfile != other.userProfile) return false
        // List equality compares ReplyData elements in order through ReplyData.equals, so the same
        // replies in another order, or null against an empty list, count as different.
        if (replyDataList != other.replyDataList) return false
        if (bigThumbUrl != other.bigThumbUrl) return false
        if (videoGroupId != other.videoGroupId) return false

        return true
    }

    override fun hashCode(): Int {
        val proxyResult =
            PatchProxy.proxy(emptyArray(), this, changeQuickRedirect, false, 27980)
        if (proxyResult.isSupported) {
            return proxyResult.result as Int
        }
        // The hash uses a 31 multiplier over the same fields that equals checks, so equal comments
        // hash equally. A null contributes 0 and 0L.hashCode() is 0, so a default Comment() hashes
        // to 0. Int overflow wraps silently.
        var result = commentId?.hashCode() ?: 0
        result = 31 * result + (userId?.hashCode() ?: 0)
        result = 31 * result + commentType
        result = 31 * result + (lessonId?.hashCode() ?: 0)
        result = 31 * result + (courseId?.hashCode() ?: 0)
        result = 31 * result + (content?.hashCode() ?: 0)
        // Long.hashCode() folds the high 32 bits into the low ones, so 1L gives 1 and large
        // timestamps still spread across the Int range.
        result = 31 * result + offsetTime.hashCode()
        result = 31 * result + createTime.hashCode()
        result = 31 * result + replyType
        result = 31 * result + readStatus
        result = 31 * result + replyTotalCount.hashCode()
        result = 31 * result + (userName?.hashCode() ?: 0)
        result = 31 * result + (userProfile?.hashCode() ?: 0)
        result = 31 * result + (replyDataList?.hashCode() ?: 0)
        result = 31 * result + (bigThumbUrl?.hashCode() ?: 0)
        result = 31 * result + (videoGroupId?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        val proxyResult =
            PatchProxy.proxy(emptyArray(), this, changeQuickRedirect, false, 27982)
        if (proxyResult.isSupported) {
            return proxyResult.result as String
        }
        // Prints every field verbatim, content and user fields included, so logging a Comment
        // writes out the full comment text.
        return "Comment(commentId=$commentId, userId=$userId, commentType=$commentType, lessonId=$lessonId, courseId=$courseId, content=$content, offsetTime=$offsetTime, createTime=$createTime, replyType=$replyType, readStatus=$readStatus, replyTotalCount=$replyTotalCount, userName=$userName, userProfile=$userProfile, replyDataList=$replyDataList, bigThumbUrl=$bigThumbUrl, videoGroupId=$videoGroupId)"
    }
}
