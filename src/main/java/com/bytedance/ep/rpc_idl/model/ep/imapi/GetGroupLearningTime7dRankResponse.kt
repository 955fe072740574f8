/*
 * List of GroupLearningTimeRankInfo returned for a group learning-time rank request, read from the
 * JSON key ranks; it stays null when the key is absent.
 */
package com.bytedance.ep.rpc_idl.model.ep.imapi

import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class GetGroupLearningTime7dRankResponse(
    @SerializedName("ranks") var ranks: List<GroupLearningTimeRankInfo>? = null
) : Serializable {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
        private const val serialVersionUID = 1L
    }
}
