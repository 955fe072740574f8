/*
 * Holds the direction, cursor and count for a paged student teacher course list request; unset
 * fields stay null.
 */
package com.bytedance.ep.rpc_idl.model.ep.apistudentcourse

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * student teacher course list
 */
data class GetStudentTeacherCourseRequest(

	@SerializedName("direction")
	var direction: Int? = null,

	@SerializedName("cursor")
	var cursor: Long? = null,

	@SerializedName("count")
	var count: Long? = null
) : Serializable {
	companion object {
		private const val serialVersionUID = 1L

		/**
		 * Exposed as a plain static field on the class, with no getter.
		 */
		@JvmField
		var changeQuickRedirect: com.bytedance.hotfix.base.ChangeQuickRedirect? = null
	}
}
