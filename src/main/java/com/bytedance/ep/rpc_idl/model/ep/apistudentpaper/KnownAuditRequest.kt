/*
 * Request body with nullable student_paper_id and paper_id, both Long and left null unless set,
 * mapped to those snake_case keys by Gson.
 */
package com.bytedance.ep.rpc_idl.model.ep.apistudentpaper

import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class KnownAuditRequest (
	@JvmField
	@SerializedName("student_paper_id")
	var studentPaperId: Long? = null,
	@JvmField
	@SerializedName("paper_id")
	var paperId: Long? = null
) : Serializable {
	companion object {
		@JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
		private const val serialVersionUID: Long = 1L

	}
}
