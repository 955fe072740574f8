/*
 * Wraps the optional list of Cell items for a rank's goods, read from the JSON key goods_list. As
 * in the other rank models, equals, hashCode and toString each ask PatchProxy first through
 * changeQuickRedirect. Otherwise they compare, hash or print the list.
 */
package com.bytedance.ep.rpc_idl.model.ep.rankapi

import com.bytedance.ep.rpc_idl.model.ep.modelcell.Cell
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class GetRankGoodsResponse(
    @SerializedName("goods_list")
    var goodsList: List<Cell>? = null,
) : Serializable {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
        private const val serialVersionUID: Long = 1L
    }

    override fun equals(other: Any?): Boolean {
        val proxy = PatchProxy.proxy(arrayOf(other), this, GetRankGoodsResponse.changeQuickRedirect, false, 28558)
        if (proxy.isSupported) {
            return proxy.result as Boolean
        }
        if (this === other) return true
        if (other !is GetRankGoodsResponse) return false

        // List equality is ordered and element-wise, so it rests on Cell's own equals; two null
        // lists are equal, but null differs from an empty list.
        if (this.goodsList != other.goodsList) {
            return false
        }

        return true
    }

    override fun hashCode(): Int {
        val proxy = PatchProxy.proxy(arrayOf(), this, GetRankGoodsResponse.changeQuickRedirect, false, 28557)
        if (proxy.isSupported) {
            return proxy.result as Int
        }
        return goodsList.hashCode()
    }

    override fun toString(): String {
        val proxy = PatchProxy.proxy(arrayOf(), this, GetRankGoodsResponse.changeQuickRedirect, false, 28559)
        if (proxy.isSupported) {
            return proxy.result as String
        }
        return "GetRankGoodsResponse(goodsList=$goodsList)"
    }
}
