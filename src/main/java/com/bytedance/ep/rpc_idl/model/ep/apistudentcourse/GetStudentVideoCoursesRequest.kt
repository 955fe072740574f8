/*
 * Holds the cursor and count for a paged student video course request; both stay null unless set.
 */
package com.bytedance.ep.rpc_idl.model.ep.apistudentcourse

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class GetStudentVideoCoursesRequest(

	@SerializedName("cursor")
	var cursor: Long? = null,

	@SerializedName("count")
	var count: Long? = null
) : Serializable {
	companion object {
		/**
		 * Fixed version number for Java serialization of this class.
		 */
		private const val serialVersionUID = 1L

		@JvmField
		var changeQuickRedirect: com.bytedance.hotfix.base.ChangeQuickRedirect? = null
	}
}
