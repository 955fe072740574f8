/*
 * Asks for the learning-time ranking of one group, named by group_id in JSON; with default
 * settings Gson leaves out a null id.
 */
package com.bytedance.ep.rpc_idl.model.ep.imapi

import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class GetGroupLearningTime7dRankRequest(
    @SerializedName("group_id") var groupId: Long? = null
) : Serializable {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
        private const val serialVersionUID = 1L
    }
}
