/*
 * Maps a JSON object with eight snake_case keys onto public mutable fields through Gson, with
 * every field defaulted so a missing key leaves 0 or null. equals and hashCode both use all eight
 * fields, so two instances are equal exactly when every field matches, and equal instances hash
 * alike. Because the fields are var, changing one after the object is placed in a hash-based
 * collection changes its hash.
 */
package com.bytedance.ep.rpc_idl.model.ep.apilessonstudy

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class VideoLessonMark(@JvmField @SerializedName("mark_id") var markId: Long = 0L,
                           @JvmField @SerializedName("user_id") var userId: String? = null,
                           @JvmField @SerializedName("mark_type") var markType: Int = 0,
                           @JvmField @SerializedName("lesson_id") var lessonId: String? = null,
                           @JvmField @SerializedName("content") var content: String? = null,
                           @JvmField @SerializedName("mark_time") var markTime: Long = 0L,
                           @JvmField @SerializedName("create_time") var createTime: Long = 0L,
                           @JvmField @SerializedName("user_name") var userName: String? = null
) : Serializable {

    companion object {
        /**
         * This fixes the serialization id so that Java serialization does not derive it from the
         * class shape, and adding fields keeps the same id.
         */
        private const val serialVersionUID: Long = 1L
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is VideoLessonMark) return false
        if (markId != other.markId) return false
        if (userId != other.userId) return false
        if (markType != other.markType) return false
        if (lessonId != other.lessonId) return false
        if (content != other.content) return false
        if (markTime != other.markTime) return false
        if (createTime != other.createTime) return false
        if (userName != other.userName) return false
        return true
    }

    override fun hashCode(): Int {
        var result = markId.hashCode()
        // The nullable Strings use Kotlin's Any?.hashCode, which returns 0 for null, so a null
        // field or an absent key adds nothing before the next multiply by 31.
        result = 31 * result + userId.hashCode()
        result = 31 * result + markType
        result = 31 * result + lessonId.hashCode()
        result = 31 * result + content.hashCode()
        result = 31 * result + markTime.hashCode()
        result = 31 * result + createTime.hashCode()
        result = 31 * result + userName.hashCode()
        return result
    }

    override fun toString(): String {
        return "VideoLessonMark(markId=$markId, userId=$userId, markType=$markType, lessonId=$lessonId, content=$content, markTime=$markTime, createTime=$createTime, userName=$userName)"
    }
}
