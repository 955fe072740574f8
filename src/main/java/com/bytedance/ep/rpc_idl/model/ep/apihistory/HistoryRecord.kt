package com.bytedance.ep.rpc_idl.model.ep.apihistory

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * One span of a lesson's playing, as the history report sends it (a JSON list of these): the
 * lesson, course and video played, the positions in seconds and the wall-clock milliseconds.
 */
data class HistoryRecord(
	@SerializedName("lesson_id") @JvmField var lessonId: String? = null,
	@SerializedName("course_id") @JvmField var courseId: String? = null,
	@SerializedName("vid") @JvmField var vid: String? = null,
	@SerializedName("play_start_sec") @JvmField var playStartSec: Long = 0L,
	@SerializedName("play_end_sec") @JvmField var playEndSec: Long = 0L,
	@SerializedName("start_ts") @JvmField var startTs: Long = 0L,
	@SerializedName("end_ts") @JvmField var endTs: Long = 0L
) : Serializable {
    companion object {
        private const val serialVersionUID = 1L
    }
}
