/*
 * Models a page of goods for a special issue: a Cell list, a total, a next cursor, a has-more flag
 * and an optional header Image. These come from the matching snake_case JSON keys. total and
 * nextCursor default to 0L and hasMore to false when the constructor is called without them, so
 * these three are never null. equals, hashCode and toString each defer to PatchProxy through
 * changeQuickRedirect first. If PatchProxy does not answer, they cover all five fields in
 * declaration order.
 */
package com.bytedance.ep.rpc_idl.model.ep.apirecommend

import com.bytedance.ep.rpc_idl.model.ep.modelcell.Cell
import com.bytedance.ep.rpc_idl.model.ep.modelcommon.Image
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class GetSpecialIssueRecommendGoodsListResponse(
  @SerializedName("goods_list")
  var goodsList:List<Cell>?=null,

  @SerializedName("total")
  var total:Long=0L,

  @SerializedName("next_cursor")
  var nextCursor:Long=0L,

  @SerializedName("has_more")
  var hasMore:Boolean=false,

  @SerializedName("header_image")
  var headerImage:Image?=null) : Serializable {
    companion object {
        @JvmField

        var changeQuickRedirect: ChangeQuickRedirect? = null
        private const val serialVersionUID = 1L
    }

    override fun equals(other: Any?): Boolean {
        val proxy = PatchProxy.proxy(arrayOf(other), this, changeQuickRedirect, false, 26017)
        if (proxy.isSupported) {
            return proxy.result as Boolean
        }
        if (this === other) return true
        if (other !is GetSpecialIssueRecommendGoodsListResponse) return false

        if (goodsList != other.goodsList) return false
        if (total != other.total) return false
        if (nextCursor != other.nextCursor) return false
        if (hasMore != other.hasMore) return false
        if (headerImage != other.headerImage) return false

        return true
    }

    override fun hashCode(): Int {
        val proxy = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 26016)
        if (proxy.isSupported) {
            return proxy.result as Int
        }
        var result = goodsList?.hashCode() ?: 0
        // total and nextCursor are non-null Longs, so their hashes come from Long.hashCode, which
        // XORs the high and low 32 bits. hasMore then adds 1 for true or 0 for false.
        result = 31 * result + total.hashCode()
        result = 31 * result + nextCursor.hashCode()
        result = 31 * result + (if (hasMore) 1 else 0)
        result = 31 * result + (headerImage?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        val proxy = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 26018)
        if (proxy.isSupported) {
            return proxy.result as String
        }
        return "GetSpecialIssueRecommendGoodsListResponse(goodsList=$goodsList, total=$total, nextCursor=$nextCursor, hasMore=$hasMore, headerImage=$headerImage)"
    }
}
