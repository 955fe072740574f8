/*
 * A cursor page of works: absent keys leave worksList null, hasMore false and nextCursor 0, so a
 * bare reply reads as an empty last page.
 */
package com.bytedance.ep.rpc_idl.model.ep.apiworks

import com.bytedance.ep.rpc_idl.model.ep.modelworks.WorksInfo
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * One page of works.
 */
data class GetWorksListResponse(
    @SerializedName("works_list")
    var worksList: List<WorksInfo>? = null,
    @SerializedName("has_more")
    var hasMore: Boolean = false,
    @SerializedName("next_cursor")
    var nextCursor: Long = 0L
) : Serializable {
    /**
     * Companion holds the hotfix slot and fixed version id.
     */
    companion object { @JvmField var changeQuickRedirect: ChangeQuickRedirect? = null; private const val serialVersionUID = 1L }
}
