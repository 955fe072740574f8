/*
 * Holds a video lesson's last play time and last view time as Gson maps them from JSON under the
 * keys shown, each staying 0 when its key is absent; equals and hashCode both use the two values.
 */
package com.bytedance.ep.rpc_idl.model.ep.modellesson

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class VideoLessonHistory(
        // 最后播放时间
        @SerializedName("last_play_time")
        var lastPlayTime: Long = 0,

        // 最后查看时间
        @SerializedName("last_view_time")
        var lastViewTime: Long = 0
) : Serializable {
    companion object {
        private const val serialVersionUID = 1L
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        if (other !is VideoLessonHistory) return false

        if (lastPlayTime != other.lastPlayTime) return false
        if (lastViewTime != other.lastViewTime) return false

        return true
    }

    override fun hashCode(): Int {
        var result = lastPlayTime.hashCode()
        // For lastPlayTime 1 and lastViewTime 2, the result is 31 * 1 + 2 = 33.
        result = 31 * result + lastViewTime.hashCode()
        return result
    }

}
