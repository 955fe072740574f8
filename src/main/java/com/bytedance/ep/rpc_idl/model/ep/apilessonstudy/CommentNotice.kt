/*
 * Describes a comment notice for a lesson: its type, start time, offset time, and comment and user
 * totals, each read from its SerializedName JSON key. Each of equals, hashCode and toString
 * returns PatchProxy.proxy's result when it reports isSupported. Otherwise each uses the same six
 * properties, so objects that are equal also hash alike.
 */
package com.bytedance.ep.rpc_idl.model.ep.apilessonstudy

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.PatchProxyResult
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * 评论提示信息
 */
data class CommentNotice(
        @SerializedName("lesson_id")
        var lessonId: String? = null,
        @SerializedName("notice_type")
        var noticeType: Int = 0,
        @SerializedName("notice_start_time")
        var noticeStartTime: Long = 0,
        @SerializedName("offset_time")
        var offsetTime: Long = 0,
        @SerializedName("total_comment_count")
        var totalCommentCount: Long = 0,
        @SerializedName("total_user_count")
        var totalUserCount: Long = 0
) : Serializable {

    companion object {
        /**
         * Java serialization compares this value with the one in a stream before reading an
         * instance back.
         */
        private const val serialVersionUID: Long = 1
        /**
         * A static field, null by default, passed to every PatchProxy.proxy call in this class.
         */
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun equals(other: Any?): Boolean {

        val patchRedirect: PatchProxyResult = PatchProxy.proxy(arrayOf(other), this, changeQuickRedirect, false, 25657);
        if (patchRedirect.isSupported) {
            return patchRedirect.result as Boolean;
        }

        if (this === other) return true
        if (other !is CommentNotice) return false

        // lessonId is a nullable String, so null matches only null. The five numeric fields
        // compare by value.
        if (lessonId != other.lessonId) return false
        if (noticeType != other.noticeType) return false
        if (noticeStartTime != other.noticeStartTime) return false
        if (offsetTime != other.offsetTime) return false
        if (totalCommentCount != other.totalCommentCount) return false
        if (totalUserCount != other.totalUserCount) return false

        return true
    }

    override fun hashCode(): Int {

        val patchRedirect: PatchProxyResult = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 25656);
        if (patchRedirect.isSupported) {
            return patchRedirect.result as Int;
        }

        // A null lessonId seeds 0, and noticeType is added as its raw Int. Example: lessonId null,
        // noticeType 2 and all Longs 0 give 2, then 2 * 31^4 = 1847042.
        var result = lessonId?.hashCode() ?: 0
        result = 31 * result + noticeType
        result = 31 * result + noticeStartTime.hashCode()
        result = 31 * result + offsetTime.hashCode()
        result = 31 * result + totalCommentCount.hashCode()
        result = 31 * result + totalUserCount.hashCode()
        return result
    }

    override fun toString(): String {
        val patchRedirect: PatchProxyResult = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 25658);
        if (patchRedirect.isSupported) {
            return patchRedirect.result as String;
        }

        // Prints all six properties in declaration order; a null lessonId prints as null.
        return "CommentNotice(lessonId=$lessonId, noticeType=$noticeType, noticeStartTime=$noticeStartTime, offsetTime=$offsetTime, totalCommentCount=$totalCommentCount, totalUserCount=$totalUserCount)"
    }

}
