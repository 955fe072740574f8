/*
 * Holds one page of a stream feed read by Gson: the cells, the cursor for the next load, whether
 * more pages exist, and the request id. It has the same fields as SelectionStreamResponse except
 * page style, with equals, hashCode and toString written over its four fields.
 */
package com.bytedance.ep.rpc_idl.model.ep.apirecommend

import com.bytedance.ep.rpc_idl.model.ep.modelcell.Cell
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class StreamResponse(
    @JvmField
    @SerializedName("data_list")
    var dataList: MutableList<Cell>? = null,

    @JvmField
    @SerializedName("loadmore_cursor")
    var loadmoreCursor: Long = 0,

    @JvmField
    @SerializedName("has_more")
    var hasMore: Boolean = false,

    @JvmField
    @SerializedName("request_id")
    var requestId: String? = null,
) : Serializable {
    companion object {
        private const val serialVersionUID = 0x1L
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is StreamResponse) return false

        if (dataList != other.dataList) return false
        if (loadmoreCursor != other.loadmoreCursor) return false
        if (hasMore != other.hasMore) return false
        if (requestId != other.requestId) return false
        return true
    }

    /**
     * Null is 0 and hasMore is 1 or 0; an otherwise empty response with hasMore true hashes to 1,
     * then 31.
     */
    override fun hashCode(): Int {
        var result = dataList?.hashCode() ?: 0
        result = 31 * result + loadmoreCursor.hashCode()
        result = 31 * result + (if (hasMore) 1 else 0)
        result = 31 * result + (requestId?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "StreamResponse(dataList=$dataList, loadmoreCursor=$loadmoreCursor, hasMore=$hasMore, requestId=$requestId)"
    }
}
