/*
 * Serializable Gson model pairing an answer group id with answer results nested three list levels
 * deep.
 */
package com.bytedance.ep.rpc_idl.model.em.cd.matrix_api.item

import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * answerRes is a read-only view; it stays null, not empty, when answer_res is missing from the
 * JSON.
 */
data class AnswerGroup(
    @SerializedName("answer_group_id")

    var answerGroupId: Int = 0,

    @SerializedName("answer_res")

    var answerRes: List<List<List<String>>>? = null
) : Serializable {
    companion object AnswerGroupCompanion {
        private const val serialVersionUID = 1L

        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect?= null

    }
}
