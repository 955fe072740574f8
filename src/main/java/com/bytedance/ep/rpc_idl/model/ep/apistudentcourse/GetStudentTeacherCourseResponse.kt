/*
 * One page of student teacher courses, with a has-more flag and the cursor for the next page.
 */
package com.bytedance.ep.rpc_idl.model.ep.apistudentcourse

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * All parameters have defaults, so missing keys leave hasMore false and nextCursor 0.
 */
data class GetStudentTeacherCourseResponse(
	@SerializedName("data")
	var `data`: List<StudentTeacherCourse>? = null,

	@SerializedName("has_more")
	var hasMore: Boolean = false,

	@SerializedName("next_cursor")
	var nextCursor: Long = 0
) : Serializable {
	companion object {
		private const val serialVersionUID = 1L

		@JvmField
		var changeQuickRedirect: com.bytedance.hotfix.base.ChangeQuickRedirect? = null
	}
}
