/*
 * Holds one block of comment statistics: a comment type, comment and user totals, an offset time,
 * a from/to time window and an optional keypoint. Gson's SerializedName maps each property to its
 * snake_case JSON key. Each of equals, hashCode and toString first calls PatchProxy.proxy with the
 * shared changeQuickRedirect and its own fixed id. When the result reports isSupported, that
 * result is returned; otherwise the method falls through to its field-based body.
 */
package com.bytedance.ep.rpc_idl.model.ep.apilessonstudy

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.PatchProxyResult
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * 评论聚合
 */
data class CommentAggr(
        @SerializedName("comment_type")
        var commentType: Int = 0,
        @SerializedName("total_comment_count")
        var totalCommentCount: Long = 0,
        @SerializedName("base_user_comment_count")
        var baseUserCommentCount: Long = 0,
        @SerializedName("total_user_count")
        var totalUserCount: Long = 0,
        @SerializedName("offset_time")
        var offsetTime: Long = 0,
        @SerializedName("from_time")
        var fromTime: Long = 0,
        @SerializedName("to_time")
        var toTime: Long = 0,
        @SerializedName("base_user_keypoint_content")
        var baseUserKeypointContent: String? = null,
        @SerializedName("base_user_keypoint_id")
        var baseUserKeypointId: String? = null
) : Serializable {

    companion object {
        /**
         * Java serialization checks this value against the one recorded in a stream when an
         * instance is read back.
         */
        private const val serialVersionUID: Long = 1
        /**
         * JvmField exposes this as a plain static field. It is null unless set elsewhere, and all
         * three PatchProxy.proxy calls below pass it.
         */
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun equals(other: Any?): Boolean {

        // The other object goes to the proxy in an array. A supported result is cast to Boolean,
        // so any other type would throw ClassCastException.
        val patchRedirect: PatchProxyResult = PatchProxy.proxy(arrayOf(other), this, changeQuickRedirect, false, 25652);
        if (patchRedirect.isSupported) {
            return patchRedirect.result as Boolean;
        }

        if (this === other) return true
        if (other !is CommentAggr) return false

        // Compares all nine properties in declaration order and returns at the first mismatch. The
        // nullable strings compare by equals, so two nulls match.
        if (commentType != other.commentType) return false
        if (totalCommentCount != other.totalCommentCount) return false
        if (baseUserCommentCount != other.baseUserCommentCount) return false
        if (totalUserCount != other.totalUserCount) return false
        if (offsetTime != other.offsetTime) return false
        if (fromTime != other.fromTime) return false
        if (toTime != other.toTime) return false
        if (baseUserKeypointContent != other.baseUserKeypointContent) return false
        if (baseUserKeypointId != other.baseUserKeypointId) return false

        return true
    }

    override fun hashCode(): Int {

        val patchRedirect: PatchProxyResult = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 25651);
        if (patchRedirect.isSupported) {
            return patchRedirect.result as Int;
        }

        // Seeds with the raw Int commentType, then folds in each later property as 31 * result +
        // hash, with a null string counting as 0. With every default each step yields 0, so a
        // fresh CommentAggr() hashes to 0.
        var result = commentType
        result = 31 * result + totalCommentCount.hashCode()
        result = 31 * result + baseUserCommentCount.hashCode()
        result = 31 * result + totalUserCount.hashCode()
        result = 31 * result + offsetTime.hashCode()
        result = 31 * result + fromTime.hashCode()
        result = 31 * result + toTime.hashCode()
        result = 31 * result + (baseUserKeypointContent?.hashCode() ?: 0)
        result = 31 * result + (baseUserKeypointId?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {

        val patchRedirect: PatchProxyResult = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 25654);
        if (patchRedirect.isSupported) {
            return patchRedirect.result as String;
        }

        return "CommentAggr(commentType=$commentType, totalCommentCount=$totalCommentCount, baseUserCommentCount=$baseUserCommentCount, totalUserCount=$totalUserCount, offsetTime=$offsetTime, fromTime=$fromTime, toTime=$toTime, baseUserKeypointContent=$baseUserKeypointContent, baseUserKeypointId=$baseUserKeypointId)"
    }

}
