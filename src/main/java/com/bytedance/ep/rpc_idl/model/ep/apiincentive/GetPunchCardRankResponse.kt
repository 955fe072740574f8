/*
 * Models the punch-card ranking reply that Gson fills from JSON. It holds a page of
 * PunchCardRankInfo entries, the paging fields next_cursor and has_more, and a separate entry
 * under self_rank_info.
 */
package com.bytedance.ep.rpc_idl.model.ep.apiincentive

import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class GetPunchCardRankResponse(
		@SerializedName("rank_list") @JvmField var rankList: List<PunchCardRankInfo>? = null,
		@SerializedName("next_cursor") @JvmField var nextCursor: Long = 0L,
		@SerializedName("has_more") @JvmField var hasMore: Boolean = false,
		@SerializedName("self_rank_info") @JvmField var selfRankInfo: PunchCardRankInfo? = null
) : Serializable
{
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
        private const val serialVersionUID = 1L
    }
}
