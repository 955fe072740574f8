/*
 * Request pairing a lesson ID with a list of LinkMicRecord entries for Gson mapping; both default
 * to null.
 */
package com.bytedance.ep.rpc_idl.model.ep.studyreport

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class ReportLinkMicRequest(
    @SerializedName("lesson_id")
    var lessonId: Long? = null,
    @SerializedName("link_mic_list")
    var linkMicList: List<LinkMicRecord>? = null
) : Serializable {
    companion object {
        private const val serialVersionUID: Long = 1L
    }
}
