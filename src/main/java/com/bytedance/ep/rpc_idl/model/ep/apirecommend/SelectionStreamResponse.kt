/*
 * Holds one page of a selection feed as Gson reads it from snake_case JSON keys: a list of cells,
 * the cursor and flag for loading further pages, a page style and a request id. Fields are mutable
 * public JVM fields, and the hand-written equals, hashCode and toString cover all five fields, so
 * two responses match only when every field does.
 */
package com.bytedance.ep.rpc_idl.model.ep.apirecommend

import com.bytedance.ep.rpc_idl.model.ep.modelcell.Cell
import com.bytedance.ep.rpc_idl.model.ep.modelcommon.Style
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class SelectionStreamResponse(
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
    @SerializedName("page_style")
    var pageStyle: Style? = null,

    @JvmField
    @SerializedName("request_id")
    var requestId: String? = null,
) : Serializable {
    companion object {
        /**
         * Fixed at 1 for Java serialization of this class.
         */
        private const val serialVersionUID = 0x1L
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SelectionStreamResponse) return false

        if (dataList != other.dataList) return false
        if (loadmoreCursor != other.loadmoreCursor) return false
        if (hasMore != other.hasMore) return false
        if (pageStyle != other.pageStyle) return false
        if (requestId != other.requestId) return false
        return true
    }

    /**
     * Folds the fields with the 31 multiplier, null as 0 and hasMore as 1 or 0; for example, only
     * hasMore true gives 1, then 31, then 961.
     */
    override fun hashCode(): Int {
        var result = dataList?.hashCode() ?: 0
        result = 31 * result + loadmoreCursor.hashCode()
        result = 31 * result + (if (hasMore) 1 else 0)
        result = 31 * result + (pageStyle?.hashCode() ?: 0)
        result = 31 * result + (requestId?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "SelectionStreamResponse(dataList=$dataList, loadmoreCursor=$loadmoreCursor, hasMore=$hasMore, pageStyle=$pageStyle, requestId=$requestId)"
    }
}
