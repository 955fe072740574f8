/*
 * One page of student video courses as Cell items, with a has-more flag and the next page's
 * cursor.
 */
package com.bytedance.ep.rpc_idl.model.ep.apistudentcourse

import com.bytedance.ep.rpc_idl.model.ep.modelcell.Cell
import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * Missing keys leave hasMore false and nextCursor 0, through the parameter defaults.
 */
data class GetStudentVideoCoursesResponse(

	@SerializedName("data")
	var `data`: List<Cell>? = null,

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
