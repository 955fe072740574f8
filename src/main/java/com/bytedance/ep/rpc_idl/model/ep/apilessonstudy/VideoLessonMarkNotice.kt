/*
 * Holds six values read from or written to a JSON object by Gson: a nullable String and five
 * numbers, all defaulted so that an empty object yields null and zeros. equals, hashCode and
 * toString each cover all six fields, so equal instances hash alike.
 */
package com.bytedance.ep.rpc_idl.model.ep.apilessonstudy

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class VideoLessonMarkNotice(@JvmField @SerializedName("lesson_id") var lessonId: String? = null,
                                 @JvmField @SerializedName("notice_type") var noticeType: Int = 0,
                                 @JvmField @SerializedName("notice_start_time") var noticeStartTime: Long = 0L,
                                 @JvmField @SerializedName("mark_time") var markTime: Long = 0L,
                                 @JvmField @SerializedName("total_mark_count") var totalMarkCount: Long = 0L,
                                 @JvmField @SerializedName("total_user_count") var totalUserCount: Long = 0L
) : Serializable {

    companion object {
        private const val serialVersionUID: Long = 1L
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is VideoLessonMarkNotice) return false
        if (lessonId != other.lessonId) return false
        if (noticeType != other.noticeType) return false
        if (noticeStartTime != other.noticeStartTime) return false
        if (markTime != other.markTime) return false
        if (totalMarkCount != other.totalMarkCount) return false
        if (totalUserCount != other.totalUserCount) return false
        return true
    }

    override fun hashCode(): Int {
        // A null lessonId contributes 0 here rather than throwing, because the nullable-receiver
        // hashCode extension handles null.
        var result = lessonId.hashCode()
        // The Int is added directly, while the Longs below go through Long.hashCode, which XORs
        // the upper and lower 32 bits.
        result = 31 * result + noticeType
        result = 31 * result + noticeStartTime.hashCode()
        result = 31 * result + markTime.hashCode()
        result = 31 * result + totalMarkCount.hashCode()
        result = 31 * result + totalUserCount.hashCode()
        return result
    }

    override fun toString(): String {
        // Prints every field, and a null value appears as the text null.
        return "VideoLessonMarkNotice(lessonId=$lessonId, noticeType=$noticeType, noticeStartTime=$noticeStartTime, markTime=$markTime, totalMarkCount=$totalMarkCount, totalUserCount=$totalUserCount)"
    }
}
