/*
 * Gson-mapped request naming a student_paper_id, a paper_id and whether need_judge_result is
 * wanted; every field is nullable, so unset values stay null rather than zero or false.
 */
package com.bytedance.ep.rpc_idl.model.ep.apistudentpaper

import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class GetPaperRequest (
	@JvmField
	@SerializedName("student_paper_id")
	var studentPaperId: Long? = null,
	@JvmField
	@SerializedName("need_judge_result")
	var needJudgeResult: Boolean? = null,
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
