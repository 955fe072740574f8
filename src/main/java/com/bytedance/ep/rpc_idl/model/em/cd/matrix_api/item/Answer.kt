/*
 * Serializable Gson model for one answer record. Every constructor parameter has a default, so
 * Kotlin emits a no-argument constructor, and Gson leaves absent keys at 0, 0L or null.
 */
package com.bytedance.ep.rpc_idl.model.em.cd.matrix_api.item

import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * answerGroupId uses the same answer_group_id key as AnswerGroup; the list fields are mutable and
 * are null rather than empty when missing.
 */
data class Answer(
    @SerializedName("answer_id")

    var answerId: Int = 0,

    @SerializedName("answer_type")

    var answerType: Int = 0,

    @SerializedName("answer_res")

    var answerRes: MutableList<String>? = null,

    @SerializedName("option_id")

    var optionId: Int = 0,

    @SerializedName("uid")

    var uid: Long = 0L,

    @SerializedName("hint")

    var hint: String? = null,

    @SerializedName("remark")

    var remark: String? = null,

    @SerializedName("page_regions")

    var pageRegions: MutableList<Region>? = null,

    @SerializedName("oral")

    var oral: Oral? = null,

    @SerializedName("answer_group_id")

    var answerGroupId: Int = 0
) : Serializable {
    companion object AnswerCompanion {
        private const val serialVersionUID = 1L

        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect?= null

    }
}
