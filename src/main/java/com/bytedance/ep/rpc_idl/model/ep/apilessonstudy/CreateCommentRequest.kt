/*
 * Request body for posting a comment. It carries the lesson, course and video group ids, the
 * comment type, the text and the offset time, each serialized under its SerializedName key. Every
 * property is nullable and defaults to null, so an instance can carry any subset of them. Each of
 * equals, hashCode and toString returns PatchProxy.proxy's result when it reports isSupported, and
 * otherwise works on the six properties.
 */
package com.bytedance.ep.rpc_idl.model.ep.apilessonstudy

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.PatchProxyResult
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * 发表评论
 */
data class CreateCommentRequest(
        @SerializedName("lesson_id")
        var lessonId: Long? = null,
        @SerializedName("comment_type")
        var commentType: Int? = null,
        @SerializedName("content")
        var content: String? = null,
        @SerializedName("offset_time")
        var offsetTime: Long? = null,
        @SerializedName("course_id")
        var courseId: Long? = null,
        @SerializedName("video_group_id")
        var videoGroupId: Long? = null
) : Serializable {

    companion object {
        /**
         * Java serialization checks this against the stream's value when deserializing.
         */
        private const val serialVersionUID: Long = 1
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun equals(other: Any?): Boolean {

        val patchRedirect: PatchProxyResult = PatchProxy.proxy(arrayOf(other), this, changeQuickRedirect, false, 25662);
        if (patchRedirect.isSupported) {
            return patchRedirect.result as Boolean;
        }

        if (this === other) return true
        if (other !is CreateCommentRequest) return false

        // Because every property is nullable, null and 0, or null and an empty string, count as
        // different here.
        if (lessonId != other.lessonId) return false
        if (commentType != other.commentType) return false
        if (content != other.content) return false
        if (offsetTime != other.offsetTime) return false
        if (courseId != other.courseId) return false
        if (videoGroupId != other.videoGroupId) return false

        return true
    }

    override fun hashCode(): Int {

        val patchRedirect: PatchProxyResult = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 25661);
        if (patchRedirect.isSupported) {
            return patchRedirect.result as Int;
        }

        // Each null contributes 0, and 0L.hashCode() is also 0. So a request with lessonId 0 and
        // one with lessonId null hash alike while equals still tells them apart; that is allowed,
        // since only equal objects must share a hash.
        var result = lessonId?.hashCode() ?: 0
        result = 31 * result + (commentType?.hashCode() ?: 0)
        result = 31 * result + (content?.hashCode() ?: 0)
        result = 31 * result + (offsetTime?.hashCode() ?: 0)
        result = 31 * result + (courseId?.hashCode() ?: 0)
        result = 31 * result + (videoGroupId?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {

        val patchRedirect: PatchProxyResult = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 25664);
        if (patchRedirect.isSupported) {
            return patchRedirect.result as String;
        }

        // Prints every property in declaration order, with nulls shown as null.
        return "CreateCommentRequest(lessonId=$lessonId, commentType=$commentType, content=$content, offsetTime=$offsetTime, courseId=$courseId, videoGroupId=$videoGroupId)"
    }

}
