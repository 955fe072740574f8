/*
 * Holds one optional goods id as a Gson request body under the JSON key goods_id. equals, hashCode
 * and toString each start by calling PatchProxy.proxy with the shared changeQuickRedirect field.
 * When the returned object reports isSupported, its result is cast and returned. Otherwise the
 * method runs its own body, which uses only goodsId.
 */
package com.bytedance.ep.rpc_idl.model.ep.apirecommend

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class GetSpecialIssueRecommendGoodsIndexRequest(
  @SerializedName("goods_id")
  var goodsId:Long?=null) : Serializable {
    companion object {

        @JvmField

        var changeQuickRedirect: ChangeQuickRedirect? = null
        private const val serialVersionUID = 1L
    }

    override fun equals(other: Any?): Boolean {
        val proxy = PatchProxy.proxy(arrayOf(other), this, changeQuickRedirect, false, 26004)
        if (proxy.isSupported) {
            return proxy.result as Boolean
        }
        if (this === other) return true
        if (other !is GetSpecialIssueRecommendGoodsIndexRequest) return false

        if (goodsId != other.goodsId) return false

        return true
    }

    override fun hashCode(): Int {
        val proxy = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 26002)
        if (proxy.isSupported) {
            return proxy.result as Int
        }
        // A null id hashes to 0. So a request built with no arguments equals one built with
        // goodsId = null, and both hash to 0.
        return goodsId?.hashCode() ?: 0
    }

    override fun toString(): String {
        val proxy = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 26005)
        if (proxy.isSupported) {
            return proxy.result as String
        }
        return "GetSpecialIssueRecommendGoodsIndexRequest(goodsId=$goodsId)"
    }
}
