/*
 * Wraps the GoodsIndex entries for an add-favorite call, which Gson maps to "goods_indexs".
 * equals, hashCode and toString follow the same PatchProxy-first pattern, and their fallbacks use
 * only goodsIndexs. Because the list holds GoodsIndex objects, equality and hashing here depend on
 * how GoodsIndex defines its own equals and hashCode.
 */
package com.bytedance.ep.rpc_idl.model.ep.apistudentfavoritegoods

import com.bytedance.ep.rpc_idl.model.ep.modelcommon.GoodsIndex
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.PatchProxyResult
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class FavoriteGoodsRequest(
    @SerializedName("goods_indexs")
    var goodsIndexs: List<GoodsIndex>? = null
) : Serializable {
    companion object {
        // Hotfix hook: when a patch is installed, PatchProxy may supply the result instead
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
        private const val serialVersionUID = 1L
    }

    override fun equals(other: Any?): Boolean {
        val result: PatchProxyResult = PatchProxy.proxy(arrayOf(other), this, changeQuickRedirect, false, 26613)
        if(result.isSupported){
            return result.result as Boolean
        }else{
            if (this === other) return true
            if (other !is FavoriteGoodsRequest) return false

            // List equality calls equals on each GoodsIndex pair in order, so the same entries in
            // a different order make two requests unequal.
            if (goodsIndexs != other.goodsIndexs) return false

            return true
        }
    }

    override fun hashCode(): Int {
        val result: PatchProxyResult = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 26612)
        if(result.isSupported){
            return result.result as Int
        }else{
            // List.hashCode combines the element hashes in order, and a null list gives 0.
            return goodsIndexs?.hashCode() ?: 0
        }
    }

    override fun toString(): String {
        val result: PatchProxyResult = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 26614)
        if(result.isSupported){
            return result.result as String
        }else{
            // String interpolation calls toString on the list, and through it on each GoodsIndex.
            return "FavoriteGoodsRequest(goodsIndexs=$goodsIndexs)"
        }
    }
}
