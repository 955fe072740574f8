/*
 * Carries one batch of cells from a recommend response as Gson maps it from JSON, together with
 * has_more, next_cursor, an optional request id and an optional header image. Each of equals,
 * hashCode and toString first asks PatchProxy, passing the class's changeQuickRedirect. If the
 * result is supported, it is returned; otherwise the method's own code compares, hashes or prints
 * all five fields. All fields are var, so changing one alters the hash.
 */
package com.bytedance.ep.rpc_idl.business_model.lesson

import com.bytedance.ep.rpc_idl.model.ep.modelcell.Cell
import com.bytedance.ep.rpc_idl.model.ep.modelcommon.Image
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class RecommendResponse(
        @SerializedName(value = "courses", alternate = ["blocks", "goods_list"]) var cellList: List<Cell>,
        @SerializedName("has_more") var hasMore: Boolean = false,
        @SerializedName("next_cursor") var nextCursor: Long = 0,
        @SerializedName("request_id") var requestId: String? = null,
        @SerializedName("header_image") var headerImage: Image? = null,
) : Serializable {

    override fun equals(other: Any?): Boolean {
        val patchProxyResult = PatchProxy.proxy(
                arrayOf(other), this, changeQuickRedirect, false, 24905
        )
        // A supported proxy result is returned as-is, and none of the field comparisons below run.
        if (patchProxyResult.isSupported) {
            return patchProxyResult.result as Boolean
        }

        if (this === other) return true

        if (other !is RecommendResponse) return false

        if (cellList != other.cellList) return false
        if (hasMore != other.hasMore) return false
        if (nextCursor != other.nextCursor) return false
        if (requestId != other.requestId) return false
        if (headerImage != other.headerImage) return false

        return true
    }

    override fun hashCode(): Int {
        val patchProxyResult = PatchProxy.proxy(
                arrayOf(), this, changeQuickRedirect, false, 24904
        )
        if (patchProxyResult.isSupported) {
            return patchProxyResult.result as Int
        }
        var result = cellList.hashCode()
        // Example: if cellList hashes to h, hasMore is true and nextCursor is 5, the result is
        // 31*h+1, then 31*(31*h+1)+5, because a Long's hash XORs its high and low halves and 5
        // lies wholly in the low half.
        result = 31 * result + (if (hasMore) 1 else 0)
        result = 31 * result + nextCursor.hashCode()
        // A null requestId or headerImage contributes 0 instead of calling hashCode on null.
        result = 31 * result + (requestId?.hashCode() ?: 0)
        result = 31 * result + (headerImage?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        val patchProxyResult = PatchProxy.proxy(
                arrayOf(), this, changeQuickRedirect, false, 24906
        )
        if (patchProxyResult.isSupported) {
            return patchProxyResult.result as String
        }
        return "RecommendResponse(cellList=$cellList, hasMore=$hasMore, " +
                "nextCursor=$nextCursor, requestId=$requestId, headerImage=$headerImage)"
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
