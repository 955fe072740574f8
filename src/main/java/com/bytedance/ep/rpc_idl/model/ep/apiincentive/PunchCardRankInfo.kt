/*
 * Holds one ranking entry: the user, the rank and total_card_time. The numbers default to zero,
 * and the entry is used both in rank_list and as self_rank_info.
 */
package com.bytedance.ep.rpc_idl.model.ep.apiincentive

import com.bytedance.ep.rpc_idl.model.ep.modeluser.User
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class PunchCardRankInfo(
		@SerializedName("user") @JvmField var user: User? = null,
		@SerializedName("rank") @JvmField var rank: Int = 0,
		@SerializedName("total_card_time") @JvmField var totalCardTime: Int = 0
) : Serializable
{
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
        private const val serialVersionUID = 1L
    }
}
