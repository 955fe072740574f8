/*
 * Wraps one page of lesson cells together with the paging values has_more and next_cursor.
 */
package com.bytedance.ep.rpc_idl.model.ep.apistudentcourse

import com.bytedance.ep.rpc_idl.model.ep.modelcell.Cell
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * All parameters have defaults, so a no-argument constructor exists; when a key is absent, data
 * stays null, hasMore stays false and nextCursor stays 0.
 */
data class GetCourseLessonsResponse(
        @SerializedName("data")
        @JvmField
        var `data`: List<Cell>? = null,
        @SerializedName("has_more")
        @JvmField
        var hasMore: Boolean = false,
        @SerializedName("next_cursor")
        @JvmField
        var nextCursor: Long = 0L,
) : Serializable {
    companion object {
        private const val serialVersionUID = 1L
    }
}
