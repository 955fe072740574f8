/*
 * Collects optional feed paging fields for Gson to write as snake_case JSON. Each field defaults
 * to null, which Gson omits by default, so only the fields that are set are sent.
 */
package com.bytedance.ep.rpc_idl.model.ep.apifeed

import com.bytedance.ep.rpc_idl.model.ep.modelcommon.CellIndex
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class StreamRequest(
    @SerializedName("channel_id")
    var channelId: Int? = null,
    @SerializedName("direction")
    var direction: Int? = null,
    @SerializedName("cursor")
    var cursor: Long? = null,
    @SerializedName("count")
    var count: Long? = null,
    @SerializedName("feed_count")
    var feedCount: Long? = null,
    @SerializedName("grade")
    var grade: Int? = null,
    @SerializedName("course_id")
    var courseId: Long? = null,
    @SerializedName("stick_cell_indexes")
    var stickCellIndexes: List<CellIndex>? = null,
) : Serializable {
    companion object {
        private const val serialVersionUID = 1L
    }
}
