/*
 * Mirrors a JSON object of one Int and six Longs for Gson, each defaulting to zero when its key is
 * missing, and the class can be Java-serialized. Equality checks the seven fields in turn, and
 * hashCode folds the same seven in the same order, so equal objects always share a hash.
 */
package com.bytedance.ep.rpc_idl.model.ep.apilessonstudy

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class VideoLessonMarkAggr(@JvmField @SerializedName("mark_type") var markType: Int = 0,
                               @JvmField @SerializedName("total_mark_count") var totalMarkCount: Long = 0L,
                               @JvmField @SerializedName("base_user_mark_count") var baseUserMarkCount: Long = 0L,
                               @JvmField @SerializedName("total_user_count") var totalUserCount: Long = 0L,
                               @JvmField @SerializedName("mark_time") var markTime: Long = 0L,
                               @JvmField @SerializedName("from_time") var fromTime: Long = 0L,
                               @JvmField @SerializedName("to_time") var toTime: Long = 0L
) : Serializable {

    companion object {
        private const val serialVersionUID: Long = 1L
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is VideoLessonMarkAggr) return false
        if (markType != other.markType) return false
        if (totalMarkCount != other.totalMarkCount) return false
        if (baseUserMarkCount != other.baseUserMarkCount) return false
        if (totalUserCount != other.totalUserCount) return false
        if (markTime != other.markTime) return false
        if (fromTime != other.fromTime) return false
        if (toTime != other.toTime) return false
        return true
    }

    override fun hashCode(): Int {
        // The hash is seeded with markType itself rather than a hash of it. With markType 2 and
        // all else 0, the result is 2 times 31^6, which is 1,775,007,362 and still fits in an Int.
        var result = markType
        result = 31 * result + totalMarkCount.hashCode()
        result = 31 * result + baseUserMarkCount.hashCode()
        result = 31 * result + totalUserCount.hashCode()
        result = 31 * result + markTime.hashCode()
        result = 31 * result + fromTime.hashCode()
        result = 31 * result + toTime.hashCode()
        // Larger values overflow and wrap around in Int arithmetic, and the result is still a
        // usable hash.
        return result
    }

    override fun toString(): String {
        return "VideoLessonMarkAggr(markType=$markType, totalMarkCount=$totalMarkCount, baseUserMarkCount=$baseUserMarkCount, totalUserCount=$totalUserCount, markTime=$markTime, fromTime=$fromTime, toTime=$toTime)"
    }
}
