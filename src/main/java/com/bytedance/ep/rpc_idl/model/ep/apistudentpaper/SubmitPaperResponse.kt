/*
 * Wraps the StudentPaper returned after a paper submission; Gson fills it from the student_paper
 * key, leaving null when absent.
 */
package com.bytedance.ep.rpc_idl.model.ep.apistudentpaper

import com.bytedance.ep.rpc_idl.model.ep.modelstudentpaper.StudentPaper
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class SubmitPaperResponse(
    @JvmField
    @SerializedName("student_paper")
    var studentPaper: StudentPaper? = null
): Serializable {
    companion object { private const val serialVersionUID: Long = 1L }
}
