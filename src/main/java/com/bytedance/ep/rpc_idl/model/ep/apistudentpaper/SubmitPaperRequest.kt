/*
 * Carries a paper submission to Gson as the student paper id plus all answers packed into one
 * string.
 */
package com.bytedance.ep.rpc_idl.model.ep.apistudentpaper

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class SubmitPaperRequest(
    @JvmField
    @SerializedName("student_paper_id")
    var studentPaperId: Long? = null,
    @JvmField
    @SerializedName("answers")
    var answers: String? = null
): Serializable {
    /**
     * The fixed serialVersionUID keeps Java-serialized instances readable across compatible
     * changes.
     */
    companion object { private const val serialVersionUID: Long = 1L }
}
