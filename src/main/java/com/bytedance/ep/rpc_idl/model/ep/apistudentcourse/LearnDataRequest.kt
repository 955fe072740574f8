/*
 * Requests learning data with one cursor and count for the live course list and another pair for
 * the video course list.
 */
package com.bytedance.ep.rpc_idl.model.ep.apistudentcourse

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class LearnDataRequest(
	@SerializedName("live_course_cursor")
	var liveCourseCursor: Long? = null,

	@SerializedName("live_course_count")
	var liveCourseCount: Long? = null,

	@SerializedName("video_course_cursor")
	var videoCourseCursor: Long? = null,

	@SerializedName("video_course_count")
	var videoCourseCount: Long? = null
) : Serializable {
	companion object {
		private const val serialVersionUID = 1L

		@JvmField
		var changeQuickRedirect: com.bytedance.hotfix.base.ChangeQuickRedirect? = null
	}
}
