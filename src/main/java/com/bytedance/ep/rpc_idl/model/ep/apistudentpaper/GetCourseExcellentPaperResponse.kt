/*
 * Maps a JSON reply through Gson into a nullable ExcellentPaperInfo list, a next_cursor and a
 * hasMore flag; that last key is camelCase, unlike the others.
 */
package com.bytedance.ep.rpc_idl.model.ep.apistudentpaper

import com.bytedance.ep.rpc_idl.model.ExcellentPaperInfo
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * All parameters have defaults, so any absent key stays null, 0 or false.
 */
data class GetCourseExcellentPaperResponse (
	@JvmField
	@SerializedName("excellent_paper_list")
	var excellentPaperList: MutableList<ExcellentPaperInfo>? = null,
	@JvmField
	@SerializedName("next_cursor")
	var nextCursor: Long = 0L,
	@JvmField
	@SerializedName("hasMore")
	var hasMore: Boolean = false
) : Serializable {
	companion object {
		@JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
		private const val serialVersionUID: Long = 1L

	}
}
