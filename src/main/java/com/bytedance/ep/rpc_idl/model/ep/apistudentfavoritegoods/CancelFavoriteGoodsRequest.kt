/*
 * Holds the goods ids for a cancel-favorite call. Gson maps the ids to "goods_ids", and the class
 * is also Java-serializable. Each of equals, hashCode and toString first asks PatchProxy whether
 * an installed patch handles the call, and returns that result if so. Otherwise it computes the
 * usual data-class value from goodsIds alone.
 */
package com.bytedance.ep.rpc_idl.model.ep.apistudentfavoritegoods

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.PatchProxyResult
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class CancelFavoriteGoodsRequest(
    @SerializedName("goods_ids")
    var goodsIds: List<Long>? = null
) : Serializable {
    companion object {
        // Hotfix hook: when a patch is installed, PatchProxy may supply the result instead
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
        /**
         * A fixed serialVersionUID keeps the Java serialization identity stable, instead of
         * letting the runtime derive one from the class shape.
         */
        private const val serialVersionUID = 1L
    }

    override fun equals(other: Any?): Boolean {
        // The patch check runs before the plain comparison. When isSupported is true, the code
        // below never runs, and result.result must be a Boolean or the cast throws.
        val result: PatchProxyResult = PatchProxy.proxy(arrayOf(other), this, changeQuickRedirect, false, 26602)
        if(result.isSupported){
            return result.result as Boolean
        }else{
            if (this === other) return true
            if (other !is CancelFavoriteGoodsRequest) return false
            // Lists compare element by element, so two separate lists [1, 2] are equal, while [2,
            // 1] is not. A null list equals only another null list.
            if (goodsIds != other.goodsIds) return false
            return true
        }
    }

    override fun hashCode(): Int {
        val result: PatchProxyResult = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 26601)
        if(result.isSupported){
            return result.result as Int
        }else{
            // A null list hashes to 0, which matches equals treating two null lists as equal.
            return goodsIds?.hashCode() ?: 0
        }
    }

    override fun toString(): String {
        val result: PatchProxyResult = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 26604)
        if(result.isSupported){
            return result.result as String
        }else{
            return "CancelFavoriteGoodsRequest(goodsIds=$goodsIds)"
        }
    }
}
