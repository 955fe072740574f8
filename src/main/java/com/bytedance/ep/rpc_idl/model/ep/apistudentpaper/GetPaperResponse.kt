/*
 * Wraps a reply holding one nullable StudentPaper under the student_paper key; it stays null when
 * the JSON lacks that key or gives it no value.
 */
package com.bytedance.ep.rpc_idl.model.ep.apistudentpaper

import com.bytedance.ep.rpc_idl.model.ep.modelstudentpaper.StudentPaper
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class GetPaperResponse (
	@JvmField
	@SerializedName("student_paper")
	var studentPaper: StudentPaper? = null
) : Serializable {
	companion object {
		@JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
		private const val serialVersionUID: Long = 1L

	}
}
