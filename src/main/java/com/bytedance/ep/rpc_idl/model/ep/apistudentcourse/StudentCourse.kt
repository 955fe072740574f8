/*
 * A cursor page: absent keys leave data and dataExtra null, hasMore false and nextCursor 0, so a
 * reply without has_more reads as having no further page.
 */
package com.bytedance.ep.rpc_idl.model.ep.apistudentcourse

import com.bytedance.ep.rpc_idl.model.ep.modelcell.Cell
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * One page of the student's courses, with an extra entry for each.
 */
data class StudentCourse(
    @SerializedName("data")
    var `data`: List<Cell>? = null,
    @SerializedName("data_extra")
    var dataExtra: List<CellExtra>? = null,
    @SerializedName("has_more")
    var hasMore: Boolean = false,
    @SerializedName("next_cursor")
    var nextCursor: Long = 0L
) : Serializable {
    /**
     * The companion carries the hotfix slot and a fixed serialVersionUID.
     */
    companion object { @JvmField var changeQuickRedirect: ChangeQuickRedirect? = null; private const val serialVersionUID = 1L }
}
